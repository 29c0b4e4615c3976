/*
 * Keeps the two outputs Q1 and Q2, sends one of them to the device over Bluetooth, and stores
 * named copies of the pair. The constructor subscribes to the saved settings list and to output
 * and skip events on the event bus. Saving runs in stages: the name is checked against the stored
 * list, a close event is posted, and once two output events arrive the pair is written under that
 * name. Every subscription goes through addSubscription. Bluetooth work and saves run on the io
 * scheduler and report back on the main thread.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.CloseEvent;
import pl.droidsonroids.rabbit.bus.events.OutputEvent;
import pl.droidsonroids.rabbit.bus.events.SkipEvent;
import pl.droidsonroids.rabbit.storage.SettingsStore;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.model.RabbitOutputType;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.RabbitParser;
import pl.droidsonroids.rabbit.protocol2.SettingsEncoder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriversSettingsMainPresenterImpl extends BasePresenter<DriversSettingsMainView> implements DriversSettingsMainPresenter {

    /**
     * Set only by an accepted saveSettingsName and used as the name of the next saved pair.
     */
    private String settingsName;
    /**
     * The pair shown in the tabs and sent to the device; filled from the stored device and
     * overwritten by output events.
     */
    private DualRabbitOutputs dualOutputs = new DualRabbitOutputs();
    /**
     * Flips on each output event; true means one output has arrived and the next one completes the
     * pair.
     */
    private boolean firstOutputReady = false;
    /**
     * Guards sendSettings so a second skip event does not start another read while one is pending.
     */
    private boolean sending = false;

    /**
     * Saved settings, filled by the constructor's subscription and extended on each successful
     * save; isNameTaken reads it.
     */
    private List<DriversSettings> driversSettingsList;

    PreferencesStore preferencesStore;
    EventRelay eventBus;
    BluetoothController bluetoothController;
    Gson gson;

    public DriversSettingsMainPresenterImpl() {
        sending = false;

        // Injection must run before the subscriptions below, because they use eventBus.
        RabbitApplication.getInstance().getComponent().injectDriversSettingsMainFragment(this);

        addSubscription(SettingsStore.loadAllSettings().subscribe(this::setDriversSettingsList));

        addSubscription(eventBus.ofType(OutputEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOutputEvent));

        addSubscription(eventBus.ofType(SkipEvent.class)
                .subscribe(this::onSkipEvent));
    }


    private void setDriversSettingsList(List<DriversSettings> driversSettingsList) {
        this.driversSettingsList = driversSettingsList;
    }

    private void onSkipEvent(SkipEvent skipEvent) {
        sendSettings();
    }

    private void sendSettings() {
        if (!sending) {
            getView().showSendingProgress();

            // The read starts 500 ms after subscription and the timeout also counts from
            // subscription, so about 4.5 s remain for the answer.
            addSubscription(bluetoothController.readLastResponse()
                    .delay(500, TimeUnit.MILLISECONDS)
                    .timeout(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answer -> onResponseRead(answer), error -> onSendError(error)));

            // The flag is set after subscribing; because the work runs on the io scheduler, the
            // callbacks that clear it come later.
            sending = true;
        }
    }

    private void onResponseRead(byte[] answer) {
        sending = false;

        getView().hideSendingProgress();
        getView().showSendSuccess();
    }

    private void onSendError(Throwable error) {
        sending = false;

        // Both send paths end here on timeout or failure: the controller's input is closed and the
        // progress dialog removed, with no message shown.
        bluetoothController.closeInput();
        getView().hideSendingProgress();
    }

    private void onOutputEvent(OutputEvent event) {
        if (event.getOutputType() == RabbitOutputType.Q1) {
            dualOutputs.setQ1(event.getOutput());
        } else {
            dualOutputs.setQ2(event.getOutput());
        }

        // The count decides, not the type. Q1 then Q2 saves once, and so would two Q1 events in a
        // row, with the second overwriting the first.
        if (firstOutputReady) { // both outputs have arrived
            saveSettings();

            firstOutputReady = false;
        } else {
            firstOutputReady = true;
        }
    }

    private void saveSettings() {
        // A copy without row ids, so that each save stores its own rows and earlier sets keep theirs.
        DualRabbitOutputs copy = gson.fromJson(gson.toJson(dualOutputs), DualRabbitOutputs.class);
        // On success the new row joins driversSettingsList, so its name counts as taken for the
        // next saveSettingsName.
        addSubscription(SettingsStore.saveSettingsAsync(settingsName, copy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsSaved, this::onSaveError));
    }

    private void onSettingsSaved(DriversSettings settings) {
        driversSettingsList.add(settings);
        getView().showSaveSuccess();
    }

    private void onSaveError(Throwable throwable) {
        getView().showSaveError();
    }


    @Override
    public void loadOutputs() {
        // On a fresh pager the current item is 0, so the label names output 1.
        getView().updateBottomButton();

        RabbitDevice device = preferencesStore.loadDevice();

        dualOutputs.setQ1(device.getQ1());
        dualOutputs.setQ2(device.getQ2());

        getView().showOutputs(dualOutputs);
    }

    @Override
    public void sendSettingsForOutput(int index) {
        getView().showSendingProgress();

        // Waits until the link is ready, sends the encoded output with its index, waits 500 ms,
        // reads back through readBlock66, parses a device and stores it. One 5 s timeout covers
        // the whole chain up to the parsed device; for example, 3 s waiting plus the 0.5 s delay
        // leaves 1.5 s for sending and reading.
        addSubscription(bluetoothController.waitUntilReady()
                .flatMap(ready -> bluetoothController.sendByMode(SettingsEncoder.encodeOutput(getOutput(index)), index))
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(bytes -> bluetoothController.readBlock66())
                .map(RabbitParser::parseDevice)
                .doOnNext(preferencesStore::saveDevice)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> onSettingsSent(device), error -> onSendError(error)));
    }

    private void onSettingsSent(RabbitDevice device) {
        getView().hideSendingProgress();
        getView().showSendSuccess();
    }

    /**
     * Index 0 maps to Q1 and every other index to Q2, so tab 1 sends Q2.
     */
    private RabbitOutput getOutput(int index) {
        if (index == 0) {
            return dualOutputs.getQ1();
        } else {
            return dualOutputs.getQ2();
        }
    }

    @Override
    public void saveSettingsName(String settingsName) {
        // The checks run in this order, so each input gets one error. For example, "  ab " trims
        // to "ab" and is too short, unless a saved set already has that exact name, which reports
        // in use instead.
        settingsName = settingsName.trim();

        if (settingsName.equals("")) {
            getView().showNameEmptyError();

        } else if (isNameTaken(settingsName)) {
            getView().showNameInUseError();

        } else if (settingsName.length() < 3) {
            getView().showNameTooShortError();

        } else {
            getView().dismissNameDialog();

            this.settingsName = settingsName;

            // The name is stored before the close event is posted, so saves from later output
            // events use it.
            eventBus.post(new CloseEvent());
        }
    }

    private boolean isNameTaken(String settingsName) {
        for (DriversSettings settings : driversSettingsList) {
            // The match is exact and case-sensitive, so "Road" does not block "road".
            if (settings.getDriversSettingsName().equals(settingsName)) {
                return true;
            }
        }

        return false;
    }

    public void onSaveRequested() {
        getView().showNameDialog();
    }

    @Override
    public void onMenuInflated() {
        // Both items are revealed through posted tasks, which run after inflation has finished.
        getView().showSaveItemAsync();
        getView().showDisconnectItemAsync();
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        switch (itemId) {
            case R.id.save:
                onSaveRequested();
                break;

            case R.id.disconnect:
                // disconnect is not handled here
                break;

            case R.id.help:
                getView().showHelpDialog();
                break;
        }
    }
}
