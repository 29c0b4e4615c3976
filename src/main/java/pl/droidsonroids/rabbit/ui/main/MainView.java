/*
 * Declares only void callbacks, so the presenter drives the screen one way: it pushes titles,
 * pages, snackbars and progress state and gets nothing back, and showDriversSettings is the one
 * method that hands over a model object.
 */
package pl.droidsonroids.rabbit.ui.main;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

/**
 * Screen operations of the main activity that its presenter calls.
 */
public interface MainView extends MvpView {
    void showPage(String tag);
    void showConnectionStatus(boolean isConnected);
    void showStatusTitle();
    void showDriversSettingsSetTitle();
    void showDriversSettingsTitle();
    void showNewDriversSettings();
    void showConnectionLostSnackbar();
    void showDriversSettings(DriversSettings driversSettings);
    void showPreferencesTitle();
    void showTitle(String title);
    void showPowerOutageTitle();
    void showConnectionProgress();
    void hideConnectionProgress();
    void showRecoveredSnackbar();
    /**
     * Takes latitude before longitude, the reverse of MapLocationEvent's constructor order, so
     * values taken from that event go in here the other way round.
     */
    void showMap(float latitude, float longitude);
    void showSupportTitle();
    void showApcLedSnackbar();
    void showApcLedTitle();
    void setToolbarElevation(boolean useElevation);
    void onConnectionLost();
    void showSettingsRemovedSnackbar(String itemName);
}
