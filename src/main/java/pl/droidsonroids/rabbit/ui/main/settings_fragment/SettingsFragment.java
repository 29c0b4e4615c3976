/*
 * Settings screen view of an MVP pair. The presenter calls its SettingsView methods to toggle the
 * firmware and PIN sections, open the update and PIN dialogs, drive a download progress bar and
 * show errors or snackbars. User clicks are forwarded back to the presenter. The update dialog and
 * the PIN dialog share the single dialog field, and the edit texts, progress bar and version text
 * are looked up from whichever dialog was last built. Methods that use those widgets therefore
 * need setLanguage or showThemes to have run first. Dismissing either dialog calls enableDialogs
 * so the presenter will open another.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;

public class SettingsFragment extends BaseFragment implements SettingsView {

    @Bind(R.id.text_view_firmware_app_version) TextView mFirmwareInformation;
    @Bind(R.id.text_view_firmware_version) TextView mFirmwareVersion;
    @Bind(R.id.text_view_add_pin) TextView mAddPinTextView;
    /**
     * Set by showThemes from the PIN dialog. It is null until a PIN dialog has been shown, so
     * showNotifications and the confirm handlers depend on it.
     */
    private EditText pinEditText;
    /**
     * Set by setLanguage from the update dialog. showInfo, showDateEditor, showFirmware, showReset
     * and showLogout all write errors into it.
     */
    private EditText versionEditText;
    @Bind(R.id.text_view_change_pin) TextView mChangePinTextView;
    @Bind(R.id.text_view_remove_pin) TextView mRemovePinTextView;
    @Bind(R.id.text_view_app_version) TextView mApplicationVersion;
    @Bind(R.id.pin_section) LinearLayout mPinSection;
    @Bind(R.id.pin_section_divider) View mPinSectionDivider;
    @Bind(R.id.firmware_information_section) LinearLayout mFirmwareInformationSection;
    @Bind(R.id.firmware_information_section_divider) View mFirmwareInformationSectionDivider;
    /**
     * Along with progressBar and downloadTextView, this is taken from the update dialog, so they
     * stay null until setLanguage has run.
     */
    private TextView fileVersionTextView;
    private ProgressBar progressBar;
    /**
     * Kept from onCreateOptionsMenu so hideDisconnectItem can reach the disconnect item later. It
     * is null until the options menu exists.
     */
    private Menu menu;
    private TextView downloadTextView;
    /**
     * Created by setVolume and dismissed by showAlarms, which must therefore come after it.
     */
    private AlertDialog progressDialog;
    private AlertDialog dialog;

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can override that method to
        // supply a different presenter.
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enables onCreateOptionsMenu, which stores the menu and lets the presenter hide the
        // disconnect item. loadFirmwareInfo runs after super has bound the views it will change.
        setHasOptionsMenu(true);
        showAppVersion();
        ((SettingsPresenter)presenter).loadFirmwareInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Open dialogs are dismissed when the view goes away so their windows do not outlive the
        // fragment's view.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        this.menu = menu;

        // The menu is inflated before updateMenu because the presenter may hide R.id.disconnect,
        // which must already be in the menu.
        inflater.inflate(R.menu.just_disconnect_menu, menu);
        ((SettingsPresenter) presenter).updateMenu();
    }

    @Override
    public int getLayoutId() { return R.layout.fragment_settings; }

    protected SettingsPresenter newPresenter() { return new SettingsPresenterImpl(); }

    @Override
    public void setBrightness(int brightness) {
        // The presenter passes the stored firmware version, shown as decimal text; for example 12
        // becomes "12".
        mFirmwareVersion.setText(String.valueOf(brightness));
    }

    @Override
    public void setDeviceName(String name) { mFirmwareInformation.setText(name); }

    @Override
    public void hideProgress() {
        // Collapses the firmware information section and its divider with GONE, so they take no
        // space.
        mFirmwareInformationSection.setVisibility(View.GONE);
        mFirmwareInformationSectionDivider.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Collapses the PIN section and its divider.
        mPinSection.setVisibility(View.GONE);
        mPinSectionDivider.setVisibility(View.GONE);
    }

    @Override
    public void showInfo() {
        // Needs the update dialog to be open, because versionEditText is only set there.
        versionEditText.setError(getString(R.string.DRIVER_NOT_CONNECTED_ERROR));
    }

    @Override
    public void hideDisconnectItem() {
        // If the options menu has not been created yet, the call does nothing.
        if(menu != null) {
            menu.findItem(R.id.disconnect)
                .setVisible(false);
        }
    }

    @Override
    public void setLanguage(String language) {
        // Builds the update dialog. The positive button starts without a listener, and the
        // language argument is not read.
        dialog = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                                    .setTitle(R.string.UPDATE)
                                    .setView(R.layout.dialog_update)
                                    .setPositiveButton(R.string.LOAD_FILE, null)
                                    .setNegativeButton(R.string.GLOBAL_CANCEL, null)
                                    .create();

        dialog.show();

        // getButton returns the button only after show. Setting the listener directly on the
        // button, instead of through the builder, keeps the dialog open when Load file is tapped.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onLoadFileClicked);
        // Dismissal, by any path, tells the presenter another dialog may be opened.
        dialog.setOnDismissListener(this::onUpdateDialogDismissed);

        // Content views are looked up after show, once the dialog's layout has been inflated.
        versionEditText = (EditText) dialog.findViewById(R.id.edit_text_version);
        versionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error left by a previous failed download or flash.
                versionEditText.setError(null);
            }
        });
        downloadTextView = (TextView) dialog.findViewById(R.id.text_view_download);
        fileVersionTextView = (TextView) dialog.findViewById(R.id.text_view_file_version);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar_horizontal);

        // Tapping download starts a download with the typed link. The stored firmware version is
        // then loaded into fileVersionTextView.
        downloadTextView.setOnClickListener(this::onDownloadClicked);
        ((SettingsPresenter)presenter).loadDownloadedFirmwareVersion(getContext());
    }

    /**
     * Starts flashing without closing the dialog. showUnits closes it after a successful flash.
     */
    private void onLoadFileClicked(View v) { ((SettingsPresenter)presenter).flashFirmware(getContext()); }
    private void onUpdateDialogDismissed(DialogInterface dialog) {
        ((SettingsPresenter)presenter).enableDialogs();
    }
    private void onDownloadClicked(View v) {
        // Clears any earlier error before the new download is reported.
        versionEditText.setError(null);
        ((SettingsPresenter)presenter).downloadFirmware(getContext(),
                                                        versionEditText.getText()
                                                                       .toString());
    }

    @Override
    public void setFileVersion(String fileVersion) {
        // Moves to the UI thread so callers on any thread can update the text view.
        getActivity().runOnUiThread(()  -> setFileVersionText(fileVersion));
    }

    private void setFileVersionText(String fileVersion) {
        fileVersionTextView.setVisibility(View.VISIBLE);
        fileVersionTextView.setText(fileVersion);
    }
    @Override
    public void showRetryButton() {
        // Shows the "no downloaded firmware" text in the same view used for the version line.
        fileVersionTextView.setVisibility(View.VISIBLE);
        fileVersionTextView.setText(R.string.NO_DOWNLOADED_FIRMWARE);
    }

    @Override
    public void showDisconnected() {
        // The snackbar is anchored to the coordinator view in the fragment's layout.
        InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator), getString(R.string.UPDATE_SUCCESSFUL)).animateIn();
    }

    private void setProgressValue(Integer progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setIntervalValue(Integer percent) {
        // Posted through the progress bar so the update runs on the main thread, whatever thread
        // the progress arrives on.
        progressBar.post(() -> setProgressValue(percent));
    }

    @Override
    public void showDeviceList() {
        // Resets the bar to 0 and shows it at the start of a download.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showIntervalEditor() {
        // Hiding is posted, like the progress updates, so it runs after any progress values
        // already queued.
        progressBar.post(this::hideProgressBar);
    }

    @Override
    public void showTimeEditor() { fileVersionTextView.setVisibility(View.GONE); }

    @Override
    public void showDateEditor() {
        // For a failed download other than no-internet or incomplete: hides the bar, shows
        // mFirmwareVersion and marks the link as invalid.
        progressBar.setVisibility(View.GONE);
        mFirmwareVersion.setVisibility(View.VISIBLE);
        versionEditText.setError(getString(R.string.INVALID_LINK));
    }

    @Override
    public void showLocationEditor() {
        // Shows the change and remove PIN actions. showLicenses hides add, and the presenter calls
        // the two together when a PIN exists.
        mChangePinTextView.setVisibility(View.VISIBLE);
        mRemovePinTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLicenses() { mAddPinTextView.setVisibility(View.GONE); }

    @Override
    public void showAbout() {
        // Hides change and remove. showPrivacy shows add, and the presenter pairs them when no PIN
        // is set.
        mChangePinTextView.setVisibility(View.GONE);
        mRemovePinTextView.setVisibility(View.GONE);
    }

    @Override
    public void showPrivacy() { mAddPinTextView.setVisibility(View.VISIBLE); }

    @Override
    public void showThemes() {
        // Builds the PIN dialog. Its OK button has no listener yet, so the presenter follows with
        // showAdvanced or showBackup to attach the add or change handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(R.string.INPUT_PIN);
        builder.setView(R.layout.dialog_enter_pin);
        builder.setPositiveButton(R.string.OK, null);
        builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
        builder.setOnDismissListener(this::onPinDialogDismissed);

        dialog = builder.create();
        dialog.show();
        // Looked up after show, once the dialog content exists. pinEditText then points at this
        // dialog's field.
        pinEditText = (EditText) dialog.findViewById(R.id.edit_text_pin);
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pinEditText.setError(null);
            }
        });
    }

    private void onPinDialogDismissed(DialogInterface dialog) {
        ((SettingsPresenter) presenter).enableDialogs();
    }

    /**
     * Wired to the view by the view binder's click listener.
     */
    @OnClick(R.id.text_view_add_pin)
    public void onAddPinClicked() {
        ((SettingsPresenter) presenter).showAddPinDialog();
    }

    @OnClick(R.id.text_view_remove_pin)
    public void onRemovePinClicked() {
        ((SettingsPresenter) presenter).removePin();
    }

    @OnClick(R.id.text_view_change_pin)
    public void onChangePinClicked() {
        ((SettingsPresenter) presenter).showChangePinDialog();
    }

    @OnClick(R.id.update_firmware_text_view)
    public void onUpdateFirmwareButtonClicked() { ((SettingsPresenter) presenter).updateFirmware(); }

    @Override
    public void setVolume(int message) {
        // message is a string resource ID, such as R.string.SENDING or R.string.UPDATING from the
        // presenter.
        progressDialog = DialogHelper.createProgressDialog(getContext(), message);
        progressDialog.show();
    }

    @Override
    public void showNotifications() {
        // Needs the PIN dialog, because it writes into pinEditText.
        pinEditText.setError(getString(R.string.INVALID_PIN));
    }

    @Override
    public void showUnits() {
        // Dismissing fires the dialog's dismiss listener, which re-enables dialogs in the
        // presenter.
        dialog.dismiss();
    }

    @Override
    public void showAlarms() {
        // Expects setVolume to have created progressDialog first.
        progressDialog.dismiss();
    }

    @Override
    public void showSendFailure() {
        InfoSnackbar.makeInfo(getView().findViewById(R.id.coordinator), getString(R.string.UNSUCCESSFUL_SENDING)).animateIn();
    }

    @Override
    public void showSchedule() {
        InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator), getString(R.string.PIN_ADDED)).animateIn();
    }

    private void onPinAddConfirmed(View v) {
        ((SettingsPresenter) presenter).addPin(pinEditText.getText()
                                                          .toString());
    }

    @Override
    public void showAdvanced() {
        // Replaces the button's click listener so tapping OK sends the PIN and does not close the
        // dialog. It must follow showThemes, since getButton needs the dialog to be shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onPinAddConfirmed);
    }

    private void onPinChangeConfirmed(View v) {
        ((SettingsPresenter) presenter).changePin(pinEditText.getText()
                                                             .toString());
    }
    @Override
    public void showBackup() {
        // Same as showAdvanced, but OK sends a PIN change instead of an add.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onPinChangeConfirmed);
    }

    @Override
    public void showRestore() {
        InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator), getString(R.string.PIN_CHANGED)).animateIn();
    }

    @Override
    public void showFirmware() {
        // Each of these error setters writes into the update dialog's version field, so that
        // dialog must be open.
        versionEditText.setError(getString(R.string.NO_INTERNET_CONNECTION));
    }

    @Override
    public void showReset() {
        versionEditText.setError(getString(R.string.DOWNLOAD_FAILED));
    }

    @Override
    public void showLogout() {
        versionEditText.setError(getString(R.string.NO_DOWNLOADED_FIRMWARE));
    }

    private void showAppVersion() {
        try {
            // Flags 0 ask for basic package info, and only versionName is shown. If the lookup
            // fails, the exception is printed and the version text stays unset.
            PackageInfo packageInfo = getActivity().getPackageManager()
                                        .getPackageInfo(getActivity().getPackageName(), 0);
            mApplicationVersion.setText(packageInfo.versionName);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
