/*
 * Only showOutputs carries data, a DualRabbitOutputs; every other method takes no arguments, so
 * the presenter picks which button, name error, dialog or result to show and the view displays it.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;

/**
 * Screen operations of the saved settings editor.
 */
public interface DriversSettingsView extends MvpView {
    void showOutputs(DualRabbitOutputs outputs);
    void showSaveButton();
    void showSendButton();
    void showEnterNameDialog();
    void showNameCannotBeEmptyError();
    void showSendingLabel();
    void showHelp();
    void dismissNameDialog();
    /**
     * Empty, too short and already used names each have a separate error method rather than one
     * method with a message.
     */
    void showNameTooShortError();
    void showDisconnectAction();
    void showSaveError();
    void showSaveSuccess();
    void showNameInUseError();
    void showProgressDialog();
    void hideProgressDialog();
    void showEditMenuItems();
    void showRemoveConfirmation();
    void onDisconnected();
    void hideBottomButton();
    void showRenameDialog();
}
