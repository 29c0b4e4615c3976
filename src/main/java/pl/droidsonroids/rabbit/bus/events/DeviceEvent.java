/*
 * Event carrying a Bluetooth device. The device is fixed at construction and read back through
 * getDevice, and a null device is stored as given.
 */
package pl.droidsonroids.rabbit.bus.events;

import android.bluetooth.BluetoothDevice;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class DeviceEvent extends EventRelay.Event {

    private final BluetoothDevice device;

    public DeviceEvent(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
