/*
 * Presenter for the drivers-settings list. It reads all settings from SettingsStore on an IO
 * thread and hands them to the view on the main thread. It reports connection state from
 * BluetoothController and posts a CancelEvent when the user asks to add settings. Dependencies are
 * injected in the constructor before the RefreshEvent subscription is built, because that
 * subscription needs eventBus. Every subscription is registered through addSubscription.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.CancelEvent;
import pl.droidsonroids.rabbit.bus.events.RefreshEvent;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.storage.SettingsStore;

public class DriversSettingsSetPresenterImpl extends BasePresenter<DriversSettingsSetView> implements DriversSettingsSetPresenter {
    EventRelay eventBus;
    BluetoothController bluetoothController;

    public DriversSettingsSetPresenterImpl() {
        RabbitApplication.getInstance().getComponent().injectDriversSettingsSetFragment(this);
        addSubscription(
                eventBus.ofType(RefreshEvent.class)
                        .delay(300L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSettingsEvent));
    }

    /**
     * A RefreshEvent arrives here 300 ms after it is posted. It hides the disconnect menu item,
     * but only while a view is still attached.
     */
    private void onSettingsEvent(RefreshEvent settingsEvent) {
        if (getView() != null)
            getView().setDisconnectItemVisible(false);
    }

    @Override
    public void loadDriversSettings() {
        addSubscription(
                SettingsStore.loadAllSettings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSettingsLoaded));
    }

    private void onSettingsLoaded(List<DriversSettings> driversSettingsList) {
        // showDrivers runs even for an empty list, so the adapter is set before the empty-state
        // layout is made visible.
        getView().showDrivers(driversSettingsList);
        if(driversSettingsList.isEmpty()){
            getView().showEmptyState();
        }
    }

    @Override
    public boolean isConnected() {
        return bluetoothController.isConnected();
    }

    @Override
    public void addDriversSettings() {
        // Adding is not done here; the presenter only posts a CancelEvent for other subscribers on
        // the bus to act on.
        eventBus.post(new CancelEvent());
    }
}
