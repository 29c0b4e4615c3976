/*
 * Calls the settings screen makes on its presenter: load outputs, send one output by tab index,
 * check a save name, and handle menu events.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface DriversSettingsMainPresenter extends Presenter<DriversSettingsMainView> {

    void loadOutputs();

    void sendSettingsForOutput(int index);

    void saveSettingsName(String settingsName);

    void onMenuItemSelected(int itemId);

    void onMenuInflated();

}
