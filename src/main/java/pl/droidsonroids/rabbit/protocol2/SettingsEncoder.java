/*
 * Turns settings models into the byte fields of the device protocol. Most numbers are sent as BCD,
 * two decimal digits per byte, made by printing the decimal value and parsing the digits as hex,
 * so 45 becomes 0x45. Wider values are split into hundreds and units pairs, and a negative value
 * adds 80 to the high pair, which sets its top bit. Each public encoder returns its bytes in wire
 * order.
 */
package pl.droidsonroids.rabbit.protocol2;

import java.util.Calendar;
import java.util.Date;

import pl.droidsonroids.rabbit.model.ApcLedSettings;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.RabbitOutput;

public class SettingsEncoder {
    /**
     * Builds the digit string 00, seconds, hours, minutes, month, day, year, then packs each pair
     * into a BCD byte. A time of 13:45:07 starts 0x00, 0x07, 0x13, 0x45, and a four-digit year
     * fills two bytes, giving eight bytes in all.
     */
    public static byte[] encodeTime(Date date) {
        StringBuilder value = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        value.append("00").append(ByteUtils.twoDigits(calendar.get(Calendar.SECOND))).append(ByteUtils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(ByteUtils.twoDigits(calendar.get(Calendar.MINUTE)))
                .append(ByteUtils.twoDigits(calendar.get(Calendar.MONTH) + 1)).append(ByteUtils.twoDigits(calendar.get(Calendar.DAY_OF_MONTH))).append(ByteUtils.twoDigits(calendar.get(Calendar.YEAR)));
        try {
            return ByteUtils.hexStringToBytes(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Gives 24 bytes: the on and off corrections for summer, then for winter, at two bytes each,
     * then intervals T1 to T4 at four bytes each: type flags with the start hour, start minutes,
     * end hour and end minutes.
     */
    public static byte[] encodeOutput(RabbitOutput output) {
        return new byte[] {
                encodeCorrectionHigh(output.getOnSummerCorrection()), encodeCorrectionLow(output.getOnSummerCorrection()),
                encodeCorrectionHigh(output.getOffSummerCorrection()), encodeCorrectionLow(output.getOffSummerCorrection()),
                encodeCorrectionHigh(output.getOnWinterCorrection()), encodeCorrectionLow(output.getOnWinterCorrection()),
                encodeCorrectionHigh(output.getOffWinterCorrection()), encodeCorrectionLow(output.getOffWinterCorrection()),

                encodeInterval(output.getT1()), toHex(output.getT1().getStartMinutes()), toBcd(output.getT1().getEndHour()), toHex(output.getT1().getEndMinutes()),
                encodeInterval(output.getT2()), toHex(output.getT2().getStartMinutes()), toBcd(output.getT2().getEndHour()), toHex(output.getT2().getEndMinutes()),
                encodeInterval(output.getT3()), toHex(output.getT3().getStartMinutes()), toBcd(output.getT3().getEndHour()), toHex(output.getT3().getEndMinutes()),
                encodeInterval(output.getT4()), toHex(output.getT4().getStartMinutes()), toBcd(output.getT4().getEndHour()), toHex(output.getT4().getEndMinutes())};
    }

    /**
     * Returns one byte of flag bits: Q1 enabled 1, Q1 forced 2, Q2 enabled 4, Q2 forced 8, so Q1
     * enabled with Q2 forced gives 9.
     */
    public static byte[] encodeDeviceFlags(RabbitDevice device) {
        byte[] values = new byte[] {0};
        if (device.isQ1Enabled())
            values[0] += 1;
        if (device.isQ1Forced())
            values[0] += 2;
        if (device.isQ2Enabled())
            values[0] += 4;
        if (device.isQ2Forced())
            values[0] += 8;

        return values;
    }

    /**
     * Gives BCD for 0–99, e.g. 23 → 0x23.
     */
    private static byte toBcd(int i) {
        return (byte) (((i / 10) << 4) + (i % 10));
    }

    /**
     * For 0 to 99 this matches toBcd, so 45 becomes 0x45.
     */
    private static byte toHex(int i) {
        return (byte) Integer.parseInt(String.valueOf(i), 16);
    }

    /**
     * The top two bits hold the type (IGNORED 0x80, FORCE_ON 0xC0, ASTRONOMIC 0x40, any other type
     * 0x00) and the rest hold the BCD start hour, so FORCE_ON at 17 gives 0xD7.
     */
    private static byte encodeInterval(RabbitInterval interval) {
        int out = 0;
        switch (interval.getType()) {
            case IGNORED:
                out = 128;
                break;
            case FORCE_ON:
                out = 192;
                break;
            case ASTRONOMIC:
                out = 64;
                break;
        }

        return (byte) (out + (interval.getStartHour() / 10 << 4) + (interval.getStartHour() % 10));
    }

    /**
     * Encodes the last two digits of the magnitude, so both 125 and -125 give 0x25.
     */
    private static byte encodeCorrectionLow(int correction) {
        int correctionValue = correction < 0 ? (correction*-1) % 100 : correction % 100;
        return (byte) Integer.valueOf(String.valueOf(correctionValue), 16).intValue();
    }

    /**
     * Encodes the hundreds of the magnitude and adds 80 when the value is negative, so 125 gives
     * 0x01 and -125 gives 0x81.
     */
    private static byte encodeCorrectionHigh(int correction) {
        int correctionValue = correction < 0 ? (correction*-1) / 100 + 80 : correction / 100;
        return (byte) Integer.valueOf(String.valueOf(correctionValue), 16).intValue();
    }

    public static byte[] encodeCoordinates(float latitude, float longitude) {
        return  new byte[] {
                encodeDegreesHigh(latitude), encodeDegreesLow(latitude),
                encodeDegreesHigh(longitude), encodeDegreesLow(longitude)};
    }

    /**
     * Works on the value times ten, truncated, with 8000 added to the magnitude of negatives, so
     * 52.5 gives 0x05 and -52.5 gives 0x85. encodeDegreesLow keeps the remaining two digits,
     * giving 0x25 for both.
     */
    private static byte encodeDegreesHigh(float value) {
        float multipliedValue = value * 10;
        return (byte) Integer.valueOf(String.valueOf((int) (multipliedValue < 0 ? multipliedValue * -1 + 8000 : multipliedValue) / 100), 16).intValue();
    }

    private static byte encodeDegreesLow(float value) {
        float multipliedValue = value * 10;
        return (byte) Integer.valueOf(String.valueOf((int) (multipliedValue < 0 ? multipliedValue * -1 + 8000 : multipliedValue) % 100), 16).intValue();
    }

    /**
     * Gives 14 bytes: the Q1/Q2 flag byte, a zero byte, then for each interval the start hour,
     * start minutes, end hour, end minutes, full-power flag and power percent.
     */
    public static byte[] encodeApcSettings(ApcLedSettings settings) {
        return  new byte[] {
                encodeApcFlags(settings), 0,
                toBcd(settings.getFirstInterval().getStartHour()), toHex(settings.getFirstInterval().getStartMinutes()), toBcd(settings.getFirstInterval().getEndHour()), toHex(settings.getFirstInterval().getEndMinutes()),
                encodeFullPowerFlag(settings.getFirstInterval().getPowerPercentage()),  encodePowerPercent(settings.getFirstInterval().getPowerPercentage()),
                toBcd(settings.getSecondInterval().getStartHour()), toHex(settings.getSecondInterval().getStartMinutes()), toBcd(settings.getSecondInterval().getEndHour()), toHex(settings.getSecondInterval().getEndMinutes()),
                encodeFullPowerFlag(settings.getSecondInterval().getPowerPercentage()),  encodePowerPercent(settings.getSecondInterval().getPowerPercentage())
        };
    }

    private static byte encodePowerPercent(int percentageValue) {
        if (percentageValue == 100)
            return 0;
        else
            return  (byte) Integer.valueOf(String.valueOf(percentageValue), 16).intValue();
    }

    /**
     * Q1 sets bit 7 (0x80) and Q2 sets bit 6 (0x40), so both together give 0xC0.
     */
    private static byte encodeApcFlags(ApcLedSettings settings) {
        if (settings.isShouldSendQ1() && settings.isShouldSendQ2())
            return (byte)0xC0;
        else if (settings.isShouldSendQ1())
            return (byte)0x80;
        else if (settings.isShouldSendQ2())
            return 0x40;
        else
            return 0;
    }

    /**
     * Splits the value into hundreds and units pairs, so 1234 gives 0x12, 0x34, and -34, by way of
     * 8034, gives 0x80, 0x34.
     */
    public static byte[] encodeUInt16(int value) {
        return new byte[] {encodeHighByte(value), encodeLowByte(value)};
    }

    private static byte encodeHighByte(float value) {
        value = value < 0 ? value * -1 + 8000 : value;
        return  (byte) Integer.valueOf(String.valueOf((int) value/100), 16).intValue();
    }

    private static byte encodeLowByte(float value) {
        value = value < 0 ? value * -1 + 8000 : value;
        return  (byte) Integer.valueOf(String.valueOf((int) value%100), 16).intValue();
    }

    /**
     * Gives four bytes for Q1, then four for Q2: the working hours as three BCD pairs, highest
     * first, then the minutes, so 12345 h 7 min gives 0x01, 0x23, 0x45, 0x07.
     */
    public static byte[] encodeWorkingTimes(RabbitDevice device) {
        Integer q1WorkingHour = device.getQ1().getWorkingHour();
        Integer q1WorkingMinutes = device.getQ1().getWorkingMinute();
        Integer q2WorkingHour = device.getQ2().getWorkingHour();
        Integer q2WorkingMinutes = device.getQ2().getWorkingMinute();

        return new byte[] {
            encodeHighDigits(q1WorkingHour), encodeMiddleDigits(q1WorkingHour), encodeLowDigits(q1WorkingHour), encodeValue(q1WorkingMinutes),
            encodeHighDigits(q2WorkingHour), encodeMiddleDigits(q2WorkingHour), encodeLowDigits(q2WorkingHour), encodeValue(q2WorkingMinutes)
        };
    }

    private static byte encodeValue(Integer value) {
        return  (byte) Integer.valueOf(String.valueOf(value), 16).intValue();
    }

    private static byte encodeHighDigits(Integer hours) {
        return  (byte) Integer.valueOf(String.valueOf(hours/10000), 16).intValue();
    }

    private static byte encodeMiddleDigits(Integer hours) {
        return  (byte) Integer.valueOf(String.valueOf((hours%10000)/100), 16).intValue();
    }

    private static byte encodeLowDigits(Integer hours) {
        return  (byte) Integer.valueOf(String.valueOf(hours%100), 16).intValue();
    }

    /**
     * Full power is sent as flag 1 with a percent byte of 0, and any other value as flag 0 with
     * the BCD percent, so 75 gives 0x00, 0x75.
     */
    private static byte encodeFullPowerFlag(int percentageValue) {
        if (percentageValue == 100)
            return 1;
        else
            return 0;
    }
}
