/*
 * Presenter for the driver settings screen, holding the two outputs being edited and a state code
 * of 57 for unsaved settings or 66 for saved ones. The constructor injects dependencies, loads all
 * saved settings for name checks and subscribes to event-bus events. For new settings,
 * sendSettingsForOutput asks for a name and createSettings validates and stores it. Every second
 * OutputEvent then triggers saveSettings, which moves the state to 66. Once saved, sending encodes
 * one output, sends it over Bluetooth, reads and parses the device reply and stores it.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.CloseEvent;
import pl.droidsonroids.rabbit.bus.events.MessageEvent;
import pl.droidsonroids.rabbit.bus.events.NameEvent;
import pl.droidsonroids.rabbit.bus.events.OutputEvent;
import pl.droidsonroids.rabbit.bus.events.RefreshEvent;
import pl.droidsonroids.rabbit.bus.events.ResetEvent;
import pl.droidsonroids.rabbit.bus.events.SkipEvent;
import pl.droidsonroids.rabbit.bus.events.TextEvent;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.model.RabbitOutputType;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.RabbitParser;
import pl.droidsonroids.rabbit.protocol2.SettingsEncoder;
import pl.droidsonroids.rabbit.storage.SettingsStore;

public class DriversSettingsPresenterImpl extends BasePresenter<DriversSettingsView> implements DriversSettingsPresenter {

    /**
     * These three fields are filled by the injection call in the constructor rather than by
     * constructor arguments.
     */
    PreferencesStore preferencesStore;
    EventRelay eventBus;
    BluetoothController bluetoothController;

    // 57: new settings that are not saved yet, 66: settings already saved
    private int state;

    private DualRabbitOutputs outputs;
    private String settingsName;
    private List<DriversSettings> settingsList;
    private DriversSettings currentSettings;


    /**
     * Toggles on each OutputEvent, so only every second event leads to a save.
     */
    private boolean saveRequested;
    /**
     * Kept in step with state 66 so the view can pick the bottom button label on page change.
     */
    private boolean settingsSaved;


    public DriversSettingsPresenterImpl() {
        outputs = new DualRabbitOutputs();
        saveRequested = false;
        settingsSaved = false;

        // Injection must come before the subscriptions, because eventBus is used right
        // after it.
        RabbitApplication.getInstance().getComponent().injectDriversSettingsFragment(this);
        // settingsList receives the list delivered here, and isNameTaken scans it.
        addSubscription(SettingsStore.loadAllSettings()
                .subscribe(this::onSettingsListLoaded));
        // Output and reset events are moved to the main thread because their handlers update the
        // view.
        addSubscription(eventBus.ofType(OutputEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOutputSelected));
        addSubscription(eventBus.ofType(ResetEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsEvent));
        // These two subscriptions have no observeOn, so their handlers run on whichever thread
        // posts the event.
        addSubscription(eventBus.ofType(RefreshEvent.class)
                .subscribe(this::onDisconnectedEvent));
        addSubscription(eventBus.ofType(SkipEvent.class)
                .subscribe(this::onConnectedEvent));
    }

    private void onSettingsListLoaded(List<DriversSettings> driversSettings) {
        settingsList = driversSettings;
    }

    /**
     * A ResetEvent saves again only when the settings are already saved; in state 57 or 0 it is
     * ignored.
     */
    private void onSettingsEvent(ResetEvent resetEvent) {
        if (state == 66) {
            saveSettings();
        }
    }

    private void onDisconnectedEvent(RefreshEvent refreshEvent) {
        getView().onDisconnected();
    }

    private void onConnectedEvent(SkipEvent skipEvent) {
        requestDevice();
    }

    /**
     * The last response must arrive within 5 s. On success the progress dialog closes and success
     * is shown; on error onDeviceError runs.
     */
    private void requestDevice() {
        getView().showProgressDialog();
        addSubscription(bluetoothController
                .readLastResponse()
                .timeout(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceResponse, this::onDeviceError));
    }

    private void onDeviceResponse(byte[] bytes) {
        getView().hideProgressDialog();
        getView().showSaveSuccess();
    }

    /**
     * Example: a Q1 event sets saveRequested to true, and the following Q2 event saves and resets
     * it. The count does not check types, so two Q1 events also trigger a save.
     */
    private void onOutputSelected(OutputEvent outputEvent) {
        if (outputEvent.getOutputType() == RabbitOutputType.Q1) {
            outputs.setQ1(outputEvent.getOutput());
        } else {
            outputs.setQ2(outputEvent.getOutput());
        }
        if (saveRequested) {
            saveSettings();
            saveRequested = false;
        } else {
            saveRequested = true;
        }
    }

    /**
     * Saves under settingsName, then reloads the record by that name so currentSettings holds the
     * stored copy before onSettingsSaved runs.
     */
    private void saveSettings() {
        addSubscription(
                SettingsStore.saveSettingsAsync(settingsName, outputs)
                        .flatMap(settings -> findSettingsByName(settings))
                        .doOnNext(this::setCurrentSettings)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSettingsSaved, this::onSaveError));
    }

    private Observable<DriversSettings> findSettingsByName(DriversSettings settings) {
        return SettingsStore.loadSettingsByName(settingsName);
    }


    private void setCurrentSettings(DriversSettings settings) {
        currentSettings = settings;
    }

    private void onSettingsSaved(DriversSettings savedSettings){
        onNewSettingsReady();
    }

    private void onSaveError(Throwable throwable) {
        getView().showSaveError();
    }

    /**
     * Only the first save, from state 57, announces the name, shows the edit items and updates the
     * bottom button. A later save from 66 only re-sets the flags.
     */
    private void onNewSettingsReady() {
        if (state == 57) {
            eventBus.post(new MessageEvent(settingsName));
            getView().showEditMenuItems();
            if (bluetoothController.isConnected()) {
                getView().showSendingLabel();
            } else {
                getView().hideBottomButton();
            }
        }
        state = 66;
        settingsSaved = true;
    }

    @Override
    public void setSettings(DriversSettings driversSettings) {
        // A non-null argument loads existing settings as saved (state 66). A null one starts empty
        // outputs in state 57. showOutputs runs in both cases.
        if (driversSettings != null) {
            currentSettings = driversSettings;
            outputs = driversSettings.getDualRabbitOutputs();
            settingsName = driversSettings.getDriversSettingsName();
            state = 66;
            settingsSaved = true;
            getView().showSendButton();
        } else {
            outputs = new DualRabbitOutputs();
            state = 57;
            settingsSaved = false;
            getView().showSaveButton();
        }
        getView().showOutputs(outputs);
    }

    @Override
    public void sendSettingsForOutput(int currentItem) {
        if (state == 57) {
            getView().showEnterNameDialog();
        } else if (state == 66) {
            getView().showProgressDialog();
            // Encodes the output, sends it for that mode, waits 500 ms, reads a block and parses
            // and stores the device. The chain must emit within 5 s of subscribing, or
            // onDeviceError runs. Before setSettings the state is 0, and this method does nothing.
            addSubscription(Observable.fromCallable(() -> serializeOutput(currentItem))
                    .flatMap(bytes -> sendDeviceOutput(currentItem, bytes))
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .flatMap(bytes -> connectDevice(bytes))
                    .map(RabbitParser::parseDevice)
                    .doOnNext(preferencesStore::saveDevice)
                    .timeout(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDeviceConnected, this::onDeviceError));
        }
    }

    private byte[] serializeOutput(int mode) {
        return SettingsEncoder.encodeOutput(getOutput(mode));
    }

    private Observable<byte[]> sendDeviceOutput(int mode, byte[] bytes) {
        return bluetoothController.sendByMode(bytes, mode);
    }

    private Observable<byte[]> connectDevice(byte[] bytes) {
        return bluetoothController.readBlock66();
    }

    private void onDeviceConnected(RabbitDevice device) {
        getView().hideProgressDialog();
        getView().showSaveSuccess();
    }



    /**
     * Any failure or timeout closes the Bluetooth input and hides the progress dialog, without
     * showing an error message.
     */
    private void onDeviceError(Throwable throwable) {
        bluetoothController.closeInput();
        getView().hideProgressDialog();
    }

    /**
     * Mode 0 returns Q1; every other value, including 2 or -1, returns Q2.
     */
    private RabbitOutput getOutput(int mode) {
        if (mode == 0) {
            return outputs.getQ1();
        } else {
            return outputs.getQ2();
        }
    }

    @Override
    public void createSettings(String name) {
        // Trimming comes first, so "  ab " is checked as "ab" and fails as too short.
        name = name.trim();
        if (isNameValid(name)) {
            getView().dismissNameDialog();
            this.settingsName = name;
            // A valid name is only stored here; the save itself happens later in saveSettings,
            // once two OutputEvents have arrived.
            eventBus.post(new CloseEvent());
        }
    }

    /**
     * Checks run in order: empty, then taken, then shorter than 3 characters. Only the first
     * failing check shows its error.
     */
    private boolean isNameValid(String name) {
        if (name.equals("")) {
            getView().showNameCannotBeEmptyError();
            return false;
        } else if (isNameTaken(name)) {
            getView().showNameInUseError();
            return false;
        } else if (name.length() < 3) {
            getView().showNameTooShortError();
            return false;
        }
        return true;
    }

    private boolean isNameTaken(String name) {
        for (DriversSettings settings : settingsList) {
            // String.equals makes the match exact and case-sensitive, so "Abc" does not clash with
            // "abc".
            if (settings.getDriversSettingsName().equals(name)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void updateMenu() {
        // A state of 0, before setSettings has run, matches neither case and changes nothing.
        switch (state) {
            case 66:
                getView().showEditMenuItems();
                if (bluetoothController.isConnected()) {
                    getView().showDisconnectAction();
                } else {
                    getView().hideBottomButton();
                }
                break;
            case 57:
                if (bluetoothController.isConnected()) {
                    getView().showDisconnectAction();
                }
                break;
        }
    }

    @Override
    public void onMenuItemClicked(int itemId) {
        switch (itemId) {
            case R.id.remove:
                getView().showRemoveConfirmation();
                break;
            case R.id.rename:
                getView().showRenameDialog();
                break;
            case R.id.help:
                getView().showHelp();
                break;
        }
    }

    @Override
    public void removeSettings() {
        // Deletes by the current settingsName, then posts that name in a NameEvent.
        addSubscription(SettingsStore.deleteSettings(settingsName)
                .subscribe(this::onSettingsRemoved));
    }


    private void onSettingsRemoved(List<DriversSettings> drf) {
        eventBus.post(new NameEvent(settingsName));
    }

    @Override
    public void renameSettings(String name) {
        name = name.trim();
        if (isNameValid(name)) {
            getView().dismissNameDialog();
            this.settingsName = name;
            // The new name is saved on the calling thread before the TextEvent is posted.
            currentSettings.setDriversSettingsName(settingsName);
            currentSettings.save();
            eventBus.post(new TextEvent(settingsName));
        }
    }

    @Override
    public String getSettingsName() {
        // Reads the name from currentSettings rather than settingsName, so it needs settings that
        // have been loaded or saved.
        return currentSettings.getDriversSettingsName();
    }

    @Override
    public boolean isSettingsSaved() {
        return settingsSaved;
    }

}
