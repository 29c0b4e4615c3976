/*
 * Callbacks the presenter drives: show the saved list, append fetched issues, and show or hide a
 * titled progress dialog.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import java.util.List;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.PowerIssue;

public interface PowerOutageView extends MvpView {

    void showPowerIssues(List<PowerIssue> powerIssues);

    void showProgressDialog(int resTitle);

    void hideProgressDialog();

    void appendPowerIssues(List<PowerIssue> powerIssues);
}
