/*
 * Gathers protocol values in two forms: String codes, mostly four uppercase hex digits, and short
 * addresses written as hex literals. Several codes are the text of an address, so
 * String.format("%04X", LED_SETTINGS_ADDRESS) yields "0073", equal to CODE_0073; the same holds
 * for FIRST_MODE_ADDRESS with CODE_000D and SECOND_MODE_ADDRESS with CODE_0019. No field is final,
 * so none is a compile-time constant; they cannot serve as switch case labels and any code may
 * reassign them.
 */
package pl.droidsonroids.rabbit.protocol;

public class CommandCodes {

    public static String CODE_0018 = "0018";
    /**
     * The addresses are hex literals: 0x0019 is 25 and 0x0300 is 768.
     */
    public static short SECOND_MODE_ADDRESS = 0x0019;
    public static String CODE_0019 = "0019";
    public static String CODE_001A = "001A";
    public static String CODE_001B = "001B";
    public static String CODE_001C = "001C";
    public static String CODE_001D = "001D";
    public static String CODE_001E = "001E";
    public static String CODE_001F = "001F";
    public static String CODE_0020 = "0020";
    public static String CODE_0021 = "0021";
    public static String CODE_0022 = "0022";
    /**
     * 0x0023 is 35, the decimal value in the name; no CODE_0023 field sits beside it.
     */
    public static short VALUE_35 = 0x0023;
    public static String CODE_0024 = "0024";
    /**
     * 0x0025 is 37; EXTRA_CONFIG_ADDRESS, 0x0027, is 39.
     */
    public static short CONFIG_ADDRESS = 0x0025;
    public static String CODE_0026 = "0026";
    public static short EXTRA_CONFIG_ADDRESS = 0x0027;
    public static String CODE_0028 = "0028";
    public static String CODE_0029 = "0029";
    public static String CODE_002A = "002A";
    public static String CODE_002B = "002B";
    public static String CODE_002C = "002C";
    public static String CODE_002D = "002D";
    public static String CODE_002E = "002E";
    public static String CODE_002F = "002F";
    public static String CODE_0030 = "0030";
    /**
     * Two hex digits, unlike the four-digit codes around it; CODE_03 has the same form.
     */
    public static String CODE_01 = "01";
    public static String CODE_0031 = "0031";
    public static String CODE_0032 = "0032";
    public static String CODE_0033 = "0033";
    public static String CODE_0034 = "0034";
    public static String CODE_0035 = "0035";
    public static String CODE_0036 = "0036";
    public static String CODE_0037 = "0037";
    public static String CODE_0038 = "0038";
    public static String CODE_0039 = "0039";
    /**
     * 0x0073 is 115.
     */
    public static short LED_SETTINGS_ADDRESS = 0x0073;
    public static String CODE_0073 = "0073";
    public static String CODE_0074 = "0074";
    public static String CODE_0075 = "0075";
    public static String CODE_0076 = "0076";
    public static String CODE_0077 = "0077";
    public static String CODE_0078 = "0078";
    public static String CODE_0079 = "0079";
    public static String CODE_0004 = "0004";
    public static String CODE_0005 = "0005";
    public static String CODE_0006 = "0006";
    public static String CODE_0007 = "0007";
    /**
     * 0x007A is 122, and no CODE_007A field sits beside it.
     */
    public static short STATUS_ADDRESS = 0x007A;
    public static String CODE_007E = "007E";
    /**
     * Holds the same text as CODE_007E, so equals between the two is true; reassigning one leaves
     * the other as it was.
     */
    public static String CODE_007E_ALT = "007E";
    /**
     * 0x4000 is 16384, the largest value here; every address fits a signed short, whose maximum is
     * 0x7FFF.
     */
    public static short FIRMWARE_ADDRESS = 0x4000;
    public static String CODE_03 = "03";
    public static String EMPTY = "";
    /**
     * 0x0000 is zero, the lowest address here; COMMAND_ADDRESS is 3, STATE_ADDRESS 12 and
     * FIRST_MODE_ADDRESS 13.
     */
    public static short PARAMETERS_ADDRESS = 0x0000;
    public static short LARGE_BLOCK_ADDRESS = 0x0300;
    public static String CODE_0000 = "0000";
    public static String CODE_0001 = "0001";
    public static String CODE_0002 = "0002";
    public static short COMMAND_ADDRESS = 0x0003;
    public static String CODE_0008 = "0008";
    public static String CODE_0009 = "0009";
    public static String CODE_000A = "000A";
    public static String CODE_000B = "000B";
    public static short STATE_ADDRESS = 0x000C;
    public static short FIRST_MODE_ADDRESS = 0x000D;
    public static String CODE_000D = "000D";
    public static String CODE_000E = "000E";
    public static String CODE_000F = "000F";
    public static String CODE_0010 = "0010";
    public static String CODE_0011 = "0011";
    public static String CODE_0012 = "0012";
    public static String CODE_0013 = "0013";
    public static String CODE_0014 = "0014";
    public static String CODE_0015 = "0015";
    public static String CODE_0016 = "0016";
    public static String CODE_0017 = "0017";
}
