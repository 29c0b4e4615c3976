/*
 * Presenter for the settings screen. It checks the Bluetooth connection, reads the device name and
 * stored device, and then drives PIN add, change and remove, firmware download and firmware
 * flashing. Results are reported through SettingsView methods. Device and network work is
 * subscribed on the io scheduler with results observed on the main thread, and every subscription
 * is handed to addSubscription. The dialogAllowed flag is shared between the dialog-opening
 * methods: each one clears it before opening a dialog, and enableDialogs, called on dismissal,
 * sets it again, so only one dialog opens at a time.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import android.content.Context;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.analytics.Analytics;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.RefreshEvent;
import pl.droidsonroids.rabbit.exceptions.IncompleteDownloadException;
import pl.droidsonroids.rabbit.exceptions.NoInternetException;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.FirmwareDownloader;

public class SettingsPresenterImpl extends BasePresenter<SettingsView> implements SettingsPresenter {

    @Inject BluetoothController bluetoothController;
    @Inject PreferencesStore preferencesStore;
    @Inject EventRelay eventBus;
    /**
     * True when no dialog opened by this presenter is showing.
     */
    private boolean dialogAllowed = true;

    /**
     * Injection happens in the constructor, so the injected fields are set before any other method
     * runs.
     */
    public SettingsPresenterImpl() { RabbitApplication.getInstance().getComponent().injectSettingsFragment(this); }

    @Override
    public void loadFirmwareInfo() {
        // When connected, the name is read asynchronously while the stored version and PIN section
        // are filled in at once. Otherwise both sections are hidden.
        if(bluetoothController.isConnected()) {
            addSubscription(bluetoothController.readName()
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(this::showFirmwareInformation, SettingsPresenterImpl::logFetchError));
            RabbitDevice device = preferencesStore.loadDevice();
            // The stored device's firmware version is shown through setBrightness, which writes it
            // into mFirmwareVersion.
            getView().setBrightness(device.getFirmwareVersion());
            updatePinSection();
            // Any RefreshEvent is handled as a disconnection: the firmware and PIN sections and
            // the disconnect menu item are hidden.
            addSubscription(eventBus.ofType(RefreshEvent.class)
                             .subscribe(this::onDeviceDisconnected));
        } else {
            hideFirmwareAndPin();
        }
    }

    /**
     * Records a fixed message; the throwable itself is not passed on.
     */
    private static void logFetchError(Throwable throwable) { Analytics.trackError("Fetching firmware info went awry"); }

    private void showFirmwareInformation(String name) {
        getView().setDeviceName(name);
    }

    private void onDeviceDisconnected(RefreshEvent event) {
        hideFirmwareAndPin();
        getView().hideDisconnectItem();
    }

    private void hideFirmwareAndPin() {
        getView().showError();
        getView().hideProgress();
    }

    private void updatePinSection() {
        // A stored target name means a PIN is set: change and remove are shown and add is hidden.
        // Otherwise the reverse happens.
        if(bluetoothController.hasTargetName()) {
            getView().showLocationEditor();
            getView().showLicenses();
        } else {
            getView().showAbout();
            getView().showPrivacy();
        }
    }

    @Override
    public void showAddPinDialog() {
        if(dialogAllowed) {
            dialogAllowed = false;
            // The dialog must exist before showAdvanced attaches the add handler to its button.
            getView().showThemes();
            getView().showAdvanced();
        }
    }

    @Override
    public void removePin() {
        // If clearTarget does not emit within 5 seconds, timeout raises an error, which closes the
        // Bluetooth input.
        addSubscription(bluetoothController.clearTarget()
                                     .timeout(5L, TimeUnit.SECONDS)
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(this::onPinRemoved, this::onPinRemoveError));
    }

    private void onPinRemoved(Object o) {
        getView().showAbout();
        getView().showPrivacy();
    }

    private void onPinRemoveError(Throwable throwable) { bluetoothController.closeInput(); }

    /**
     * Closes the Bluetooth input, then dismisses the progress dialog and shows the failure
     * snackbar.
     */
    private void onPinSendError(Throwable throwable) {
        bluetoothController.closeInput();
        onSendError(throwable);
    }

    @Override
    public void showChangePinDialog() {
        if(dialogAllowed) {
            dialogAllowed = false;
            getView().showThemes();
            getView().showBackup();
        }
    }

    @Override
    public void addPin(String pin) {
        // Only the length is checked: "1234" is sent, while "123" gets the invalid-PIN error and
        // nothing is sent.
        if(pin.length() == 4) {
            getView().setVolume(R.string.SENDING);

            // On success onNext stores the PIN, closes the PIN dialog and flips the PIN section.
            // On completion the progress dialog closes and the "PIN added" snackbar shows. An
            // error skips the completion step.
            addSubscription(bluetoothController.sendShortCommand(ByteUtils.parseHexShort(pin))
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(status -> onPinAdded(pin, status),
                                              this::onPinSendError,
                                              this::onPinAddFinished));
        } else {
            getView().showNotifications();
        }
    }

    private void onPinAdded(String pin, Integer status) {
        bluetoothController.setTargetName(pin);
        getView().showUnits();
        getView().showLocationEditor();
        getView().showLicenses();
    }

    private void onPinAddFinished() {
        getView().showAlarms();
        getView().showSchedule();
    }

    @Override
    public void changePin(String pin) {
        // Also rejects "0000": "0000" takes the else branch and gets the invalid-PIN error.
        if(pin.length() == 4 && !pin.equals("0000")) {
            getView().setVolume(R.string.SENDING);

            // clear the old PIN, wait briefly, then send the new one
            addSubscription(bluetoothController.clearTarget()
                                           .flatMap(o -> {
                                               return delayAfterClear(o);
                                           })
                                           .flatMap(tick -> {
                                               return sendNewPin(pin, tick);
                                           })
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(status -> onPinChanged(pin, status),
                                              this::onPinSendError,
                                              this::onPinChangeFinished));
        } else {
            getView().showNotifications();
        }
    }

    private static Observable<Long> delayAfterClear(Object o) {
        // The cleared value is ignored. The timer emits once, 400 ms after subscription.
        return Observable.timer(400L, TimeUnit.MILLISECONDS);
    }

    private Observable<Integer> sendNewPin(String pin, Long tick) {
        // The tick value is ignored, and the same PIN is sent that changePin validated.
        return bluetoothController.sendShortCommand(ByteUtils.parseHexShort(pin));
    }

    /**
     * Same updates as onPinAdded, plus the "PIN changed" snackbar. onPinChangeFinished calls
     * showRestore again on completion.
     */
    private void onPinChanged(String pin, Integer status) {
        bluetoothController.setTargetName(pin);
        getView().showUnits();
        getView().showLocationEditor();
        getView().showRestore();
        getView().showLicenses();
    }

    private void onPinChangeFinished() {
        getView().showAlarms();
        getView().showRestore();
    }

    @Override
    public void updateMenu() {
        // The disconnect item is hidden only when no device is connected.
        if(!bluetoothController.isConnected()) {
            getView().hideDisconnectItem();
        }
    }

    @Override
    public void updateFirmware() {
        // Opens the update dialog with the stored firmware version, unless another dialog is
        // already open.
        if(dialogAllowed) {
            dialogAllowed = false;
            getView().setLanguage(preferencesStore.getFirmwareVersion());
        }
    }

    @Override
    public void downloadFirmware(Context context, String url) {
        // Shows the progress bar at 0 and hides the version text before any network work.
        getView().showDeviceList();
        getView().showTimeEditor();
        // The value checkInternet emits is not inspected. Only an error, handled by
        // handleDownloadError, leaves the download path.
        addSubscription(FirmwareDownloader.checkInternet()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .flatMap(internet -> {
                              return fetchFirmware(context, url, internet);
                          })
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(serializable -> noOp((Serializable) serializable), error -> onDownloadError(context, error)));
    }

    private Observable<Serializable> fetchFirmware(Context context, String url, Boolean internet) {
        // The typed text goes through ByteUtils.ensureHttpUrl before the download uses it.
        return buildFirmwareObservable(context, ByteUtils.ensureHttpUrl(url));
    }

    private void onDownloadError(Context context, Throwable error) { handleDownloadError(context, error); }

    private void handleDownloadError(Context context, Throwable error) {
        // NoInternetException keeps the stored version. IncompleteDownloadException clears it and
        // shows "no downloaded firmware". Any other error is treated as an invalid link.
        if(error instanceof NoInternetException) {
            getView().showFirmware();
            loadDownloadedFirmwareVersion(context);
        } else if(error instanceof IncompleteDownloadException) {
            getView().showReset();
            // Clearing the stored version makes flashFirmware refuse to flash until a later
            // download succeeds.
            preferencesStore.saveFirmwareVersion(null);
            getView().showIntervalEditor();
            getView().setFileVersion(context.getString(R.string.NO_DOWNLOADED_FIRMWARE));
        } else {
            getView().showDateEditor();
            loadDownloadedFirmwareVersion(context);
        }
    }

    private Observable<Serializable> buildFirmwareObservable(Context context, String url) {
        // concat subscribes to readFirmwareFile only after the download completes. ignoreElements
        // lets only completion or an error through, while doOnNext still reports progress. If the
        // download fails, the file is never read.
        return Observable.concat(FirmwareDownloader.downloadFirmware(context, url)
                                        .doOnNext(this::onDownloadProgress)
                                        .subscribeOn(Schedulers.io())
                                        .ignoreElements()
                                        .observeOn(AndroidSchedulers.mainThread()),
                      FirmwareDownloader.readFirmwareFile(context)
                                        .doOnNext(version -> onFirmwareDownloaded(context, version))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()));
    }

    private void onDownloadProgress(Integer progress) { getView().setIntervalValue(progress); }

    private void onFirmwareDownloaded(Context context, String version) { onFirmwareFetched(context, version); }

    private static void noOp(Serializable o) {
    }

    @Override
    public void loadDownloadedFirmwareVersion(Context context) {
        // A null stored version means nothing has been downloaded, so the "no downloaded firmware"
        // text is shown.
        String firmwareVersion = preferencesStore.getFirmwareVersion();
        if(firmwareVersion != null) {
            getView().setFileVersion(context.getString(R.string.CURRENT_DOWNLOADED_FIRMWARE_VERSION, firmwareVersion));
        } else {
            getView().showRetryButton();
        }
    }

    @Override
    public void enableDialogs() {
        dialogAllowed = true;
    }

    @Override
    public void flashFirmware(Context context) {
        // Flashing needs both a connection and a stored firmware version. Without a connection the
        // version field shows the driver error; without a version it shows the missing-firmware
        // error.
        if(bluetoothController.isConnected()) {
            if(preferencesStore.getFirmwareVersion() != null) {
                getView().setVolume(R.string.UPDATING);

                addSubscription(bluetoothController.loadFirmware(context)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onFirmwareFlashed, this::onSendError));
            } else {
                getView().showLogout();
            }
        } else {
            getView().showInfo();
        }
    }

    /**
     * Closes the progress dialog, shows success and then closes the update dialog, whose dismiss
     * listener re-enables dialogs.
     */
    private void onFirmwareFlashed(Boolean aBoolean) {
        getView().showAlarms();
        getView().showDisconnected();
        getView().showUnits();
    }

    private void onSendError(Throwable throwable) {
        getView().showAlarms();
        getView().showSendFailure();
    }

    /**
     * Saving the version is what later allows flashFirmware to run.
     */
    private void onFirmwareFetched(Context context, String version) {
        getView().showIntervalEditor();
        getView().setFileVersion(context.getString(R.string.CURRENT_DOWNLOADED_FIRMWARE_VERSION, version));
        preferencesStore.saveFirmwareVersion(version);
    }
}
