/*
 * Actions the drivers-settings screen requests: loading the list, reading connection state and
 * starting an add.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface DriversSettingsSetPresenter extends Presenter<DriversSettingsSetView> {
    void loadDriversSettings();

    boolean isConnected();

    void addDriversSettings();
}
