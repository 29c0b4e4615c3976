/*
 * Screen for editing two timed power intervals and two on/off switches, which forwards every click
 * and switch change to an ApcLedPresenter and shows what that presenter asks for through the
 * ApcLedView calls. Opening a power setting runs in an order the presenter drives: showPowerDialog
 * builds the dialog and finds its seek bar and label, setPowerProgress and showPower fill them,
 * and openFirstPowerDialog or openSecondPowerDialog attaches the OK handler with the interval's
 * code. Dialogs are kept in fields so onDestroyView can close them, and the power and time dialogs
 * call enableInteraction on the presenter when dismissed.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.ApcLedSettings;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;
import pl.droidsonroids.rabbit.widget.ShiftedTimePickerDialog;

public class ApcLedFragment extends BaseFragment implements ApcLedView {

    /**
     * Power dialog built by the last showPowerDialog; bindPowerConfirmButton and onPowerConfirmed
     * act on this one, so a new dialog replaces the reference.
     */
    private AlertDialog alertDialog;
    private AlertDialog progressDialog;
    /**
     * Time picker from the last openTimePicker, kept so onDestroyView can dismiss it.
     */
    private ShiftedTimePickerDialog timePickerDialog;
    /**
     * Label and seek bar inside the current power dialog, looked up after it is shown; they stay
     * null until the first power dialog, so showPower and setPowerProgress must follow
     * showPowerDialog.
     */
    private EditText gmtProgressEditText;
    private SeekBar powerSeekBar;

    @Bind(R.id.edit_text_first_interval_power)
    EditText mFirstIntervalPowerEditText;
    @Bind(R.id.edit_text_first_interval_from)
    EditText mFirstIntervalFromEditText;
    @Bind(R.id.edit_text_first_interval_to)
    EditText mFirstIntervalToEditText;
    @Bind(R.id.edit_text_second_interval_power)
    EditText mSecondIntervalPowerEditText;
    @Bind(R.id.edit_text_second_interval_from)
    EditText mSecondIntervalFromEditText;
    @Bind(R.id.edit_text_second_interval_to)
    EditText mSecondIntervalToEditText;
    @Bind(R.id.switch_q1)
    SwitchCompat mQ1Switch;
    @Bind(R.id.switch_q2)
    SwitchCompat mQ2Switch;

    /**
     * The presenter comes from newPresenter, which a subclass can override; every call site casts
     * presenter to ApcLedPresenter, so the override must return one.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ApcLedPresenter newPresenter() {
        return new ApcLedPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the help item never appears.
        setHasOptionsMenu(true);
        ((ApcLedPresenter) presenter).loadSettings();

        // Each switch change goes straight to the presenter as index 0 for Q1 or 1 for Q2, the
        // indices setShouldSend maps to the two send flags.
        mQ1Switch.setOnCheckedChangeListener((buttonView, isChecked) -> onQ1CheckedChanged(buttonView, isChecked));
        mQ2Switch.setOnCheckedChangeListener((buttonView, isChecked) -> onQ2CheckedChanged(buttonView, isChecked));
    }

    private void onQ1CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ApcLedPresenter) presenter).setShouldSend(0, isChecked);
    }

    private void onQ2CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ApcLedPresenter) presenter).setShouldSend(1, isChecked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open power, time or sending dialog so it doesn't stay on screen after the
        // fragment's view is gone. A dismiss listener still resets the presenter's idle flag.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.apc_led_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((ApcLedPresenter) presenter).onMenuItemSelected(item.getItemId());
        // The presenter only reacts to the help id; the base result is returned, so the item is
        // not reported as handled here.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.edit_text_first_interval_power)
    public void onFirstIntervalPowerClicked() {
        ((ApcLedPresenter) presenter).onFirstPowerClicked();
    }

    @OnClick(R.id.edit_text_second_interval_power)
    public void onSecondIntervalPowerClicked() {
        ((ApcLedPresenter) presenter).onSecondPowerClicked();
    }

    @Override
    public void showPowerDialog() {
        // OK gets no listener here because openFirstPowerDialog or openSecondPowerDialog replaces
        // its handler after show; the dismiss listener re-enables the presenter however the dialog
        // closes.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        alertDialogBuilder
                .setTitle(R.string.SET_POWER)
                .setView(R.layout.dialog_apcled_power)
                .setPositiveButton(R.string.OK, null)
                .setNegativeButton(R.string.GLOBAL_CANCEL, null)
                .setOnDismissListener(this::onPowerDialogDismissed);

        alertDialog = alertDialogBuilder.create();
        // The dialog is shown before its window, views and buttons are touched, since AlertDialog
        // builds its content on first show.
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Existing window attributes are copied first so that only width and height change,
        // stretching the dialog to full width.
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        gmtProgressEditText = (EditText) alertDialog.findViewById(R.id.text_view_gmt_progress);
        powerSeekBar = (SeekBar) alertDialog.findViewById(R.id.seekBar);

        // Every progress change, whether by the user or from setPowerProgress, goes to the
        // presenter, which rounds it and calls showPower back.
        powerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((ApcLedPresenter) presenter).onPowerProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onPowerDialogDismissed(DialogInterface dialog) {
        ((ApcLedPresenter) presenter).enableInteraction();
    }

    @Override
    public void showPower(int progress) {
        gmtProgressEditText.setText(getString(R.string.APCLED_POWER_TEMPLATE, String.valueOf(progress)));
    }

    @Override
    public void openFirstPowerDialog() {
        // Code 9 marks the first interval and 10 the second in setPowerFromText.
        bindPowerConfirmButton(mFirstIntervalPowerEditText, 9);
    }

    @Override
    public void setPowerProgress(int powerPercentage) {
        powerSeekBar.setProgress(powerPercentage);
    }

    @Override
    public void openSecondPowerDialog() {
        bindPowerConfirmButton(mSecondIntervalPowerEditText, 10);
    }

    @Override
    public void showSettings(ApcLedSettings settings) {
        // Fills all six fields from the presenter's settings; the switches are not updated here.
        mFirstIntervalPowerEditText.setText(getString(R.string.APCLED_POWER_TEMPLATE, settings.getFirstInterval().getPowerPercentage()));
        mFirstIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, settings.getFirstInterval().getStartHour(), settings.getFirstInterval().getStartMinutes()));
        mFirstIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, settings.getFirstInterval().getEndHour(), settings.getFirstInterval().getEndMinutes()));
        mSecondIntervalPowerEditText.setText(getString(R.string.APCLED_POWER_TEMPLATE, settings.getSecondInterval().getPowerPercentage()));
        mSecondIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, settings.getSecondInterval().getStartHour(), settings.getSecondInterval().getStartMinutes()));
        mSecondIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, settings.getSecondInterval().getEndHour(), settings.getSecondInterval().getEndMinutes()));
    }

    @Override
    public void openTimePicker(Calendar calendarConfigurator, int id) {
        // The picker opens at the calendar's hour and minute, and the chosen time is written back
        // into that same calendar before it goes to the presenter with the id, 1 and 2 for the
        // first interval's start and end, 3 and 4 for the second's.
        timePickerDialog = new ShiftedTimePickerDialog(
                getActivity(),
                (view, hourOfDay, minute) -> {
                    // The callback is acted on only while the picker's view is on screen, so a
                    // call after the picker has gone changes nothing.
                    if (view.isShown()) {
                        calendarConfigurator.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarConfigurator.set(Calendar.MINUTE, minute);
                        ((ApcLedPresenter) presenter).onIntervalPicked(calendarConfigurator, id);
                    }
                },
                calendarConfigurator.get(Calendar.HOUR_OF_DAY),
                calendarConfigurator.get(Calendar.MINUTE));

        // Closing the picker by any means, with or without a time chosen, makes the presenter
        // accept clicks again.
        timePickerDialog.setOnDismissListener(dialog -> onTimePickerDismissed(dialog));

        timePickerDialog.show();
    }

    private void onTimePickerDismissed(DialogInterface dialog) {
        ((ApcLedPresenter) presenter).enableInteraction();
    }

    @Override
    public void showFirstIntervalFrom(Calendar timeCalendar) {
        // The Calendar itself is passed as the format argument, so the template reads the time
        // from it.
        mFirstIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, timeCalendar));
    }

    @Override
    public void showFirstIntervalTo(Calendar timeCalendar) {
        mFirstIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, timeCalendar));
    }

    @Override
    public void showSecondIntervalFrom(Calendar timeCalendar) {
        mSecondIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, timeCalendar));
    }

    @Override
    public void showSecondIntervalTo(Calendar timeCalendar) {
        mSecondIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, timeCalendar));
    }

    @Override
    public void showSendSuccess() {
        // The snackbar is attached to the view with id coordinator, which the fragment's layout
        // must contain.
        InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator), getString(R.string.SUCCESSFULLY_SEND)).animateIn();
    }

    @Override
    public void showSendingProgress() {
        // Kept so hideSendingProgress and onDestroyView can dismiss it; hideSendingProgress relies
        // on this having run first.
        progressDialog = DialogHelper.createProgressDialog(getActivity(), R.string.SENDING);
        progressDialog.show();
    }

    @Override
    public void hideSendingProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showSendFailure() {
        InfoSnackbar.makeInfo(getView().findViewById(R.id.coordinator), getString(R.string.UNSUCCESSFUL_SENDING)).animateIn();
    }

    @Override
    public void showHelp() {
        DialogHelper.showHelpDialog(getActivity(), R.string.APCLED_HELP);
    }

    private void bindPowerConfirmButton(EditText powerEditText, int code) {
        // Setting a listener on the button directly replaces AlertDialog's own handler, so OK no
        // longer closes the dialog by itself and onPowerConfirmed dismisses it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onPowerConfirmed(powerEditText, code, v));
    }

    private void onPowerConfirmed(EditText powerEditText, int code, View view) {
        // Power goes in steps of 6 percent, only the full 100 is kept as it is
        int power = powerSeekBar.getProgress();
        // For example 57 leaves a rest of 3 and becomes 54, 99 becomes 96, 5 becomes 0, and 100
        // stays 100; onPowerProgressChanged rounds the label the same way.
        if (power != 100) {
            int rest = powerSeekBar.getProgress() % 6;
            power = powerSeekBar.getProgress() - rest;
        }
        powerEditText.setText(getString(R.string.APCLED_POWER_TEMPLATE, String.valueOf(power)));
        ((ApcLedPresenter) presenter).setPowerFromText(code, String.valueOf(power));
        // Dismissing here fires onPowerDialogDismissed, which lets the presenter open another
        // dialog.
        alertDialog.dismiss();
    }

    @OnClick(R.id.edit_text_first_interval_from)
    public void onFirstIntervalFromClicked() {
        ((ApcLedPresenter) presenter).onFirstFromClicked();
    }

    @OnClick(R.id.edit_text_first_interval_to)
    public void onFirstIntervalToClicked() {
        ((ApcLedPresenter) presenter).onFirstToClicked();
    }

    @OnClick(R.id.edit_text_second_interval_from)
    public void onSecondIntervalFromClicked() {
        ((ApcLedPresenter) presenter).onSecondFromClicked();
    }

    @OnClick(R.id.edit_text_second_interval_to)
    public void onSecondIntervalToClicked() {
        ((ApcLedPresenter) presenter).onSecondToClicked();
    }

    @OnClick(R.id.text_view_send_settings)
    public void onSendSettingsButtonClicked() {
        ((ApcLedPresenter) presenter).sendSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apc_led;
    }
}
