/*
 * Decodes device status frames into model objects. parseDevice cuts one frame at fixed offsets and
 * hands each slice to a helper. Most helpers read packed decimal digits: each byte becomes its hex
 * text via ByteUtils.byteToHex, and that text is parsed as a decimal number, so 0x25 means 25.
 * Flag helpers each test one bit of the status byte at index 27. Signed fields carry their sign in
 * the top bit of the first byte. parseLongPowerIssues reads a separate frame that holds a variable
 * number of power-issue records.
 */
package pl.droidsonroids.rabbit.protocol2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.rabbit.model.PowerIssue;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;

public class RabbitParser {

    /**
     * Reads up to index 133, so data should hold at least 134 bytes; the direct index reads at 130
     * and 131 throw on a shorter array.
     */
    public static RabbitDevice parseDevice(byte[] data) {
        RabbitDevice rabbitDevice = new RabbitDevice();
        // Slices are half-open: copyRange(data, 4, 11) is bytes 4 to 10, and bytes 0 to 3 are not
        // read here.
        rabbitDevice.setCurrentDate(parseCurrentDate(copyRange(data, 4, 11)));

        rabbitDevice.getQ1().setOnTime(parseTime(copyRange(data, 11, 13)));
        rabbitDevice.getQ1().setOffTime(parseTime(copyRange(data, 13, 15)));
        rabbitDevice.getQ2().setOnTime(parseTime(copyRange(data, 15, 17)));
        rabbitDevice.getQ2().setOffTime(parseTime(copyRange(data, 17, 19)));
        rabbitDevice.getQ1().setWorkingHour(parseWorkingHours(copyRange(data, 19, 22)));
        // Working time is three digit-pair bytes of hours followed by one byte of minutes, for
        // each output.
        rabbitDevice.getQ1().setWorkingMinute(parseMinutes(data[22]));
        rabbitDevice.getQ2().setWorkingHour(parseWorkingHours(copyRange(data, 23, 26)));
        rabbitDevice.getQ2().setWorkingMinute(parseMinutes(data[26]));
        // Byte 27 holds the flags: bit 0 Q1 enabled, bit 1 Q1 forced, bit 2 Q2 enabled, bit 3 Q2
        // forced, bit 4 I1 (set means disabled), and bit 5 winter time.
        rabbitDevice.setQ1Enabled(isQ1Enabled(data[27]));
        rabbitDevice.setIsQ1Forced(isQ1Forced(data[27]));
        rabbitDevice.setQ2Enabled(isQ2Enabled(data[27]));
        rabbitDevice.setIsQ2Forced(isQ2Forced(data[27]));
        rabbitDevice.setI1Enabled(isI1Enabled(data[27]));
        // Q1's corrections sit at 29 to 36 and Q2's at 53 to 60, with Q1's four 4-byte intervals
        // in between; byte 28 is not read.
        rabbitDevice.getQ1().setOnSummerCorrection(parseCorrection(copyRange(data, 29, 31)));
        rabbitDevice.getQ1().setOffSummerCorrection(parseCorrection(copyRange(data, 31, 33)));
        rabbitDevice.getQ1().setOnWinterCorrection(parseCorrection(copyRange(data, 33, 35)));
        rabbitDevice.getQ1().setOffWinterCorrection(parseCorrection(copyRange(data, 35, 37)));
        rabbitDevice.getQ2().setOnSummerCorrection(parseCorrection(copyRange(data, 53, 55)));
        rabbitDevice.getQ2().setOffSummerCorrection(parseCorrection(copyRange(data, 55, 57)));
        rabbitDevice.getQ2().setOnWinterCorrection(parseCorrection(copyRange(data, 57, 59)));
        rabbitDevice.getQ2().setOffWinterCorrection(parseCorrection(copyRange(data, 59, 61)));
        rabbitDevice.getQ1().setT1(parseInterval(copyRange(data, 37, 41)));
        rabbitDevice.getQ1().setT2(parseInterval(copyRange(data, 41, 45)));
        rabbitDevice.getQ1().setT3(parseInterval(copyRange(data, 45, 49)));
        rabbitDevice.getQ1().setT4(parseInterval(copyRange(data, 49, 53)));
        rabbitDevice.getQ2().setT1(parseInterval(copyRange(data, 61, 65)));
        rabbitDevice.getQ2().setT2(parseInterval(copyRange(data, 65, 69)));
        rabbitDevice.getQ2().setT3(parseInterval(copyRange(data, 69, 73)));
        rabbitDevice.getQ2().setT4(parseInterval(copyRange(data, 73, 77)));
        // Coordinates and GMT offset each take two bytes, with the sign in the top bit.
        rabbitDevice.setLongitude(parseCoordinate(copyRange(data, 77, 79)));
        rabbitDevice.setLatitude(parseCoordinate(copyRange(data, 79, 81)));


        rabbitDevice.setGmt(parseGmt(copyRange(data, 81, 83)));
        rabbitDevice.setIsWinterTime(isWinterTime(data[27]));

        // Bytes 83 to 118 are six 6-byte timestamps forming three start/end pairs; bytes 119 to
        // 129 are not read.
        rabbitDevice.setPowerIssues(parsePowerIssues(copyRange(data, 83, 119)));


        rabbitDevice.setCountryCode(parseCountryCode(data[130]));
        rabbitDevice.setFirmwareVersion(parseFirmwareVersion(data[131]));
        rabbitDevice.setFirmwareBuildDate(parseFirmwareBuildDate(copyRange(data, 132, 134)));

        return rabbitDevice;
    }

    /**
     * Three bytes give six decimal digits: 0x01 0x23 0x45 gives "012345", which parses as 12345. A
     * nibble above 9 makes Integer.valueOf throw NumberFormatException.
     */
    public static Integer parseWorkingHours(byte[] bytes){
        return Integer.valueOf(ByteUtils.byteToHex(bytes[0])+ByteUtils.byteToHex(bytes[1])+ByteUtils.byteToHex(bytes[2]));
    }

    public static Integer parseMinutes(byte b){
        return Integer.valueOf(ByteUtils.byteToHex(b));
    }

    private static String parseFirmwareBuildDate(byte[] bytes){
        // The result is bytes[1]'s digits, a dot, then "20" followed by bytes[0]'s digits.
        return ByteUtils.byteToHex(bytes[1]) + "." + "20" + ByteUtils.byteToHex(bytes[0]);
    }

    private static int parseFirmwareVersion(byte b) {
        // The byte's hex text is parsed as a decimal number, so 0x12 gives 12.
        String data = ByteUtils.byteToHex(b);
        return Integer.valueOf(data);
    }

    private static int parseCountryCode(byte b) {
        String data = ByteUtils.byteToHex(b);
        return Integer.valueOf(data);
    }

    public static List<PowerIssue> parsePowerIssues(byte[] data) {
        // Each 6-byte record holds byte 0 hour, byte 1 minute, byte 2 month, byte 3 day, and bytes
        // 4 and 5 the year's two digit pairs.
        Date[] dates = new Date[6];
        List<PowerIssue> powerIssues = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int base = i * 6;
            String issue = ByteUtils.byteToHex(data[base + 0]) + ":" + ByteUtils.byteToHex(data[base + 1])
                    + " "
                    + ByteUtils.byteToHex(data[base + 3]) + "." + ByteUtils.byteToHex(data[base + 2]) + "." + ByteUtils.byteToHex(data[base + 4]) + ByteUtils.byteToHex(data[base + 5]);
            try {
                dates[i] = new SimpleDateFormat("HH:mm dd.MM.yyyy").parse(issue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Consecutive slots pair up, so 0/1, 2/3 and 4/5 make three issues.
        for (int i = 0; i < 3; i++) {
            powerIssues.add(new PowerIssue(dates[i * 2], dates[(i * 2) + 1]));
        }
        return powerIssues;
    }

    /**
     * Only the second byte's digits give the size of the offset, and the first byte supplies just
     * the sign: {0x80, 0x02} gives -2.
     */
    public static int parseGmt(byte[] data) {
        if ((data[0] & 0x80) > 0) {
            return Integer.valueOf(ByteUtils.byteToHex(data[1])) * -1;
        } else {
            return Integer.valueOf(ByteUtils.byteToHex(data[1]));
        }
    }

    /**
     * Tenths as four digits, with the sign bit cleared before decoding: {0x81, 0x23} gives "0123",
     * which becomes -12.3.
     */
    public static float parseCoordinate(byte[] data) {
        if ((data[0] & 0x80) > 0) {
            byte d = (byte) (data[0] & 0x7f);
            String part1 = ByteUtils.byteToHex(d);
            String part2 = ByteUtils.byteToHex(data[1]);
            String coord = part1 + part2;
            return (float) (Integer.valueOf(coord) * -1) / 10f;
        } else {
            String part1 = ByteUtils.byteToHex(data[0]);
            String part2 = ByteUtils.byteToHex(data[1]);
            String coord = part1 + part2;
            return (float) Integer.valueOf(coord) / 10f;
        }
    }

    /**
     * Four bytes: start hour, whose top two bits carry the type, then start minutes, end hour and
     * end minutes.
     */
    public static RabbitInterval parseInterval(byte[] data) {
        RabbitInterval interval = new RabbitInterval();
        interval.setType(parseIntervalType(data[0]));
        interval.setStartHour(decodeBcdHour(data[0]));
        interval.setStartMinutes(decodeBcd(data[1]));
        interval.setEndHour(decodeBcdHour(data[2]));
        interval.setEndMinutes(decodeBcd(data[3]));
        return interval;
    }

    /**
     * Clears the sign bit in the array it was given, which here is always a fresh copy from
     * copyRange: {0x80, 0x15} gives -15.
     */
    public static int parseCorrection(byte[] data) {
        String part1;
        String part2;
        if ((data[0] & 0x80) > 0) {
            data[0] = (byte) (data[0] & 0x7f);
            part1 = ByteUtils.byteToHex(data[0]);
            part2 = ByteUtils.byteToHex(data[1]);
            return Integer.valueOf(part1 + part2) * -1;
        } else {
            part1 = ByteUtils.byteToHex(data[0]);
            part2 = ByteUtils.byteToHex(data[1]);
            return Integer.valueOf(part1 + part2);
        }
    }

    /**
     * Two bytes become digit text joined by a colon: {0x07, 0x30} gives "07:30".
     */
    private static String parseTime(byte[] data) {
        return ByteUtils.byteToHex(data[0]) + ":" + ByteUtils.byteToHex(data[1]);
    }

    public static byte[] copyRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    static RabbitIntervalType parseIntervalType(byte b) {
        // The byte is promoted to int before masking, so only bits 6 and 7 survive; the result is
        // one of the four cases, and the default is never reached.
        switch (b & 0xC0) {
            case 0x40:
                return RabbitIntervalType.ASTRONOMIC;
            case 0x80:
                return RabbitIntervalType.IGNORED;
            case 0xC0:
                return RabbitIntervalType.FORCE_ON;
            case 0x00:
            default:
                return RabbitIntervalType.FORCE_OFF;
        }
    }

    /**
     * Seven bytes: 0 seconds, 1 hours, 2 minutes, 3 month, 4 day, and 5 and 6 the year's digit
     * pairs. If parsing fails, the current time from new Date() is returned.
     */
    public static Date parseCurrentDate(byte[] data) {
        String currentDate = ByteUtils.byteToHex(data[1]) + ":" + ByteUtils.byteToHex(data[2]) + ":" + ByteUtils.byteToHex(data[0])
                + " " + ByteUtils.byteToHex(data[4]) + "." + ByteUtils.byteToHex(data[3]) + "." + ByteUtils.byteToHex(data[5]) + ByteUtils.byteToHex(data[6]);
        Date date = new Date();

        try {
            date = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy").parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static List<PowerIssue> parseLongPowerIssues(byte[] data) {
        List<PowerIssue> powerIssues = new ArrayList<>();
        byte[] endData = ByteUtils.copyRange(data, 3, data.length - 3);
        // The record count is the byte three from the end, doubled into timestamps: 0x02 gives 4
        // timestamps over 24 record bytes and makes 2 issues.
        int size = Integer.valueOf(ByteUtils.byteToHex(data[data.length - 3])) * 2;
        Date[] dates = new Date[size];

        for (int i = 0; i < size; i++) {
            int base = i * 6;
            String issue = ByteUtils.byteToHex(endData[base + 0]) + ":" + ByteUtils.byteToHex(endData[base + 1])
                    + " "
                    + ByteUtils.byteToHex(endData[base + 3]) + "." + ByteUtils.byteToHex(endData[base + 2]) + "." + ByteUtils.byteToHex(endData[base + 4]) + ByteUtils.byteToHex(endData[base + 5]);
            try {
                dates[i] = new SimpleDateFormat("HH:mm dd.MM.yyyy").parse(issue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Pairs timestamps 0/1, 2/3 and so on, in the same way as parsePowerIssues.
        for (int i = 0; i < size / 2; i++) {
            powerIssues.add(new PowerIssue(dates[i * 2], dates[(i * 2) + 1]));
        }
        return powerIssues;
    }

    public static boolean isWinterTime(byte b) {
        // Shift binds tighter than &, so this tests b & 0x20.
        if ((b & 0x1 << 5) > 0) {
            return true;
        } else {
            return false;
        }
    }

    static byte decodeBcdHour(byte b) {
        // Only bits 4 and 5 form the tens digit, so type bits are ignored: 0x52 gives 1 * 10 + 2 =
        // 12.
        return (byte) ((byte) (((b & (0x3 << 4)) >> 4) * 10) + (byte) (b & 0xf));
    }

    // I1 is enabled when bit 4 is cleared.
    public static boolean isI1Enabled(byte b) {
        if ((b & 0x1 << 4) > 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isQ2Enabled(byte b) {
        // Bit 2 set means Q2 is enabled.
        if ((b & 0x1 << 2) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isQ1Enabled(byte b) {
        // Bit 0 set means Q1 is enabled.
        if ((b & 0x1 << 0) > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static int decodeBcd(byte b) {
        // A whole packed byte: 0x45 gives 45. A units nibble above 9 is not rejected, so 0x1A
        // gives 20.
        return (byte) (((b & (0xf << 4)) >> 4) * 10) + (byte) (b & 0xf);
    }

    private static boolean isQ1Forced(byte b) {
        // Bit 1 set means Q1 is forced.
        if ((b & 0x1 << 1) > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isQ2Forced(byte b) {
        // Bit 3 set means Q2 is forced.
        if ((b & 0x1 << 3) > 0) {
            return true;
        } else {
            return false;
        }
    }

}
