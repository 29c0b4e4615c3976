/*
 * Part of the controller stand-in (a device): hands the app a new RFCOMM socket on every connect
 * and lets the controller in range at that address serve it. Robolectric's own shadow shares one
 * socket that cannot connect again once closed. A phone's socket stream goes on waiting for its
 * data when the reading thread is interrupted; Robolectric's pipe gives up, so the socket gets a
 * stream that waits on.
 */
package rabbit.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothDevice.class)
public class ShadowStandInDevice extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        ControllerStandIn controller = ControllerStandIn.at(device.getAddress());
        BluetoothSocket socket = ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ReflectionHelpers.ClassParameter.from(BluetoothDevice.class, device));
        ShadowBluetoothSocket shadow = shadowOf(socket);
        if (controller == null) {
            // A closed socket throws this exception on connect.
            shadow.setConnectException(new IOException("No device answers at " + device.getAddress()));
            socket.close();
        } else {
            ReflectionHelpers.setField(shadow, "inputStream", new PhoneStream(ReflectionHelpers.getField(shadow, "inputStream")));
            controller.serve(socket, shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        }
        return socket;
    }

    private static final class PhoneStream extends FilterInputStream {
        PhoneStream(InputStream pipe) {
            super(pipe);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        /** Keeps the interrupt for the thread, as a blocking native read does, and waits on. */
        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        return super.read(b, off, len);
                    } catch (InterruptedIOException e) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
