/*
 * Round-trips coordinates through SettingsEncoder and RabbitParser and checks the APC flag byte.
 */
package pl.droidsonroids.rabbit.protocol2;

import org.junit.Test;

import pl.droidsonroids.rabbit.model.ApcLedSettings;

import static org.junit.Assert.assertEquals;

public class SettingsEncoderTest {

    @Test
    public void negativeCoordinatesTakeTheSignDigitAndParseBack() {
        // Two bytes per coordinate: copyRange(0, 2) holds the first argument and copyRange(2, 4)
        // the second, each parsed back within 0.001.
        byte[] coordinates = SettingsEncoder.encodeCoordinates(-18.6f, -52.4f);
        assertEquals((byte) 0x81, coordinates[0]);
        assertEquals(-18.6f, RabbitParser.parseCoordinate(ByteUtils.copyRange(coordinates, 0, 2)), 0.001f);
        assertEquals(-52.4f, RabbitParser.parseCoordinate(ByteUtils.copyRange(coordinates, 2, 4)), 0.001f);
    }

    @Test
    public void apcFlagsForNoOutputQ1AloneAndBothOutputs() {
        ApcLedSettings settings = new ApcLedSettings();
        assertEquals(0, SettingsEncoder.encodeApcSettings(settings)[0]);
        settings.setShouldSendQ1(true);
        // Q1 alone sets the top bit, 0x80; adding Q2 sets 0x40 as well, giving 0xC0.
        assertEquals((byte) 0x80, SettingsEncoder.encodeApcSettings(settings)[0]);
        settings.setShouldSendQ2(true);
        assertEquals((byte) 0xC0, SettingsEncoder.encodeApcSettings(settings)[0]);
    }
}
