/*
 * Void commands for this page; only showOutputs carries data, while the name dialog, its three
 * errors, sending progress and the save, send and menu results are switched by argument-free
 * calls.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;

/**
 * Screen operations of the connected controller's settings page.
 */
public interface DriversSettingsMainView extends MvpView {
    void showOutputs(DualRabbitOutputs dualOutputs);
    void updateBottomButton();
    void showNameDialog();
    void showNameEmptyError();
    void showNameTooShortError();
    void showNameInUseError();
    void dismissNameDialog();
    void showSendingProgress();
    void hideSendingProgress();
    void showSaveSuccess();
    void showSaveError();
    void showSendSuccess();
    void showSaveItemAsync();
    void showDisconnectItemAsync();
    void showHelpDialog();
}
