package pl.droidsonroids.rabbit.protocol2;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import pl.droidsonroids.rabbit.model.ApcLedSettings;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.RabbitOutput;

import static org.junit.Assert.assertEquals;

public class SettingsEncoderTest {

    @Test
    public void outputCorrectionsAndIntervalsParseBack() {
        RabbitOutput output = new RabbitOutput();
        output.setOnSummerCorrection(-130);
        output.setOffSummerCorrection(45);
        output.setOnWinterCorrection(0);
        output.setOffWinterCorrection(-5);
        RabbitInterval t2 = output.getT2();
        t2.setType(RabbitIntervalType.FORCE_ON);
        t2.setStartHour(18);
        t2.setStartMinutes(5);
        t2.setEndHour(23);
        t2.setEndMinutes(59);

        byte[] bytes = SettingsEncoder.encodeOutput(output);

        assertEquals(24, bytes.length);
        assertEquals(-130, RabbitParser.parseCorrection(ByteUtils.copyRange(bytes, 0, 2)));
        assertEquals(45, RabbitParser.parseCorrection(ByteUtils.copyRange(bytes, 2, 4)));
        assertEquals(0, RabbitParser.parseCorrection(ByteUtils.copyRange(bytes, 4, 6)));
        assertEquals(-5, RabbitParser.parseCorrection(ByteUtils.copyRange(bytes, 6, 8)));
        assertEquals(RabbitIntervalType.ASTRONOMIC, RabbitParser.parseInterval(ByteUtils.copyRange(bytes, 8, 12)).getType());
        RabbitInterval parsed = RabbitParser.parseInterval(ByteUtils.copyRange(bytes, 12, 16));
        assertEquals(RabbitIntervalType.FORCE_ON, parsed.getType());
        assertEquals("18:05-23:59", parsed.getStartHour() + ":0" + parsed.getStartMinutes() + "-"
                + parsed.getEndHour() + ":" + parsed.getEndMinutes());
        assertEquals(RabbitIntervalType.IGNORED, RabbitParser.parseInterval(ByteUtils.copyRange(bytes, 20, 24)).getType());
    }

    @Test
    public void coordinatesGmtAndWorkingTimesParseBack() {
        byte[] coordinates = SettingsEncoder.encodeCoordinates(21.0f, -52.4f);
        assertEquals(21.0f, RabbitParser.parseCoordinate(ByteUtils.copyRange(coordinates, 0, 2)), 0.001f);
        assertEquals(-52.4f, RabbitParser.parseCoordinate(ByteUtils.copyRange(coordinates, 2, 4)), 0.001f);

        assertEquals(-3, RabbitParser.parseGmt(SettingsEncoder.encodeUInt16(-3)));
        assertEquals(12, RabbitParser.parseGmt(SettingsEncoder.encodeUInt16(12)));

        RabbitDevice device = new RabbitDevice();
        device.getQ1().setWorkingHour(12345);
        device.getQ1().setWorkingMinute(7);
        device.getQ2().setWorkingHour(0);
        device.getQ2().setWorkingMinute(59);
        byte[] times = SettingsEncoder.encodeWorkingTimes(device);
        assertEquals(Integer.valueOf(12345), RabbitParser.parseChecksum(ByteUtils.copyRange(times, 0, 3)));
        assertEquals(Integer.valueOf(7), RabbitParser.parseMinutes(times[3]));
        assertEquals(Integer.valueOf(0), RabbitParser.parseChecksum(ByteUtils.copyRange(times, 4, 7)));
        assertEquals(Integer.valueOf(59), RabbitParser.parseMinutes(times[7]));
    }

    @Test
    public void timeParsesBackToTheSecond() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 17, 18, 4, 9);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();

        byte[] bytes = SettingsEncoder.encodeTime(date);

        assertEquals(8, bytes.length);
        assertEquals(date, RabbitParser.parseCurrentDate(ByteUtils.copyRange(bytes, 1, 8)));
    }

    @Test
    public void apcFlagsSelectTheOutputsAndFullPowerHasItsOwnFlag() {
        ApcLedSettings settings = new ApcLedSettings();
        settings.getFirstInterval().setPowerPercentage(100);
        settings.getSecondInterval().setPowerPercentage(54);

        assertEquals(0, SettingsEncoder.encodeApcSettings(settings)[0]);
        settings.setShouldSendQ1(true);
        assertEquals((byte) 0x80, SettingsEncoder.encodeApcSettings(settings)[0]);
        settings.setShouldSendQ2(true);
        byte[] bytes = SettingsEncoder.encodeApcSettings(settings);
        assertEquals((byte) 0xC0, bytes[0]);
        assertEquals(1, bytes[6]);
        assertEquals(0, bytes[7]);
        assertEquals(0, bytes[12]);
        assertEquals(0x54, bytes[13]);
    }
}
