package pl.droidsonroids.rabbit.protocol2;

public class PacketBuilder {

    public static byte HEADER = 0x01;
    public static byte REQUEST_TYPE = 0x03;
    public static byte DEVICE_ID = 0x10;
    public static byte RESERVED = 0x00;

    public static byte[] buildPacket(short sn, byte command, byte[] payload) {
        byte[] ar = new byte[payload.length + 9];
        ar[0] = HEADER;
        ar[1] = DEVICE_ID;
        ar[2] = (byte) (sn >> 8);
        ar[3] = (byte) sn;
        ar[4] = RESERVED;
        ar[5] = command;
        ar[6] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            ar[i + 7] = payload[i];
        }
        return ByteUtils.appendChecksum(ar);
    }

    public static byte[] buildRequest(short sn, byte command) {
        byte[] ar = new byte[8];
        ar[0] = HEADER;
        ar[1] = REQUEST_TYPE;
        ar[2] = (byte) (sn >> 8);
        ar[3] = (byte) sn;
        ar[4] = RESERVED;
        ar[5] = command;
        return ByteUtils.appendChecksum(ar);
    }

}
