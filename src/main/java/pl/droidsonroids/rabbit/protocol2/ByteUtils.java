/*
 * Converts between bytes and hex text, frames protocol buffers with a 16-bit checksum kept in
 * their last two bytes, low byte first, decodes BCD-style reply fields, and adds small text, URL
 * and display helpers. verifyChecksum reuses the shared crc16 and resets it afterwards, while
 * appendChecksum uses its own Crc16.
 */
package pl.droidsonroids.rabbit.protocol2;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import pl.droidsonroids.rabbit.protocol2.crc.Crc16;

public class ByteUtils {
    static Crc16 crc16 = new Crc16();

    /**
     * Drops a leading "0x" and turns each digit pair into one byte, so "0x1AFF" gives {0x1A,
     * 0xFF}; an odd final digit is ignored.
     */
    public static byte[] hexStringToBytes(String hex) {
        if ("0x".equals(hex.substring(0, 2))) {
            hex = hex.substring(2);
        }
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) (Integer.parseInt(hex
                    .substring(2 * i, 2 * i + 2), 16) & 0xff);
        }
        return bts;
    }

    /**
     * Writes the first len bytes as zero-padded lowercase hex, so {0x0A, 0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuffer sb = new StringBuffer();
        String str;
        for (int i = 0; i < len; i++) {
            str = Integer.toHexString(src[i] & 0xff);
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(str);
            sb.append("");
        }

        return sb.toString();
    }

    /**
     * A negative byte prints as its unsigned value, so -1 gives "FF".
     */
    public static String byteToHex(byte b) {
        return String.format("%02X", b);
    }

    public static int[] toUnsignedIntArray(byte[] sourceBytes) {
        int[] result = new int[sourceBytes.length];
        for (int i = 0; i < sourceBytes.length; ++i) {
            result[i] = sourceBytes[i] & 0xFF;
        }
        return result;
    }

    public static boolean verifyChecksum(byte[] responseBuffer) {

        // All bytes except the trailing two checksum bytes feed the CRC, each as an unsigned
        // value.
        byte[] dataToCrc = copyRange(responseBuffer, 0, responseBuffer.length - 2);
        for (int value : toUnsignedIntArray(dataToCrc)) {
            crc16.update(value);
        }

        byte lsb = (byte) (crc16.getValue() & 0x00FF);
        byte msb = (byte) ((crc16.getValue() & 0xFF00) >>> 8);

        byte[] checksum = new byte[] {lsb, msb};

        crc16.reset();

        // A checksum of 0x1234 matches only a buffer ending in 0x34, 0x12.
        return (checksum[1] == responseBuffer[responseBuffer.length - 1] && checksum[0] == responseBuffer[responseBuffer.length - 2]);
    }

    /**
     * Writes the checksum of all but the last two bytes into those two slots in place and returns
     * the same array, so callers must reserve those slots.
     */
    public static byte[] appendChecksum(byte[] requestBuffer) {
        byte[] dataToCrc = copyRange(requestBuffer, 0, requestBuffer.length - 2);

        Crc16 crc16 = new Crc16();
        for (int value : toUnsignedIntArray(dataToCrc)) {
            crc16.update(value);
        }

        byte lsb = (byte) (crc16.getValue() & 0x00FF);
        byte msb = (byte) ((crc16.getValue() & 0xFF00) >>> 8);

        byte[] checksum = new byte[] {lsb, msb};

        requestBuffer[requestBuffer.length - 2] = checksum[0];
        requestBuffer[requestBuffer.length - 1] = checksum[1];

        return requestBuffer;
    }

    public static byte[] copyRange(byte[] source, int from, int to) {
        return Arrays.copyOfRange(source, from, to);
    }


    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss").format(date);
    }

    public static String twoDigits(int number) {
        return String.format("%02d", number);
    }

    /**
     * Strips " min" and "+" first, so "+15 min" gives 15.
     */
    public static Integer parseMinutes(String text) {
        return Integer.valueOf(text.replace(" min", "").replace("+", ""));
    }

    public static float dpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * Reads bytes 6 and 7 as BCD by printing each in hex and parsing that text as decimal, so
     * 0x12, 0x34 give "1234"; a byte containing a hex letter throws NumberFormatException.
     */
    public static String decodeDate(byte[] data) {
        return String.valueOf((Integer.valueOf(byteToHex(data[6])) * 100) +
                Integer.valueOf(byteToHex(data[7])));
    }

    /**
     * Returns 0 only when the fourth-last and third-last bytes are both zero, and 3 otherwise.
     */
    public static Integer decodeStatus(byte[] data) {
        short h = (short) (data[data.length-4] << 8);
        short l = data[data.length-3];
        if((h | l) == 0)
            return 0;
        else
            return 3;
    }

    /**
     * Keeps the low 16 bits of the unsigned hex value, so "FFFF" becomes -1.
     */
    public static short parseHexShort(String hexString) {
        return (short) Integer.valueOf(hexString, 16).intValue();
    }

    public static String ensureHttpUrl(String url) {
        if(!url.startsWith("http")) {
            if(url.startsWith("/")) {
                url = "http:/" + url;
            } else {
                url = "http://" + url;
            }
        }
        return url;
    }

    public static String formatSigned(int value) {
        if(value > 0) {
            return "+" + value;
        } else {
            return String.valueOf(value);
        }
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static Float parseFloat(String value) {
        return Float.valueOf(value.replace(',', '.'));
    }

    public static boolean isBlank(String value) {
        return value.trim().length() == 0;
    }

    public static Float getFloatValue(EditText editText) {
        return Float.valueOf(editText.getText().toString().replace(',', '.'));
    }

    public static String decodeTrimmedString(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Stops at the first 0xFF byte, which is dropped with the bytes after it.
            if (data[i] == (byte) 0xFF) {
                data = copyRange(data, 0, i);
                break;
            }
        }
        // Uses the default charset, removes every carriage return and trims trailing newlines, so
        // "a\r\nb\n\n" gives "a\nb".
        String value = new String(data).replace("\r", "");
        while (value.endsWith("\n"))
            value = value.substring(0, value.length() - 1);
        return value;
    }
}
