package pl.droidsonroids.rabbit.protocol2.crc;

/**
 * Modbus CRC-16: starts at 0xFFFF and takes one byte per update with the reflected polynomial
 * 0xA001. reset() starts it over.
 */
public class Crc16 {

    private static final int INITIAL_VALUE = 0xFFFF;
    private static final int POLYNOMIAL = 0xA001;

    private int value = INITIAL_VALUE;

    public void update(int b) {
        value ^= b & 0xFF;
        for (int i = 0; i < 8; i++) {
            if ((value & 1) != 0) {
                value = (value >>> 1) ^ POLYNOMIAL;
            } else {
                value >>>= 1;
            }
        }
    }

    public int getValue() {
        return value;
    }

    public void reset() {
        value = INITIAL_VALUE;
    }
}
