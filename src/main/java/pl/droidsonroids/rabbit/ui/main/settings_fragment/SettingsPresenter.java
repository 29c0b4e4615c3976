/*
 * Presenter calls for PINs and firmware. Only downloadFirmware, loadDownloadedFirmwareVersion and
 * flashFirmware take a Context; PINs arrive as plain strings through addPin and changePin, and
 * removePin takes none.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import android.content.Context;
import pl.droidsonroids.rabbit.mvp.Presenter;

/**
 * Actions the preferences page passes to its presenter.
 */
public interface SettingsPresenter extends Presenter<SettingsView> {
    void loadFirmwareInfo();
    void showAddPinDialog();
    void removePin();
    void showChangePinDialog();
    void addPin(String pin);
    void changePin(String pin);
    void updateMenu();
    void updateFirmware();
    void downloadFirmware(Context context, String url);
    void loadDownloadedFirmwareVersion(Context context);
    void enableDialogs();
    void flashFirmware(Context context);
}
