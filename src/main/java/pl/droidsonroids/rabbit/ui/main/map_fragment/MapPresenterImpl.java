/*
 * Saves coordinates to preferences and to a Bluetooth device, and validates typed coordinates,
 * reporting every result through MapView. The constructor injects its collaborators and subscribes
 * to SkipEvent. Each such event shows a recover message and re-reads the device's last response,
 * and a successful read is reported as a save success. Both device calls time out after 5 seconds,
 * run on the io scheduler, deliver on the main thread, and on error close Bluetooth input and hide
 * progress. All subscriptions go through addSubscription.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.SkipEvent;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.SettingsEncoder;

public class MapPresenterImpl extends BasePresenter<MapView> implements MapPresenter {

    BluetoothController bluetoothController;
    EventRelay eventRelay;
    PreferencesStore preferencesStore;

    public MapPresenterImpl() {
        // Injection must come first, because eventRelay is null until this call fills it.
        RabbitApplication.getInstance().getComponent().injectMapFragment(this);
        addSubscription(eventRelay.ofType(SkipEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecoverResponse, MapPresenterImpl::logError));
    }

    /**
     * Called on the main thread for each SkipEvent on the relay.
     */
    private void onRecoverResponse(final SkipEvent s) {
        getView().showRecoverSuccess();
        recoverCoordinates();
    }

    private static void logError(final Throwable throwable) {
        throwable.printStackTrace();
    }

    private void recoverCoordinates() {
        getView().showProgress();
        // Errors, including the 5-second timeout, close input and hide progress as a failed save
        // does.
        addSubscription(bluetoothController.readLastResponse().timeout(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecoverSuccess, this::onSaveError));
    }

    /**
     * A successful read is reported to the user with the same message as a successful save.
     */
    private void onRecoverSuccess(final byte[] bytes) {
        getView().hideProgress();
        getView().showSaveSuccess();
    }

    @Override
    public void saveCoordinates(final float latitude, final float longitude) {
        getView().showProgress();
        preferencesStore.saveLongitude(longitude);
        preferencesStore.saveLatitude(latitude);
        // Preferences are written before the device write, so they keep the pair even if the write
        // fails or times out. The encoder takes longitude first.
        addSubscription(bluetoothController.writeConfig(SettingsEncoder.encodeCoordinates(longitude, latitude)).timeout(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveError));
    }

    private void onSaveSuccess(final byte[] bytes) {
        getView().hideProgress();
        getView().showSaveSuccess();
    }

    private void onSaveError(final Throwable throwable) {
        // Runs for any error, including a timeout, on both the save and recover paths.
        bluetoothController.closeInput();
        getView().hideProgress();
    }

    @Override
    public boolean validateCoordinates(final String latitude, final String longitude) {
        // Short-circuits, so when latitude fails, longitude is not checked and only one field
        // shows an error.
        return validateLatitude(latitude) && validateLongitude(longitude);
    }

    private boolean validateLatitude(final String latitude) {
        if (ByteUtils.isBlank(latitude)) {
            getView().showLatitudeError(R.string.FIELD_CANNOT_BE_EMPTY);
            return false;
        }

        final Float value = ByteUtils.parseFloat(latitude);
        // Bounds are inclusive: "60" and "-60" pass, "60.5" gets the higher-than error and "-61"
        // the lower-than error.
        if (value > 60.0) {
            getView().showLatitudeError(R.string.LATITUDE_HIGHER_THAN);
            return false;
        } else if (value < -60.0) {
            getView().showLatitudeError(R.string.LATITUDE_LOWER_THAN);
            return false;
        }

        return true;
    }

    private boolean validateLongitude(final String longitude) {
        if (ByteUtils.isBlank(longitude)) {
            getView().showLongitudeError(R.string.FIELD_CANNOT_BE_EMPTY);
            return false;
        }

        final Float value = ByteUtils.parseFloat(longitude);
        // For example, "180" gets the higher-than error and "-179.95" the lower-than error, while
        // "179" passes.
        if (value > 179.9) {
            getView().showLongitudeError(R.string.LONGITUDE_HIGHER_THAN);
            return false;
        } else if (value < -179.9) {
            getView().showLongitudeError(R.string.LONGITUDE_LOWER_THAN);
            return false;
        }

        return true;
    }

}
