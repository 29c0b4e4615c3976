/*
 * Wraps an Android BluetoothDevice, fixed at construction, with a mutable connection flag and a
 * user-chosen display name.
 */
package pl.droidsonroids.rabbit.model;

import android.bluetooth.BluetoothDevice;

public class RabbitBluetoothDevice {
    private boolean isConnected = false;
    private final BluetoothDevice mDevice;
    /**
     * Defaults to empty rather than null, so callers can read the name before any setter runs.
     */
    private String mCustomName = "";

    public RabbitBluetoothDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getCustomName() {
        return mCustomName;
    }

    public void setCustomName(String customName) {
        mCustomName = customName;
    }

}
