/*
 * Declares the actions the disconnected screen forwards to its presenter: Bluetooth state checks,
 * menu choices, PIN dialog results and stopping a device scan.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface DisconnectedPresenter extends Presenter<DisconnectedView> {

  void checkBluetoothState();

  void onMenuItemSelected(int itemId);

  void onPinDialogCancelled();

  void onPinEntered(String pin);

  void stopScanning();
}
