/*
 * Contract the tab presenter drives to show one output's settings. It covers correction setters,
 * per-interval rows T1 to T4 with their force or astronomic markers, time pickers, and notices for
 * cleared or shifted intervals. Picker and correction prompts are only requested after the
 * presenter clears its ready flag, so further prompts stay blocked until the presenter's
 * resetGuard runs. Picked times come back through the presenter's setTimeFromPicker.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import java.util.Calendar;

import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.mvp.MvpView;

/**
 * View for one output tab. Correction values reach setCorrectionValue shifted by
 * +Constants.MAX_CORRECTION, so -MAX_CORRECTION..MAX_CORRECTION arrives as 0..2*MAX_CORRECTION.
 */
public interface DriversSettingsTabView extends MvpView {

    /**
     * Receives the output's raw summer on/off corrections from showSettings, which calls
     * setWinterCorrections just before it.
     */
    void setSummerCorrections(int onSummerCorrection, int offSummerCorrection);

    /**
     * Receives either a slider step rounded to a multiple of 5 or a typed value shifted by
     * MAX_CORRECTION.
     */
    void setSliderValue(int value);

    void showMessage(int messageResId);

    void showSummerOnControls();

    void showSummerOnExtras();

    void showSummerOffControls();

    void showSummerOffExtras();

    void setWinterCorrections(int onWinterCorrection, int offWinterCorrection);

    void showTooHigh();

    void showTooLow();

    /**
     * Called only for empty, lone "-" or in-range text; out-of-range text goes to showTooHigh or
     * showTooLow instead.
     */
    void setCorrectionValue(int correctionValue);

    void showWinterOnControls();

    void showWinterOnMessage();

    void showWinterOffMessage();

    void showWinterOffControls();

    /**
     * The presenter keeps only HOUR_OF_DAY and MINUTE from the Calendars passed to the start and
     * end methods.
     */
    void showT1Start(Calendar t1Start);

    void showT1End(Calendar t1End);

    void showAstronomicControls();

    void showT1Interval(RabbitInterval t1);

    void showT1Controls();

    void showT1Astronomic();

    void showT2Interval(RabbitInterval interval);

    void showT1ForceOn();

    void showT1ForceOff();

    void showT3Interval(RabbitInterval interval);

    void showT2ForceOn();

    void showT2ForceOff();

    void showT4Interval(RabbitInterval interval);

    void showT3ForceOn();

    void showT3ForceOff();

    void showT4ForceOn();

    void showT4ForceOff();

    void showT2Start(Calendar t2Start);

    void showT2End(Calendar t2End);

    void showT3Start(Calendar t3Start);

    void showT3End(Calendar t3End);

    void showT4Start(Calendar t4Start);

    void showT4End(Calendar t4End);

    void showT1StartPicker();

    void showT1EndPicker();

    void showT2StartPicker();

    void showT2EndPicker();

    void showT3StartPicker();

    void showT3EndPicker();

    void showT4StartPicker();

    void showT4EndPicker();

    void showRefresh();

    /**
     * Called at the end of every T4 repaint, and also just before addForceOnToLastInterval sets
     * T4.
     */
    void showT4Cleared();

    void showT3T4Cleared();

    void showT2T4Cleared();

    void showAllCleared();

    /**
     * Always followed by showRefresh: in clearT4 and in each shift where T4 had been in use.
     */
    void showIntervalsShifted();

}
