/*
 * Connects app-wide relay events and the Bluetooth controller to MainView. The constructor
 * subscribes to each event type, and most handlers just forward the event to the view.
 * Connection-state events instead start a Bluetooth read sequence; its success or failure updates
 * the progress dialog and connection status and posts follow-up events back onto the relay. The
 * connected flag is set by the activity and cleared by both disconnect paths. It gates
 * reconnection and the connection-only drawer pages.
 */
package pl.droidsonroids.rabbit.ui.main;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.CancelEvent;
import pl.droidsonroids.rabbit.bus.events.ConnectionStateEvent;
import pl.droidsonroids.rabbit.bus.events.DefaultEvent;
import pl.droidsonroids.rabbit.bus.events.IdleEvent;
import pl.droidsonroids.rabbit.bus.events.IntegerEvent;
import pl.droidsonroids.rabbit.bus.events.MapLocationEvent;
import pl.droidsonroids.rabbit.bus.events.MessageEvent;
import pl.droidsonroids.rabbit.bus.events.NameEvent;
import pl.droidsonroids.rabbit.bus.events.RefreshEvent;
import pl.droidsonroids.rabbit.bus.events.RetryEvent;
import pl.droidsonroids.rabbit.bus.events.SettingsEvent;
import pl.droidsonroids.rabbit.bus.events.SkipEvent;
import pl.droidsonroids.rabbit.bus.events.TextEvent;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenterImpl extends BasePresenter<MainView> implements MainPresenter {

    /**
     * Both fields are filled by the component injection in the constructor and must be set before
     * any subscription below is made.
     */
    EventRelay relay;
    BluetoothController bluetoothController;
    /**
     * Decides whether a reconnection is attempted and which status page the Status drawer item
     * opens.
     */
    private boolean connected = false;

    public MainPresenterImpl() {
        // Injection comes first because every subscription below reads relay.
        RabbitApplication.getInstance().getComponent().injectMainActivity(this);

        // The ConnectionStateEvent, CancelEvent, SettingsEvent and RetryEvent subscriptions have
        // no observeOn, so their handlers run on the posting thread. The other handlers are moved
        // to the main thread.
        Subscription connectionStateSubscription = relay.ofType(ConnectionStateEvent.class)
                .subscribe(this::onConnectionState);
        addSubscription(relay
                .ofType(CancelEvent.class)
                .subscribe(this::onCancel)
        );
        addSubscription(connectionStateSubscription);

        addSubscription(relay
                .ofType(MessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessage));

        addSubscription(relay
                .ofType(IntegerEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnected));

        addSubscription(relay
                .ofType(SettingsEvent.class)
                .subscribe(this::onSettings));

        addSubscription(relay
                .ofType(NameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onName));

        addSubscription(relay
                .ofType(RetryEvent.class)
                .subscribe(this::onRetry));

        addSubscription(relay
                .ofType(TextEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onText));

        addSubscription(relay
                .ofType(MapLocationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMapLocation));

        addSubscription(relay
                .ofType(DefaultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDefault));

    }

    /**
     * Opens a blank settings editor with a flat toolbar.
     */
    private void onCancel(CancelEvent event) {
        getView().setToolbarElevation(false);
        getView().showNewDriversSettings();
    }

    private void onMessage(MessageEvent event) {
        getView().showTitle(event.getMessage());
    }

    /**
     * The event's integer is not read; any IntegerEvent counts as connected and switches to the
     * connected status page.
     */
    private void onConnected(IntegerEvent event) {
        getView().showConnectionStatus(true);
        getView().showPage("CONNECTED_TAG");
    }

    private void onSettings(SettingsEvent event) {
        getView().setToolbarElevation(false);
        getView().showDriversSettings(event.getSettings());
    }

    private void onName(NameEvent event) {
        getView().showSettingsRemovedSnackbar(event.getText());
    }

    /**
     * A retry is handled as a plain disconnect, without the connection-lost snackbar.
     */
    private void onRetry(RetryEvent event) {
        onDisconnected();
    }

    private void onText(TextEvent event) {
        getView().showTitle(event.getText());
    }

    private void onMapLocation(MapLocationEvent event) {
        getView().showMap(event.getLatitude(), event.getLongitude());
    }

    /**
     * Starts closing the socket, which marks the presenter disconnected once the close ends. The
     * APC LED snackbar is shown right away.
     */
    private void onDefault(DefaultEvent event) {
        disconnectDevice();
        getView().showApcLedSnackbar();
    }

    /**
     * A reconnection is tried only when the event is not yet handled and the presenter was
     * connected; any non-reconnection event starts the full first-connection read. Example: an
     * unhandled reconnection while connected runs connectWithTimeout, and the same event while
     * disconnected is ignored.
     */
    private void onConnectionState(ConnectionStateEvent event) {
        if (event.isReconnection()) {
            if (!event.isHandled() && connected)
                connectWithTimeout();
        } else
            connectAndReadResponse();
    }

    /**
     * Reconnect path: waits on the io scheduler for the controller's connected device, reads an
     * integer value, then sends the target CRC, and delivers the result on the main thread. The
     * 20-second timeout sits before the reads, so it bounds the waits for device emissions, not
     * the reads themselves.
     */
    private void connectWithTimeout() {
        getView().showConnectionProgress();
        addSubscription(bluetoothController.observeConnectedDevice()
                .subscribeOn(Schedulers.io())
                .timeout(20L, TimeUnit.SECONDS)
                .flatMap(
                        device -> readValue(device))
                .flatMap(
                        response -> readTargetCrc(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onConnectionEstablished(response),
                        error -> this.onConnectionFailed(error)));
    }

    /**
     * First-connection path: the same value and CRC steps, followed by a block read. Here the
     * timeout follows all three steps, so the whole chain must yield its first block within 20
     * seconds. take(1) then ends the chain, so onPayloadReceived runs at most once per call.
     */
    private void connectAndReadResponse() {
        getView().showConnectionProgress();

        addSubscription(bluetoothController.observeConnectedDevice()
                .flatMap(device -> readValueAfterConnect(device))
                .flatMap(response -> readTargetCrcAfterConnect(response))
                .flatMap(response -> readBlockAfterConnect(response))
                .timeout(20L, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> this.onPayloadReceived(msg),
                        error -> this.onReadFailed(error)));
    }

    /**
     * The device is ignored; flatMap uses it only to start the read once a device is emitted.
     */
    private Observable<Integer> readValue(BluetoothDevice device) {
        return bluetoothController.readValueInt();
    }

    private Observable<Integer> readTargetCrc(Integer response) {
        return bluetoothController.sendTargetCrc();
    }

    /**
     * Reconnection succeeded: hides the dialog, shows the recovered message and posts SkipEvent
     * for other relay listeners.
     */
    private void onConnectionEstablished(Integer response) {
        getView().hideConnectionProgress();
        getView().showRecoveredSnackbar();
        relay.post(new SkipEvent());
    }

    private void onConnectionFailed(Throwable error) {
        error.printStackTrace();
        relay.post(new RefreshEvent());
        // The progress dialog is hidden whether or not the presenter counted as connected.
        // onConnectionLost then clears the flag.
        getView().hideConnectionProgress();
        onConnectionLost();
    }

    private Observable<Integer> readValueAfterConnect(BluetoothDevice device) {
        return bluetoothController.readValueInt();
    }

    private Observable<Integer> readTargetCrcAfterConnect(Integer response) {
        return bluetoothController.sendTargetCrc();
    }

    private Observable<byte[]> readBlockAfterConnect(Integer response) {
        return bluetoothController.readBlock4();
    }

    /**
     * The block's bytes are not inspected; their arrival alone closes the dialog. IdleEvent and
     * SkipEvent are then posted, in that order.
     */
    private void onPayloadReceived(byte[] response) {
        getView().hideConnectionProgress();
        relay.post(new IdleEvent());
        relay.post(new SkipEvent());
    }

    /**
     * Handled the same way as onConnectionFailed: post RefreshEvent, hide the dialog, then take
     * the full connection-lost path with its snackbar.
     */
    private void onReadFailed(Throwable error) {
        error.printStackTrace();
        relay.post(new RefreshEvent());
        getView().hideConnectionProgress();
        onConnectionLost();
    }

    /**
     * Starts the Bluetooth controller whenever a view attaches; detachView stops it again.
     */
    @Override
    public void attachView(MainView view) {
        super.attachView(view);
        bluetoothController.start();
    }

    @Override
    public void detachView() {
        super.detachView();
        bluetoothController.stop();
    }

    @Override
    public void onNavigationItemClicked(final int itemId) {
        // The Handler is created on the calling thread, so navigateTo runs 300 ms later on that
        // thread's looper, after MainActivity has begun closing the drawer.
        new Handler().postDelayed(() -> navigateTo(itemId), 300);
    }

    /**
     * Maps a drawer item to a page tag, a toolbar elevation and a title. Status picks the
     * connected or disconnected page from the flag. Driver settings does nothing while
     * disconnected and uses a flat toolbar otherwise. Unknown ids are ignored.
     */
    private void navigateTo(int itemId) {
        switch (itemId) {
            case R.id.navigation_status:
                if (!connected) {
                    getView().setToolbarElevation(true);
                    getView().showPage("DISCONNECTED_TAG");
                } else {
                    getView().setToolbarElevation(true);
                    getView().showPage("CONNECTED_TAG");
                }
                getView().showStatusTitle();
                break;
            case R.id.navigation_driver_settings_set:
                getView().setToolbarElevation(true);
                getView().showPage("DRIVERS_SETTINGS_SET_TAG");
                getView().showDriversSettingsSetTitle();
                break;
            case R.id.navigation_driver_settings:
                if (connected) {
                    getView().setToolbarElevation(false);
                    getView().showPage("DRIVERS_SETTINGS_MAIN_TAG");
                    getView().showDriversSettingsTitle();
                }
                break;
            case R.id.navigation_power_outage:
                getView().setToolbarElevation(true);
                getView().showPage("POWER_OUTAGE_TAG");
                getView().showPowerOutageTitle();
                break;
            case R.id.navigation_support:
                getView().setToolbarElevation(true);
                getView().showPage("SUPPORT_TAG");
                getView().showSupportTitle();
                break;
            case R.id.navigation_apc_led:
                getView().setToolbarElevation(true);
                getView().showPage("APC_LED_TAG");
                getView().showApcLedTitle();
                break;
            case R.id.navigation_settings:
                getView().setToolbarElevation(true);
                getView().showPage("SETTING_TAG");
                getView().showPreferencesTitle();
                break;
        }
    }

    @Override
    public void onMenuItemClicked(int id) {
        // Only the disconnect item is handled; any other id does nothing.
        switch (id) {
            case R.id.disconnect:
                disconnectDevice();
                break;
        }
    }

    public void disconnectDevice() {
        // RefreshEvent is posted before the socket is closed. onDisconnected runs when the close
        // completes or fails.
        relay.post(new RefreshEvent());

        addSubscription(bluetoothController.closeSocketAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MainPresenterImpl::handleLong,
                        error -> onDisconnected(), this::onDisconnected));
    }


    @Override
    public void releaseResources() {
        // Called from MainActivity.onDestroy.
        bluetoothController.disconnect();
    }

    @Override
    public void stopMonitoring() {
        // Called after the user confirms exit; discovery is cancelled before the adapter is turned
        // off.
        bluetoothController.cancelDiscovery();
        bluetoothController.disableAdapter();
    }

    /**
     * Clears the flag and the controller's target name, shows the offline state and lets the
     * activity react through onConnectionLost. Unlike onConnectionLost, it shows no snackbar.
     */
    private void onDisconnected() {
        connected = false;
        getView().showConnectionStatus(false);
        getView().onConnectionLost();
        bluetoothController.setTargetName(null);
    }

    /**
     * Performs the same reset as onDisconnected, plus the connection-lost snackbar. Here the
     * activity's page change runs before the status update.
     */
    private void onConnectionLost() {
        connected = false;
        getView().onConnectionLost();
        getView().showConnectionStatus(false);
        getView().showConnectionLostSnackbar();
        bluetoothController.setTargetName(null);
    }

    /**
     * Discards each Long emitted while the socket closes; only the end of that stream matters to
     * disconnectDevice.
     */
    private static void handleLong(Long value) {
    }

    @Override
    public void setConnected(boolean connected) {
        // Set to true by MainActivity.showConnectionStatus; the presenter clears the flag itself
        // on disconnect or loss.
        this.connected = connected;
    }
}
