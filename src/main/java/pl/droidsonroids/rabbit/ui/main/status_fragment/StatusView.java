/*
 * Calls the status presenter makes on its screen: showing a parsed device and its two outputs,
 * progress and messages by resource id, date errors, help, the time-offset value and the retry
 * button.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitOutput;

public interface StatusView extends MvpView {
    void showDevice(RabbitDevice status);
    void setRefreshing(boolean refreshing);
    void hideProgress();
    void showMessage(int messageResId);
    void showQ1Times(String onTime, String offTime);
    void showQ2Times(String onTime, String offTime);
    void showDateError();
    void showHelp();
    void showRetryButton();
    void setOffset(int offset);
    void showOutputs(RabbitOutput q1, RabbitOutput q2);
}
