/*
 * Found devices are added one by one through addDevice and wiped with clearDevices; every other
 * state is switched by argument-free show and hide methods, except showProgressDialog, which takes
 * a message id.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.RabbitBluetoothDevice;

/**
 * Screen operations of the offline page: scanning, found devices and the PIN dialog.
 */
public interface DisconnectedView extends MvpView {
    void addDevice(RabbitBluetoothDevice device);
    void showOnlineStatus();
    void showOfflineStatus();
    void showProgressDialog(int messageId);
    void hideProgressDialog();
    void showIdle();
    void showScanning();
    void hideProgress();
    void showProgress();
    void clearDevices();
    void showNoDevices();
    void hideNoDevices();
    void showConnectionLost();
    void showPinDialog();
    void showInvalidPin();
    void hidePinDialog();
}
