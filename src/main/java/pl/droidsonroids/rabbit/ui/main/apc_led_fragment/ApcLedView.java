/*
 * Void commands the presenter issues to the APC LED page: two power dialogs, a power percentage,
 * four interval time fields, the whole ApcLedSettings model, and send progress, success and
 * failure states.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;
import java.util.Calendar;
import pl.droidsonroids.rabbit.model.ApcLedSettings;

/**
 * Screen operations of the APC LED page.
 */
public interface ApcLedView extends MvpView {
    void showPowerDialog();
    void showPower(int progress);
    void openFirstPowerDialog();
    void setPowerProgress(int powerPercentage);
    void openSecondPowerDialog();
    void showSettings(ApcLedSettings settings);
    /**
     * Pairs with ApcLedPresenter.onIntervalPicked, which takes the same Calendar and int id.
     */
    void openTimePicker(Calendar calendarConfigurator, int id);
    void showFirstIntervalFrom(Calendar timeCalendar);
    void showFirstIntervalTo(Calendar timeCalendar);
    void showSecondIntervalFrom(Calendar timeCalendar);
    void showSecondIntervalTo(Calendar timeCalendar);
    void showSendSuccess();
    void showSendingProgress();
    void hideSendingProgress();
    void showSendFailure();
    void showHelp();
}
