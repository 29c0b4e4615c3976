/*
 * Declares what DriversSettingsFragment asks of its presenter: loading, sending, creating,
 * renaming and removing named settings, menu handling, and name and saved-state queries.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import pl.droidsonroids.rabbit.model.database.DriversSettings;

public interface DriversSettingsPresenter extends pl.droidsonroids.rabbit.mvp.Presenter<DriversSettingsView> {
    void setSettings(DriversSettings settings);


    void sendSettingsForOutput(int currentItem);

    void createSettings(String name);

    void renameSettings(String name);

    void removeSettings();

    void updateMenu();

    void onMenuItemClicked(int itemId);

    String getSettingsName();

    boolean isSettingsSaved();
}
