/*
 * Lists the calls a settings presenter makes on its screen. show* methods open a screen, editor or
 * state, set* methods push current values such as brightness, volume, language or device name, and
 * the hide* methods remove elements.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;

public interface SettingsView extends MvpView {

    void hideProgress();
    void setBrightness(int brightness);
    void showRetryButton();
    void showDateEditor();
    void showTimeEditor();
    void showIntervalEditor();
    void setFileVersion(String fileVersion);
    void hideDisconnectItem();
    void showInfo();
    void showLicenses();
    void showError();
    void showThemes();
    void showDisconnected();
    void showNotifications();
    void showAlarms();
    void setDeviceName(String name);
    void showFirmware();
    /**
     * Takes a boxed Integer, unlike the int setters, so callers may pass null.
     */
    void setIntervalValue(Integer value);
    void showRestore();
    void showAbout();
    void showAdvanced();
    void showReset();
    void showSchedule();
    void setLanguage(String language);
    void showUnits();
    void showPrivacy();
    void showLogout();
    void showBackup();
    void showLocationEditor();
    void setVolume(int volume);
    void showDeviceList();
    void showSendFailure();
}
