/*
 * Callbacks the presenter uses to drive the drivers-settings screen: fill the list, reveal the
 * empty state and toggle the disconnect menu item.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import java.util.List;

import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.MvpView;

public interface DriversSettingsSetView extends MvpView {
    void showDrivers(List<DriversSettings> driversSettingsList);
    void showEmptyState();
    void setDisconnectItemVisible(boolean visible);
}
