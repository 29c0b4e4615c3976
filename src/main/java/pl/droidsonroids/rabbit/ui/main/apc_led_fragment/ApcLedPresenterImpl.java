/*
 * Holds one ApcLedSettings for the screen, updates it from the view's power, time and switch
 * callbacks, and sends it over Bluetooth on request. The isIdle flag stops a second power dialog
 * or time picker from opening: each open clears it and the view's dismiss listeners set it back
 * through enableInteraction. A send runs as one RxJava chain whose completion or failure hides the
 * progress dialog.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.DefaultEvent;
import pl.droidsonroids.rabbit.model.ApcLedSettings;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApcLedPresenterImpl extends BasePresenter<ApcLedView>
        implements ApcLedPresenter {

    /**
     * Built fresh with each presenter and never reloaded, so loadSettings shows whatever the
     * ApcLedSettings constructor starts with plus any edits made since.
     */
    private final ApcLedSettings settings;
    // False while a dialog or time picker is open, so that no second one is opened
    private boolean isIdle = true;

    @Inject
    BluetoothController bluetoothController;

    @Inject
    EventRelay eventBus;

    public ApcLedPresenterImpl() {
        // Injection runs before the settings exist, so bluetoothController and eventBus are set by
        // the end of the constructor.
        RabbitApplication.getInstance().getComponent().injectApcLedFragment(this);
        settings = new ApcLedSettings();
    }

    @Override
    public void onFirstPowerClicked() {
        if (isIdle) {
            // The dialog must be shown first, because the next two calls use the seek bar and
            // label it looks up; showPower is called as well since setProgress reports only a
            // change, and an unchanged value would leave the label unset.
            getView().showPowerDialog();
            getView().setPowerProgress(settings.getFirstInterval().getPowerPercentage());
            getView().showPower(settings.getFirstInterval().getPowerPercentage());
            getView().openFirstPowerDialog();
            // Stays false until the dismiss listener calls enableInteraction.
            isIdle = false;
        }
    }

    @Override
    public void onSecondPowerClicked() {
        if (isIdle) {
            getView().showPowerDialog();
            getView().setPowerProgress(settings.getSecondInterval().getPowerPercentage());
            getView().showPower(settings.getSecondInterval().getPowerPercentage());
            getView().openSecondPowerDialog();
            isIdle = false;
        }
    }

    @Override
    public void loadSettings() {
        getView().showSettings(settings);
    }

    @Override
    public void onIntervalPicked(Calendar calendar, int id) {
        // Ids come from the openTimePicker calls below: 1 and 2 are the first interval's start and
        // end, 3 and 4 the second's; any other id is ignored.
        switch (id) {
            case 1:
                getView().showFirstIntervalFrom(calendar);
                settings.getFirstInterval().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                settings.getFirstInterval().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 2:
                getView().showFirstIntervalTo(calendar);
                settings.getFirstInterval().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                settings.getFirstInterval().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 3:
                getView().showSecondIntervalFrom(calendar);
                settings.getSecondInterval().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                settings.getSecondInterval().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 4:
                getView().showSecondIntervalTo(calendar);
                settings.getSecondInterval().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                settings.getSecondInterval().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
        }
    }

    @Override
    public void onFirstFromClicked() {
        if (isIdle) {
            // Today's date in the default time zone with hour and minute replaced; only those two
            // fields are read back later.
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.set(Calendar.HOUR_OF_DAY, settings.getFirstInterval().getStartHour());
            timeCalendar.set(Calendar.MINUTE, settings.getFirstInterval().getStartMinutes());
            getView().openTimePicker(timeCalendar, 1);
            isIdle = false;
        }
    }

    @Override
    public void onFirstToClicked() {
        if (isIdle) {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.set(Calendar.HOUR_OF_DAY, settings.getFirstInterval().getEndHour());
            timeCalendar.set(Calendar.MINUTE, settings.getFirstInterval().getEndMinutes());
            getView().openTimePicker(timeCalendar, 2);
            isIdle = false;
        }
    }

    @Override
    public void onSecondFromClicked() {
        if (isIdle) {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.set(Calendar.HOUR_OF_DAY, settings.getSecondInterval().getStartHour());
            timeCalendar.set(Calendar.MINUTE, settings.getSecondInterval().getStartMinutes());
            getView().openTimePicker(timeCalendar, 3);
            isIdle = false;
        }
    }

    @Override
    public void onSecondToClicked() {
        if (isIdle) {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.set(Calendar.HOUR_OF_DAY, settings.getSecondInterval().getEndHour());
            timeCalendar.set(Calendar.MINUTE, settings.getSecondInterval().getEndMinutes());
            getView().openTimePicker(timeCalendar, 4);
            isIdle = false;
        }
    }

    @Override
    public void setShouldSend(int id, boolean shouldSet) {
        // 0 is Q1 and 1 is Q2, matching the fragment's switches; other ids do nothing.
        switch (id) {
            case 0:
                settings.setShouldSendQ1(shouldSet);
                break;
            case 1:
                settings.setShouldSendQ2(shouldSet);
                break;
        }
    }

    @Override
    public void sendSettings() {
        // Progress is shown before subscribing, so onSendFinished or onSendFailed has a dialog to
        // hide.
        getView().showSendingProgress();
        // The chain waits for the controller to be ready, then applies the settings; the 5-second
        // timeout covers both steps and fails the chain through onSendFailed, the work runs on the
        // io scheduler and results arrive on the main thread.
        addSubscription(bluetoothController.waitUntilReady()
                .flatMap(this::buildSendRequest)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSendSucceeded, this::onSendFailed, this::onSendFinished));
    }

    private Observable<Boolean> buildSendRequest(Boolean b) {
        // The readiness value is ignored; settings are read when the controller reports ready, so
        // edits made before then are included.
        return bluetoothController.applyLedSettings(settings);
    }

    private void onSendSucceeded(Boolean b) {
        // Runs for each value the request emits, showing success and posting a DefaultEvent on the
        // relay each time.
        getView().showSendSuccess();
        eventBus.post(new DefaultEvent());
    }

    private void onSendFinished() {
        getView().hideSendingProgress();
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        // Only the help item is handled; other ids are ignored.
        if (itemId == R.id.help) {
            getView().showHelp();
        }
    }

    @Override
    public void enableInteraction() {
        isIdle = true;
    }

    @Override
    public void onPowerProgressChanged(int progress) {
        // Power goes in steps of 6 percent, only the full 100 is kept as it is
        if (progress == 100) {
            getView().showPower(progress);
        } else {
            // For example 57 shows 54, 5 shows 0, and 100 shows 100.
            int rest = progress % 6;
            getView().showPower(progress - rest);
        }
    }

    @Override
    public void setPowerFromText(int code, String power) {
        // Code 9 sets the first interval and 10 the second; the string comes from String.valueOf
        // of an int, so Integer.valueOf parses it.
        switch (code) {
            case 9:
                settings.getFirstInterval().setPowerPercentage(Integer.valueOf(power));
                break;
            case 10:
                settings.getSecondInterval().setPowerPercentage(Integer.valueOf(power));
                break;
        }
    }


    private void onSendFailed(Throwable throwable) {
        // On failure the progress dialog is hidden here, because onSendFinished runs only on
        // completion.
        getView().showSendFailure();
        bluetoothController.closeInput();
        getView().hideSendingProgress();
    }
}
