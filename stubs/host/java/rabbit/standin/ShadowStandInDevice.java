/*
 * Part of the controller stand-in (a device): hands the app a new RFCOMM socket on every connect
 * and lets the controller in range at that address serve it. Robolectric's own shadow shares one
 * socket that cannot connect again once closed.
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

import java.io.IOException;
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
            controller.serve(socket, shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        }
        return socket;
    }
}
