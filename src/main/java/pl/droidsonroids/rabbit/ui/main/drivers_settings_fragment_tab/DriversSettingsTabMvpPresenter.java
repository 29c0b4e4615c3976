/*
 * Each of the four intervals T1 to T4 has its own force-on, force-off and start and end picker
 * method, and setTimeFromPicker is the one method that names the interval by an int.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import java.util.Calendar;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.mvp.Presenter;

/**
 * Actions a settings tab page passes to its presenter.
 */
public interface DriversSettingsTabMvpPresenter extends Presenter<DriversSettingsTabView> {
    void setOutput(RabbitOutput output, int q);
    void showSettings();
    void onSummerCorrectionsOn();
    void onSummerCorrectionsOff();
    void resetGuard();
    void onSliderChanged(int value);
    void onCorrectionTextChanged(String text);
    void onWinterCorrectionsOn();
    void onWinterCorrectionsOff();
    void setCorrectionValue(Integer correction, int value);
    void setEditable(boolean editable);
    void addForceOnToLastInterval();
    void forceOnT1();
    void forceOffT1();
    /**
     * Coordinates arrive as raw strings, latitude first, and T1 is the only interval with an
     * astronomic setter.
     */
    void setAstronomicT1(String latitude, String longitude);
    void forceOnT2();
    void forceOffT2();
    void forceOnT3();
    void forceOffT3();
    void forceOnT4();
    void forceOffT4();
    void setTimeFromPicker(Calendar calendar, int intervalNumber);
    void openT1StartPicker();
    void openT1EndPicker();
    void openT2StartPicker();
    void openT2EndPicker();
    void openT3StartPicker();
    void openT3EndPicker();
    void openT4StartPicker();
    void openT4EndPicker();
    /**
     * Shifting exists from T1, T2 and T3 only; T4, the last of the four, can only be cleared.
     */
    void shiftIntervalsFromT1();
    void shiftIntervalsFromT2();
    void shiftIntervalsFromT3();
    void clearT4();
}
