/*
 * Shows the disconnected screen and carries out the DisconnectedView calls its presenter makes. It
 * owns the device list, the Bluetooth status line, the scan progress bar, the refresh menu item, a
 * progress dialog and the PIN dialog. On view creation it sets up the list and asks for fine
 * location permission. Only once that permission is granted does it call checkBluetoothState,
 * which lets the presenter start scanning. Menu choices, PIN submission and PIN dialog dismissal
 * are forwarded to the presenter, and onPause stops any scan and closes the progress dialog.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.RabbitBluetoothDevice;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.DividerItemDecoration;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;

public class OfflineFragment extends BaseFragment<DisconnectedView, DisconnectedPresenter> implements DisconnectedView {

  @Bind(R.id.recycler_view_items) RecyclerView mRecyclerView;
  @Bind(R.id.text_view_bluetooth_status) TextView mBluetoothStatus;
  @Bind(R.id.search_progress_bar) ProgressBar mProgressBar;
  @Bind(R.id.text_view_no_devices_found) TextView mNoDeviceFoundTextView;
  @Bind(R.id.driver_list_layout) LinearLayout mDeviceListLayout;

  /**
   * Created with the fragment rather than with its view, so setupRecyclerView reattaches the same
   * adapter and list each time the view is created.
   */
  private DevicesAdapter devicesAdapter = new DevicesAdapter();
  /**
   * Stays null until onCreateOptionsMenu runs. showIdle and showScanning check it, so presenter
   * calls that arrive earlier do not fail.
   */
  private Menu optionsMenu;
  /**
   * Holds the most recently created progress dialog; hideProgressDialog dismisses only that one.
   */
  private AlertDialog progressDialog;
  private AlertDialog pinDialog;
  private EditText pinEditText;

  @Override protected DisconnectedPresenter createPresenter() {
    return new DisconnectedPresenterImpl();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView();
    setHasOptionsMenu(true);
    requestLocationPermission();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    // Discovery is stopped and the progress dialog hidden before the fragment leaves the
    // foreground.
    presenter.stopScanning();
    hideProgressDialog();
    super.onPause();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_status_offline;
  }

  private void requestLocationPermission() {
    // There are three paths. If the permission is already granted, checkBluetoothState runs at
    // once. If a rationale should be shown, the settings dialog opens. Otherwise the system prompt
    // is shown with request code 11, which onRequestPermissionsResult answers.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
          Manifest.permission.ACCESS_FINE_LOCATION)) {
        showPermissionDeniedDialog();
      } else {
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
            11);
      }
    } else {
      presenter.checkBluetoothState();
    }
  }

  @Override public void onRequestPermissionsResult(final int requestCode,
      @NonNull final String[] permissions,
      @NonNull final int[] grantResults) {
    if (requestCode == 11) {
      // An empty grantResults counts as a denial and shows the settings dialog.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        presenter.checkBluetoothState();
      } else {
        showPermissionDeniedDialog();
      }
    }
  }

  private void showPermissionDeniedDialog() {
    android.support.v7.app.AlertDialog.Builder builder =
        DialogHelper.createPreferencesDialogBuilder(getContext(), R.string.PERMISSIONS_REQUIRED);
    builder.setPositiveButton(R.string.PREFERENCES,
        (dialog, which) -> onPermissionDeniedDialogClick(dialog, which));
    builder.show();
  }

  private void onPermissionDeniedDialogClick(final DialogInterface dialog, final int which) {
    openAppSettings();
  }

  private void openAppSettings() {
    // Opens this app's details page in system settings, addressed by a package: URI, where the
    // permission can be granted by hand.
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + getActivity().getPackageName()));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivityForResult(intent, 6548);
  }

  private void setupRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    mRecyclerView.setAdapter(devicesAdapter);
  }

  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_disconnected_menu, menu);
    optionsMenu = menu;
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    presenter.onMenuItemSelected(item.getItemId());
    // The presenter sees every menu item, including ones it does not handle, before the default
    // handling runs.
    return super.onOptionsItemSelected(item);
  }

  @Override public void addDevice(RabbitBluetoothDevice device) {
    hideNoDevices();
    mDeviceListLayout.setVisibility(View.VISIBLE);
    devicesAdapter.addDevice(device);
  }

  @Override public void showOnlineStatus() {
    // Example: for a 30-character string the green span covers indices 20 to 28, because the end
    // is length minus one and the final character keeps the default colour.
    Spannable spanText = new SpannableString(getString(R.string.TUTORIAL_STEP_2_ONLINE));
    // colour the text from index 20 up to the last character
    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)),
        20, spanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mBluetoothStatus.setText(spanText);
  }

  @Override public void showOfflineStatus() {
    // Same index range as showOnlineStatus, but coloured with colorAccent.
    Spannable spanText = new SpannableString(getString(R.string.TUTORIAL_STEP_2_OFFLINE));
    // colour the text from index 20 up to the last character
    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)),
        20, spanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mBluetoothStatus.setText(spanText);
  }

  @Override public void showProgressDialog(final int messageId) {
    // Each call builds a new dialog and replaces the stored reference.
    progressDialog = DialogHelper.createProgressDialog(getContext(), messageId);
    progressDialog.show();
  }

  @Override public void hideProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void showIdle() {
    // hideProgress sits inside the null check, so before the menu exists the progress bar is left
    // as it is.
    if (optionsMenu != null) {
      optionsMenu.findItem(R.id.refresh).setVisible(true);
      hideProgress();
    }
  }

  @Override
  public void showScanning() {
    if (optionsMenu != null) {
      optionsMenu.findItem(R.id.refresh).setVisible(false);
    }
    // Unlike showIdle, the progress bar is shown even when the menu does not exist yet.
    showProgress();
  }

  @Override public void hideProgress() {
    // INVISIBLE keeps the bar's space in the layout, so the views around it do not move.
    mProgressBar.setVisibility(View.INVISIBLE);
  }

  @Override public void showProgress() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void clearDevices() {
    devicesAdapter.clearDevices();
  }

  @Override public void showNoDevices() {
    mNoDeviceFoundTextView.setVisibility(View.VISIBLE);
  }

  @Override public void hideNoDevices() {
    // GONE frees the message's space. addDevice calls this before making the list layout visible.
    mNoDeviceFoundTextView.setVisibility(View.GONE);
  }

  @Override public void showConnectionLost() {
    // Needs a view with id coordinator in the fragment's layout to anchor the snackbar.
    InfoSnackbar.makeInfo(getView().findViewById(R.id.coordinator),
        getString(R.string.CONNECTION_LOST)).animateIn();
  }

  @Override public void showPinDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
    builder.setTitle(R.string.INPUT_PIN);
    builder.setView(R.layout.dialog_enter_pin);
    // The null listeners are replaced on the positive button after show, so pressing OK no longer
    // closes the dialog and an invalid PIN can be flagged on the field. The negative button still
    // closes it, which runs the dismiss listener.
    builder.setPositiveButton(R.string.OK, null);
    builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
    // Every dismissal reports to onPinDialogCancelled, including the cancel button and
    // hidePinDialog after a correct PIN. The presenter's disconnectOnDismiss flag decides whether
    // that disconnects.
    builder.setOnDismissListener(dialog -> onPinDialogDismissed(dialog));
    pinDialog = builder.create();
    pinDialog.show();
    // The dialog's content view is inflated when show runs, so the field can only be found after
    // show.
    pinEditText = (EditText) pinDialog.findViewById(R.id.edit_text_pin);
    pinEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Any edit clears the invalid-PIN error set by showInvalidPin.
        pinEditText.setError(null);
      }
    });
    pinDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setOnClickListener(v -> onPinSubmitClick(v));
  }

  private void onPinDialogDismissed(final DialogInterface dialog) {
    presenter.onPinDialogCancelled();
  }

  private void onPinSubmitClick(final View v) {
    // The raw text is passed unchecked; the presenter enforces the four-character length.
    presenter.onPinEntered(pinEditText.getText().toString());
  }

  @Override public void showInvalidPin() {
    // pinEditText is only assigned in showPinDialog, so this needs the PIN dialog to have been
    // shown first.
    pinEditText.setError(getString(R.string.INVALID_PIN));
  }

  @Override public void hidePinDialog() {
    // Dismissing here also fires the dismiss listener, which calls onPinDialogCancelled.
    pinDialog.dismiss();
  }
}
