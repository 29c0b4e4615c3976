/*
 * Drives the status screen from Bluetooth reads and writes, with state shared between callbacks.
 * device holds the last parsed status, sending marks a write in progress, refreshSubscription is
 * the polling chain and timeOffset is the offset to send. Every chain waits for
 * bluetoothController.waitUntilReady, works on the io scheduler and delivers on the Android main
 * thread. Writes follow one pattern: show SENDING, set sending, cancel polling, write, wait 400
 * ms, then call refresh. Errors in every Bluetooth chain go to onError, and each IdleEvent from
 * the event bus also triggers refresh.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.IdleEvent;
import pl.droidsonroids.rabbit.bus.events.MapLocationEvent;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.protocol2.RabbitParser;
import pl.droidsonroids.rabbit.protocol2.SettingsEncoder;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Status screen presenter. It reads status block 66 over Bluetooth and shows it. After a
 * successful read it reads again every 5 s. Writes cancel those reads and refresh when they
 * finish.
 */
public class StatusPresenterImpl extends BasePresenter<StatusView> implements StatusPresenter {
    /**
     * Package-private so the members injector can assign them; they are null until the
     * constructor's injection call runs.
     */
    BluetoothController bluetoothController;
    Gson gson;
    PreferencesStore preferencesStore;
    EventRelay eventBus;
    /**
     * Null until the first successful read; setDeviceName, openLocation, onRetry and loadOutputs
     * read it, so they need a read first.
     */
    private RabbitDevice device;
    /**
     * Set when a write starts and cleared by applyDeviceData or onError; while it is true, refresh
     * skips the CONNECTING message.
     */
    private boolean sending = false;
    /**
     * The polling chain; it is also registered through addSubscription, so the base class holds it
     * too.
     */
    private Subscription refreshSubscription;
    /**
     * Offset written by sendTimeOffset; onRetry loads it from the device and onOffsetChanged
     * replaces it.
     */
    private int timeOffset;

    public StatusPresenterImpl() {
        // Injection has to run first, because the next statement reads eventBus.
        RabbitApplication.getInstance().getComponent().injectStatusFragment(this);
        addSubscription(eventBus.ofType(IdleEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((it) -> {
                    onIdleEvent(it);
                }));
    }

    private void onIdleEvent(IdleEvent it) {
        refresh();
    }


    @Override
    public void refresh() {
        // When not connected nothing happens, not even a message.
        if (bluetoothController.isConnected()) {
            if (!sending) {
                getView().showMessage(R.string.CONNECTING);
            }
            getView().setRefreshing(false);
            // The 10 s timeout spans both waiting for readiness and the read; when it fires,
            // onError runs and polling is not started.
            addSubscription(bluetoothController.waitUntilReady()
                    .flatMap(it -> fetchDeviceStatus(it))
                    .timeout(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                        onStatusReceived(bytes);
                    }, error -> {
                        onError(error);
                    }));
        }
    }

    /**
     * The readiness value is ignored; it only gates the read.
     */
    private Observable<byte[]> fetchDeviceStatus(Boolean aBoolean) {
        return bluetoothController
                .readBlock66();
    }

    /**
     * A successful read shows the data, then arms the delayed reads in startRefreshing, one every 5 s.
     */
    private void onStatusReceived(byte[] status) {
        applyDeviceData(status);
        startRefreshing();
    }

    /**
     * Unlike stopPolling, this also drops the reference.
     */
    private void cancelRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    private void applyDeviceData(byte[] status) {
        device = RabbitParser.parseDevice(status);
        // The parsed name and MAC are replaced by those of the connected Bluetooth device.
        device.setName(bluetoothController.getDevice().getName());
        device.setMacAddress(bluetoothController.getDevice().getAddress());

        // Saved before the local alias is applied below, so the stored device carries the
        // Bluetooth name.
        preferencesStore.saveDevice(device);

        // A name saved by setDeviceName under this MAC wins; without one, the Bluetooth name
        // stays.
        device.setName(preferencesStore.getString(device.getMacAddress(), bluetoothController.getDevice().getName()));
        // Passes the field itself, assigned just above, so the parameter and this.device are the
        // same object here.
        correctCoordinates(device);

        getView().showDevice(device);
        showQ1Times(device.getQ1());
        showQ2Times(device.getQ2());
        getView().hideProgress();
        sending = false;
    }

    private void correctCoordinates(RabbitDevice device) {
        // takes the stored coordinates when they agree with the device's to one decimal place
        if (latitudeMatches(this.device.getLatitude()) && longitudeMatches(this.device.getLongitude())) {
            // Example: a device value of 52.23 and a stored 52.21 both format to 52.2, so the
            // stored value replaces it; a stored 52.31 gives 52.3 and the device value stays. Both
            // axes must match.
            this.device.setLatitude(preferencesStore.getLatitude(device.getLatitude()));
            this.device.setLongitude(preferencesStore.getLongitude(device.getLongitude()));
        }
    }

    private boolean latitudeMatches(float latitude) {
        // Both sides use the default locale, so the decimal separator cannot make equal values
        // differ.
        return String.format("%.1f", latitude).equals(String.format("%.1f", preferencesStore.getLatitude(latitude)));
    }

    private boolean longitudeMatches(float longitude) {
        return String.format("%.1f", longitude).equals(String.format("%.1f", preferencesStore.getLongitude(longitude)));
    }

    private void showQ1Times(RabbitOutput q1) {
        // Only the type of T1 decides; any type other than ASTRONOMIC shows the --:--
        // placeholders.
        if (q1.getT1().getType() == RabbitIntervalType.ASTRONOMIC)
            getView().showQ1Times(q1.getOnTime(), q1.getOffTime());
        else
            getView().showQ1Times("--:--", "--:--");
    }

    private void showQ2Times(RabbitOutput q2) {
        if (q2.getT1().getType() == RabbitIntervalType.ASTRONOMIC)
            getView().showQ2Times(q2.getOnTime(), q2.getOffTime());
        else
            getView().showQ2Times("--:--", "--:--");
    }

    /**
     * Results go to applyDeviceData rather than onStatusReceived, so a tick does not start another
     * polling chain.
     */
    public void startRefreshing() {
        // interval does not wait for a read to finish, and flatMap starts each read as soon as its
        // tick arrives, so a read slower than 5 s overlaps the next one; this chain has no
        // timeout.
        refreshSubscription = bluetoothController.waitUntilReady()
                .flatMap(StatusPresenterImpl::refreshDelay5s)
                .flatMap(it -> fetchAfterDelay(it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> applyDeviceData(bytes), error -> onError(error));

        addSubscription(refreshSubscription);
    }

    private static Observable<Long> refreshDelay5s(Boolean aBoolean) {
        // The first tick comes 5 s after subscription, then one every 5 s.
        return Observable.interval(5L, TimeUnit.SECONDS);
    }

    private Observable<byte[]> fetchAfterDelay(Long aLong) {
        return bluetoothController
                .readBlock66();
    }

    /**
     * Stored under the device's MAC; the screen shows the name only after the next read applies it
     * in applyDeviceData.
     */
    @Override
    public void setDeviceName(String name) {
        // just saving name locally
        preferencesStore.putString(device.getMacAddress(), name);
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // Any other item id is ignored.
        if (itemId == R.id.help) {
            getView().showHelp();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // The year must be 2016 to 2099 inclusive; a date in 2015 shows the date error and sends
        // nothing.
        if (isDateInRange(date)) {
            getView().showMessage(R.string.SENDING);
            sending = true;
            // Polling starts again only after a refresh succeeds, through onStatusReceived.
            cancelRefresh();
            addSubscription(bluetoothController.waitUntilReady()
                    .flatMap(aBoolean -> sendDateRequest(date, aBoolean))
                    .flatMap(StatusPresenterImpl::delayBeforeDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refreshAfterDate, error -> onError(error)));
        } else {
            getView().showDateError();
        }
    }

    private Observable<byte[]> sendDateRequest(Date date, Boolean aBoolean) {
        return bluetoothController.writeParameters(SettingsEncoder.encodeTime(date));
    }

    private static Observable<Long> delayBeforeDate(byte[] it) {
        // The written bytes are ignored; the 400 ms timer only spaces the write from the next
        // refresh.
        return Observable.timer(400, TimeUnit.MILLISECONDS);
    }

    private void refreshAfterDate(Long aLong) {
        refresh();
    }

    private boolean isDateInRange(Date date) {
        // Uses the default time zone, so the year of an instant near New Year depends on the
        // phone's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        return year >= 2016 && year <= 2099;
    }

    @Override
    public void stopPolling() {
        // Unsubscribes but keeps the reference, unlike cancelRefresh.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    public void saveDevice(RabbitDevice device) {
        getView().showMessage(R.string.SENDING);
        sending = true;
        cancelRefresh();
        // The 5 s timeout covers waiting for readiness, the write and the 400 ms pause; onError
        // runs when it fires.
        addSubscription(bluetoothController.waitUntilReady()
                .flatMap(aBoolean -> sendDeviceRequest(device, aBoolean))
                .flatMap(StatusPresenterImpl::delayBeforeDevice)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshAfterDevice, error -> onError(error)));
    }

    private Observable<byte[]> sendDeviceRequest(RabbitDevice device, Boolean aBoolean) {
        return bluetoothController.writeState(SettingsEncoder.encodeDeviceFlags(device));
    }

    private static Observable<Long> delayBeforeDevice(byte[] it) {
        return Observable.timer(400, TimeUnit.MILLISECONDS);
    }

    private void refreshAfterDevice(Long aLong) {
        refresh();
    }

    @Override
    public void openLocation() {
        eventBus.post(new MapLocationEvent(device.getLongitude(), device.getLatitude()));
    }

    @Override
    public void onRetry() {
        // Resets the offset to the device's current GMT value, so a send without changes writes
        // that value back.
        timeOffset = device.getGmt();
        getView().showRetryButton();
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Example: offset 15 gives 3, and 0 gives -12.
        timeOffset = offset - 12;
        getView().setOffset(timeOffset);
    }

    @Override
    public void sendTimeOffset() {
        getView().showMessage(R.string.SENDING);
        sending = true;
        cancelRefresh();
        addSubscription(bluetoothController.waitUntilReady()
                .flatMap(aBoolean -> sendTimeOffsetRequest(aBoolean))
                .flatMap(StatusPresenterImpl::delayBeforeStatus)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshAfterOffset, error -> onError(error)));
    }

    private Observable<byte[]> sendTimeOffsetRequest(Boolean aBoolean) {
        // Sends the device's offset from when the dialog opened, or the last one that
        // onOffsetChanged stored.
        return bluetoothController.writeExtraConfig(SettingsEncoder.encodeUInt16(timeOffset));
    }

    private static Observable<Long> delayBeforeStatus(byte[] it) {
        return Observable.timer(400, TimeUnit.MILLISECONDS);
    }

    private void refreshAfterOffset(Long aLong) {
        refresh();
    }

    @Override
    public void loadOutputs() {
        // Shows the outputs cached from the last read, with no Bluetooth call.
        getView().showOutputs(device.getQ1(), device.getQ2());
    }

    @Override
    public void updateDevice(RabbitDevice device) {
        getView().showMessage(R.string.SENDING);
        sending = true;
        cancelRefresh();
        addSubscription(bluetoothController.waitUntilReady()
                .flatMap(aBoolean -> sendDeviceUpdate(device, aBoolean))
                .flatMap(StatusPresenterImpl::shortDelay)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshAfterOther, error -> onError(error)));
    }

    /**
     * sendRawCommand8 returns Observable<Object>, which is why shortDelay takes an Object.
     */
    private Observable<Object> sendDeviceUpdate(RabbitDevice device, Boolean aBoolean) {
        return bluetoothController.sendRawCommand8(SettingsEncoder.encodeWorkingTimes(device));
    }

    private static Observable<Long> shortDelay(Object it) {
        return Observable.timer(400, TimeUnit.MILLISECONDS);
    }

    private void refreshAfterOther(Long aLong) {
        refresh();
    }

    private void onError(Throwable error) {
        // Polling is not restarted here; it resumes only after a later refresh succeeds, for
        // example on the next IdleEvent.
        bluetoothController.closeInput();
        getView().hideProgress();
        sending = false;
    }
}
