/*
 * Presenter contract: show the saved issues, or fetch more from the device.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface PowerOutagePresenter extends Presenter<PowerOutageView> {
    void loadPowerIssues();

    void fetchPowerIssues();
}
