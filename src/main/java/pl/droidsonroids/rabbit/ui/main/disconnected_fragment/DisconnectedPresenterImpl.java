/*
 * Drives the disconnected screen. It scans for Bluetooth devices whose names start with RNBT,
 * lists each newly seen address once, connects to a device the user picks, and handles the PIN
 * step that may follow. Bluetooth work runs on the io scheduler, and results come back on the
 * Android main thread before the view is touched. The EventRelay links it to the rest of the app:
 * FlagEvent reports the adapter going on or off, DeviceEvent asks for a connection, BackEvent
 * reports a lost link, and IntegerEvent carries the page number once connected. foundDevices,
 * foundCount and disconnectOnDismiss hold the state shared across these callbacks.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.BackEvent;
import pl.droidsonroids.rabbit.bus.events.DeviceEvent;
import pl.droidsonroids.rabbit.bus.events.FlagEvent;
import pl.droidsonroids.rabbit.bus.events.IntegerEvent;
import pl.droidsonroids.rabbit.model.RabbitBluetoothDevice;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DisconnectedPresenterImpl extends BasePresenter<DisconnectedView> implements DisconnectedPresenter {

  @Inject BluetoothController bluetoothController;
  @Inject PreferencesStore preferencesStore;
  @Inject EventRelay eventBus;

  /**
   * Keyed by hardware address, so a device that discovery reports twice occupies a single entry.
   */
  HashMap<String, BluetoothDevice> foundDevices = new HashMap<>();
  private Subscription scanSubscription;
  /**
   * Holds the size of foundDevices after the last found callback. onDeviceFound compares against
   * it to tell a new address from a repeat.
   */
  private int foundCount = 0;
  /**
   * Tells onPinDialogCancelled whether a dismissal should close the socket. A successful PIN check
   * clears it, so hiding the dialog then keeps the connection.
   */
  private boolean disconnectOnDismiss = true;

  public DisconnectedPresenterImpl() {
    // Injection must come before subscribeToEvents, because the subscriptions read eventBus.
    RabbitApplication.getInstance().getComponent().injectDisconnectedFragment(this);
    subscribeToEvents();
  }

  private void subscribeToEvents() {
    addSubscription(eventBus.ofType(FlagEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onDeviceChangedEvent));

    addSubscription(eventBus.ofType(DeviceEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onConnectRequested));

    // No scheduler operators are applied here, so onConnectionLost runs on whichever thread posts
    // the BackEvent.
    addSubscription(eventBus.ofType(BackEvent.class)
        .subscribe(this::onConnectionLost));
  }

  private void onConnectRequested(final DeviceEvent event) {
    connectToDevice(event.getDevice());
  }

  private void onConnectionLost(final BackEvent event) {
    getView().showConnectionLost();
  }

  private void connectToDevice(BluetoothDevice device) {
    stopScanning();
    getView().showProgressDialog(R.string.CONNECTING);
    // The chain is: connect, wait 400 ms, then read an int from the device. timeout errors if 20
    // seconds pass without an item, including before the first one, and the error path disconnects
    // and empties the list.
    addSubscription(bluetoothController.connect(device)
        .subscribeOn(Schedulers.io())
        .flatMap(DisconnectedPresenterImpl::delayConnect)
        .flatMap(this::connectWhenReady)
        .timeout(20, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onConnectResult, e -> onConnectError(e), this::onConnectComplete));
  }

  /**
   * The device argument is not used. Each connect emission is simply replaced by one 400 ms timer,
   * which puts a pause before the read.
   */
  private static Observable<Long> delayConnect(final BluetoothDevice device) {
    return Observable.timer(400, TimeUnit.MILLISECONDS);
  }

  /**
   * The Long is the timer's tick and is ignored. The value read from the device becomes the page
   * number passed to onConnectResult.
   */
  private Observable<Integer> connectWhenReady(final Long device) {
    return bluetoothController.readValueInt();
  }

  private void onConnectResult(final Integer pageNumber) {
    // Example: a read of 0 opens the PIN dialog, while a read of 3 is posted as IntegerEvent(3).
    if(pageNumber == 0) {
      getView().showPinDialog();
    } else {
      eventBus.post(new IntegerEvent(pageNumber));
    }
  }

  private void onConnectError(final Throwable e) {
    // After a failed connect, the link is closed and the list is emptied, so the user has to scan
    // again to pick a device.
    bluetoothController.disconnect();
    getView().hideProgressDialog();
    getView().clearDevices();
    e.printStackTrace();
  }

  private void onConnectComplete() {
    getView().hideProgressDialog();
  }

  @Override
  public void stopScanning() {
    // Both steps are needed: cancelDiscovery stops the adapter, and unsubscribing stops further
    // onDeviceFound callbacks. showIdle brings back the refresh item.
    bluetoothController.cancelDiscovery();
    getView().showIdle();
    // The guard lets stopScanning run before any scan has started or after one has finished, which
    // matters because onPause and connectToDevice call it unconditionally.
    if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
      scanSubscription.unsubscribe();
    }
  }

  private void onDeviceChangedEvent(FlagEvent event) {
    updateBluetoothState(event.isEnabled());
  }

  /**
   * Starts a scan only when the adapter is on; otherwise it just hides the progress bar.
   */
  public void refreshScanState() {
    if (bluetoothController.isAdapterEnabled()) {
      startScan();
      getView().showScanning();
    } else {
      getView().hideProgress();
    }
  }

  private void startScan() {
    // Every scan begins by calling disconnectAll and hiding the no-devices message.
    bluetoothController.disconnectAll();
    getView().showScanning();
    getView().hideNoDevices();
    // The subscription is kept in its own field as well as registered with addSubscription, so
    // stopScanning can end just the scan.
    scanSubscription = bluetoothController.discoverDevices()
        .filter(this::isRnbtDevice)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onDeviceFound, e -> onScanError(e), this::onScanComplete);
    addSubscription(scanSubscription);
  }

  /**
   * A scan error only returns the screen to idle. The no-devices message appears only when a scan
   * completes normally.
   */
  private void onScanError(final Throwable e) {
    getView().showIdle();
  }

  private void onScanComplete() {
    showNoDevicesIfEmpty();
    getView().showIdle();
  }

  private void showNoDevicesIfEmpty() {
    if (foundDevices.isEmpty()) {
      getView().showNoDevices();
    }
  }

  private void onDeviceFound(final BluetoothDevice device) {
    foundDevices.put(device.getAddress(), device);
    // Example: with foundCount at 2, a repeat address leaves the size at 2 and adds no row. A new
    // address makes the size 3, adds one row, and foundCount becomes 3.
    if (foundDevices.size() > foundCount) {
      RabbitBluetoothDevice btDevice =
          new RabbitBluetoothDevice(foundDevices.get(device.getAddress()));
      // The label comes from PreferencesStore, looked up by the device's address with its
      // Bluetooth name as the second argument.
      btDevice.setCustomName(preferencesStore.getString(device.getAddress(), device.getName()));
      getView().addDevice(btDevice);
    }
    foundCount = foundDevices.size();
  }

  @Override public void checkBluetoothState() {
    updateBluetoothState(bluetoothController.isAdapterEnabled());
  }

  /**
   * Devices without a name are dropped from the scan, as are those whose name does not start with
   * RNBT.
   */
  public Boolean isRnbtDevice(BluetoothDevice device) {
    if (device.getName() != null) {
      return device.getName().startsWith("RNBT");
    }
    return false;
  }

  @Override public void onMenuItemSelected(final int itemId) {
    switch (itemId) {
      case R.id.refresh:
        // Refresh disconnects, empties the found state and the list, and shows progress.
        // refreshScanState then starts a new scan if the adapter is enabled.
        bluetoothController.disconnectAll();
        resetScan();
        getView().showScanning();
        getView().showProgress();
        refreshScanState();
        break;
      case R.id.disconnect:
        disconnect();
        break;
    }
  }

  @Override public void onPinDialogCancelled() {
    if (disconnectOnDismiss) {
      disconnect();
    }
    // The flag is reset after every dismissal, so the next PIN dialog disconnects on cancel unless
    // a correct PIN clears it again.
    disconnectOnDismiss = true;
  }

  @Override public void onPinEntered(final String rawPin) {
    // Only a four-character entry is sent, parsed with ByteUtils.parseHexShort into a short for
    // sendShortCommand. Any other length shows the invalid-PIN error without contacting the
    // device.
    if (rawPin.length() == 4) {
      getView().showProgressDialog(R.string.CONNECTING);
      // Both error and completion end in onPinCheckComplete, so the progress dialog closes either
      // way. On an error the PIN dialog stays open with no message.
      addSubscription(bluetoothController.sendShortCommand(ByteUtils.parseHexShort(rawPin))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(i -> onPinChecked(rawPin, i), e -> onPinCheckComplete(), this::onPinCheckComplete));
    } else {
      getView().showInvalidPin();
    }
  }

  private void onPinChecked(final String rawPin, Integer view) {
    // A reply of 0 means the PIN was rejected. Any other reply is stored as the target name's PIN
    // and posted as a page number, just like a connect result.
    if (view == 0) {
      getView().showInvalidPin();
    } else {
      bluetoothController.setTargetName(rawPin);
      // Cleared before the dialog is hidden, so the onPinDialogCancelled call from the dismiss
      // listener keeps the connection instead of closing it.
      disconnectOnDismiss = false;
      getView().hidePinDialog();
      eventBus.post(new IntegerEvent(view));
    }
  }

  private void onPinCheckComplete() {
    getView().hideProgressDialog();
  }

  private void disconnect() {
    getView().showProgressDialog(R.string.DISCONNECTING);
    // Items from closeSocketAsync are ignored. Both error and completion hide the progress dialog.
    addSubscription(bluetoothController.closeSocketAsync()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(l -> {}, e -> onDisconnectComplete(), this::onDisconnectComplete));
  }

  private void onDisconnectComplete() {
    getView().hideProgressDialog();
  }

  private void updateBluetoothState(final boolean enabled) {
    if (enabled) {
      getView().showOnlineStatus();
      refreshScanState();
      getView().showScanning();
    } else {
      resetScan();
      getView().showOfflineStatus();
      getView().showScanning();
      getView().hideProgressDialog();
      getView().hideProgress();
    }
  }

  /**
   * foundCount must be reset together with the map. Example: after three finds, clearing only the
   * map would make the next device give size 1, which is not greater than 3, so it would never be
   * listed.
   */
  private void resetScan() {
    foundCount = 0;
    foundDevices.clear();
    getView().clearDevices();
  }
}
