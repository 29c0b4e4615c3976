/*
 * Part of the controller stand-in (a device): a discovery that finds the devices in range, as
 * Android reports them, then finishes.
 */
package rabbit.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class ShadowStandInAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startDiscovery() {
        boolean started = super.startDiscovery();
        if (started) {
            new Handler(Looper.getMainLooper()).post(this::reportDevicesInRange);
        }
        return started;
    }

    private void reportDevicesInRange() {
        if (!isDiscovering()) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        for (String address : ControllerStandIn.devicesInRange()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
            context.sendBroadcast(found);
        }
        // Discovery ends here after this single pass, while a phone's discovery goes on scanning
        // for a while before it broadcasts that it has finished.
        super.cancelDiscovery();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }
}
