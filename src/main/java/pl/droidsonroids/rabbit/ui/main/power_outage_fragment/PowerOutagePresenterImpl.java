/*
 * Presenter for the power outage screen. loadPowerIssues shows the issues saved with the device in
 * preferences. fetchPowerIssues reads via readBlock600 and parses the result with
 * RabbitParser.parseLongPowerIssues. It hands the issues to the view to append, with a progress
 * dialog shown until the result or an error arrives.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.model.PowerIssue;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.protocol2.RabbitParser;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public class PowerOutagePresenterImpl extends BasePresenter<PowerOutageView> implements PowerOutagePresenter {

    @Inject
    PreferencesStore preferencesStore;

    @Inject
    BluetoothController bluetoothController;

    RabbitDevice device;

    public PowerOutagePresenterImpl() {
        // Injection runs in the constructor, so both injected fields are set before any other
        // method is called.
        RabbitApplication.getInstance().getComponent().injectPowerOutageFragment(this);
    }

    @Override
    public void loadPowerIssues() {
        device = preferencesStore.loadDevice();
        getView().showPowerIssues(device.getPowerIssues());
    }

    @Override
    public void fetchPowerIssues() {
        getView().showProgressDialog(R.string.CONNECTING);
        // Reading and parsing run on the io scheduler and results arrive on the main thread, where
        // the view can be touched. If no parsed item comes within 10 seconds, the timeout emits an
        // error that goes to onPowerIssuesError.
        addSubscription(
                bluetoothController.readBlock600()
                        .map(RabbitParser::parseLongPowerIssues)
                        .timeout(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPowerIssuesLoaded, this::onPowerIssuesError)
        );
    }

    private void onPowerIssuesLoaded(List<PowerIssue> powerIssues) {
        getView().hideProgressDialog();
        getView().appendPowerIssues(powerIssues);
    }

    private void onPowerIssuesError(Throwable throwable) {
        throwable.printStackTrace();
        // On any error, including the timeout, the Bluetooth input is closed and nothing is
        // appended, so the fetch button stays visible.
        bluetoothController.closeInput();
        getView().hideProgressDialog();
    }
}
