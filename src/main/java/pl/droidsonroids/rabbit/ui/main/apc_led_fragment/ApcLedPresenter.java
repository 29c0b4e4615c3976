/*
 * Click handlers for the two power settings and the four interval ends, a picker result,
 * per-output send flags and a final sendSettings, all returning nothing.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import java.util.Calendar;
import pl.droidsonroids.rabbit.mvp.Presenter;

/**
 * Actions the APC LED page passes to its presenter.
 */
public interface ApcLedPresenter extends Presenter<ApcLedView> {
    void onFirstPowerClicked();
    void onSecondPowerClicked();
    void loadSettings();
    /**
     * Mirrors the Calendar and int id pair that ApcLedView.openTimePicker takes.
     */
    void onIntervalPicked(Calendar calendar, int id);
    void onFirstFromClicked();
    void onFirstToClicked();
    void onSecondFromClicked();
    void onSecondToClicked();
    void setShouldSend(int id, boolean shouldSet);
    void sendSettings();
    void onMenuItemSelected(int itemId);
    void enableInteraction();
    void onPowerProgressChanged(int progress);
    void setPowerFromText(int code, String power);
}
