package pl.droidsonroids.rabbit.ui.main.settings_fragment;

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

    @Inject BluetoothController deviceManager;
    @Inject PreferencesStore firmwareStorage;
    @Inject EventRelay eventBus;
    private boolean dialogAllowed = true;

    public SettingsPresenterImpl() { RabbitApplication.getInstance().getComponent().inject(this); }

    @Override
    public void loadFirmwareInfo() {
        if(deviceManager.isConnected()) {
            addSubscription(deviceManager.readName()
                                           .b(c.g.d.b())
                                           .a(c.a.b.a_2.a())
                                           .a(this::showFirmwareInformation, SettingsPresenterImpl::logFetchError));
            RabbitDevice device = firmwareStorage.loadDevice();
            getView().setBrightness(device.getFirmwareVersion());
            updatePinSection();
            addSubscription(eventBus.ofType(RefreshEvent.class)
                             .b(this::onDeviceDisconnected));
        } else {
            hideFirmwareAndPin();
        }
    }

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
        if(deviceManager.hasTargetName()) {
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
            getView().showThemes();
            getView().showAdvanced();
        }
    }

    @Override
    public void removePin() {
        addSubscription(deviceManager.clearTarget()
                                     .e(5L, TimeUnit.SECONDS)
                                     .b(c.g.d.b())
                                     .a(c.a.b.a_2.a())
                                     .a(this::onPinRemoved, this::onPinRemoveError));
    }

    private void onPinRemoved(Object o) {
        getView().showAbout();
        getView().showPrivacy();
    }

    private void onPinRemoveError(Throwable throwable) { deviceManager.closeInput(); }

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
        if(pin.length() == 4) {
            getView().setVolume(R.string.SENDING);

            addSubscription(deviceManager.sendShortCommand(ByteUtils.parseHexShort(pin))
                                           .b(c.g.d.b())
                                           .a(c.a.b.a_2.a())
                                           .a(status -> onPinAdded(pin, status),
                                              this::onPinRemoveError,
                                              this::onPinAddFinished));
        } else {
            getView().showNotifications();
        }
    }

    private void onPinAdded(String pin, Integer status) {
        deviceManager.setTargetName(pin);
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
        if(pin.length() == 4 && !pin.equals("0000")) {
            getView().setVolume(R.string.SENDING);

            // clear the old PIN, wait briefly, then send the new one
            addSubscription(deviceManager.clearTarget()
                                           .b(o -> {
                                               return delayAfterClear(o);
                                           })
                                           .b(tick -> {
                                               return sendNewPin(pin, tick);
                                           })
                                           .b(c.g.d.b())
                                           .a(c.a.b.a_2.a())
                                           .a(status -> onPinChanged(pin, status),
                                              this::onPinRemoveError,
                                              this::onPinChangeFinished));
        } else {
            getView().showNotifications();
        }
    }

    private static c.a_2 delayAfterClear(Object o) {
        return c.a_2.b(400L, TimeUnit.MILLISECONDS);
    }

    private c.a_2 sendNewPin(String pin, Long tick) {
        return deviceManager.sendShortCommand(ByteUtils.parseHexShort(pin));
    }

    private void onPinChanged(String pin, Integer status) {
        deviceManager.setTargetName(pin);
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
        if(!deviceManager.isConnected()) {
            getView().hideDisconnectItem();
        }
    }

    @Override
    public void updateFirmware() {
        if(dialogAllowed) {
            dialogAllowed = false;
            getView().setLanguage(firmwareStorage.getFirmwareVersion());
        }
    }

    @Override
    public void downloadFirmware(Context context, String url) {
        getView().showDeviceList();
        getView().showTimeEditor();
        FirmwareDownloader.checkInternet()
                          .b(c.g.d.b())
                          .a(c.a.b.a_2.a())
                          .b(internet -> {
                              return fetchFirmware(context, url, internet);
                          })
                          .a(c.a.b.a_2.a())
                          .a(serializable -> noOp((Serializable) serializable), error -> onDownloadError(context, error));
    }

    private c.a_2 fetchFirmware(Context context, String url, Boolean internet) {
        return buildFirmwareObservable(context, url);
    }

    private void onDownloadError(Context context, Throwable error) { handleDownloadError(context, error); }

    private void handleDownloadError(Context context, Throwable error) {
        if(error instanceof NoInternetException) {
            getView().showFirmware();
            loadDownloadedFirmwareVersion(context);
        } else if(error instanceof IncompleteDownloadException) {
            getView().showReset();
            firmwareStorage.saveFirmwareVersion(null);
            getView().showIntervalEditor();
            getView().setTimeZone(context.getString(R.string.NO_DOWNLOADED_FIRMWARE));
        } else {
            getView().showDateEditor();
            loadDownloadedFirmwareVersion(context);
        }
    }

    private c.a_2<Serializable> buildFirmwareObservable(Context context, String url) {
        return c.a_2.a(FirmwareDownloader.downloadFirmware(context, url)
                                        .a((c.c.b_2<Integer>) this::onDownloadProgress)
                                        .b(c.g.d.b())
                                        .b()
                                        .a(c.a.b.a_2.a()),
                      FirmwareDownloader.readFirmwareFile(context)
                                        .a((c.c.b_2<String>) version -> onFirmwareDownloaded(context, version))
                                        .b(c.g.d.b())
                                        .a(c.a.b.a_2.a()));
    }

    private void onDownloadProgress(Integer progress) { getView().setIntervalValue(progress); }

    private void onFirmwareDownloaded(Context context, String version) { onFirmwareFetched(context, version); }

    private static void noOp(Serializable o) {
    }

    @Override
    public void loadDownloadedFirmwareVersion(Context context) {
        String firmwareVersion = firmwareStorage.getFirmwareVersion();
        if(firmwareVersion != null) {
            getView().setTimeZone(context.getString(R.string.CURRENT_DOWNLOADED_FIRMWARE_VERSION, firmwareVersion));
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
        if(deviceManager.isConnected()) {
            if(firmwareStorage.getFirmwareVersion() != null) {
                getView().setVolume(R.string.UPDATING);

                deviceManager.loadFirmware(context)
                                    .b(c.g.d.b())
                                    .a(c.a.b.a_2.a())
                                    .b(this::onFirmwareFlashed);
            } else {
                getView().showLogout();
            }
        } else {
            getView().showInfo();
        }
    }

    private void onFirmwareFlashed(Boolean aBoolean) {
        getView().showAlarms();
        getView().showDisconnected();
        getView().showUnits();
    }

    private void onFirmwareFetched(Context context, String version) {
        getView().showIntervalEditor();
        getView().setTimeZone(context.getString(R.string.CURRENT_DOWNLOADED_FIRMWARE_VERSION, version));
        firmwareStorage.saveFirmwareVersion(version);
    }
}
