/*
 * Checks packet framing and the CRC check against fixed hex frames built through ByteUtils.
 */
package pl.droidsonroids.rabbit.protocol2;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PacketBuilderTest {

    @Test
    public void readRequestIsAModbusFrameWithItsCrcLowByteFirst() {
        assertArrayEquals(ByteUtils.hexStringToBytes("010300000001840A"),
                PacketBuilder.buildRequest((short) 0, (byte) 1));
    }

    @Test
    public void writePacketCarriesAddressCountAndPayloadUnderAValidCrc() {
        byte[] packet = PacketBuilder.buildPacket((short) 0x0123, (byte) 1, new byte[]{0x12, 0x34});

        // Only the first nine bytes are compared, so anything after them is left to
        // verifyChecksum.
        assertArrayEquals(ByteUtils.hexStringToBytes("011001230001021234"), ByteUtils.copyRange(packet, 0, 9));
        assertTrue(ByteUtils.verifyChecksum(packet));
        // Index 7 is the payload's first byte, 0x12 in the expected prefix; changing it to 0x13
        // must make the check fail.
        packet[7] = 0x13;
        assertFalse(ByteUtils.verifyChecksum(packet));
        // the shared CRC starts over after a failed check
        assertTrue(ByteUtils.verifyChecksum(ByteUtils.hexStringToBytes("010300000001840A")));
    }
}
