/*
 * Calls MainActivity makes on its presenter: drawer and menu clicks, connection flag, Bluetooth
 * shutdown and release.
 */
package pl.droidsonroids.rabbit.ui.main;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface MainPresenter extends Presenter<MainView> {

    void onNavigationItemClicked(int id);

    void setConnected(boolean connected);

    void onMenuItemClicked(int id);

    void stopMonitoring();

    void releaseResources();

}
