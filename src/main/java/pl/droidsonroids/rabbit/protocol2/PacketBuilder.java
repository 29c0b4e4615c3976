/*
 * Builds protocol frames: a write frame that carries a payload and a read request. Both start with
 * the same header fields: header byte, type byte, big-endian 16-bit address, reserved byte and
 * count. ByteUtils.appendChecksum then finishes each frame.
 */
package pl.droidsonroids.rabbit.protocol2;

public class PacketBuilder {

    public static byte HEADER = 0x01;
    public static byte REQUEST_TYPE = 0x03;
    public static byte WRITE_TYPE = 0x10;
    public static byte RESERVED = 0x00;

    public static byte[] buildPacket(short address, byte count, byte[] payload) {
        // Indices 0 to 6 hold the header and payload length, and the payload starts at 7; the last
        // two bytes are still zero when the array goes to appendChecksum.
        byte[] ar = new byte[payload.length + 9];
        ar[0] = HEADER;
        ar[1] = WRITE_TYPE;
        // The address is split big-endian, so 0x1234 gives 0x12, then 0x34.
        ar[2] = (byte) (address >> 8);
        ar[3] = (byte) address;
        ar[4] = RESERVED;
        ar[5] = count;
        ar[6] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            ar[i + 7] = payload[i];
        }
        return ByteUtils.appendChecksum(ar);
    }

    public static byte[] buildRequest(short address, byte count) {
        // Six header bytes are filled, and indices 6 and 7 stay zero when the array goes to
        // appendChecksum.
        byte[] ar = new byte[8];
        ar[0] = HEADER;
        ar[1] = REQUEST_TYPE;
        ar[2] = (byte) (address >> 8);
        ar[3] = (byte) address;
        ar[4] = RESERVED;
        ar[5] = count;
        return ByteUtils.appendChecksum(ar);
    }

}
