/*
 * Shows the state of a device and lets the user change it through switches, check boxes and
 * dialogs: its name and clock, input I1, outputs Q1 and Q2 with their on/off and working times,
 * coordinates and GMT offset. The presenter pushes data in through StatusView callbacks such as
 * showDevice, showQ1Times, showOutputs and setOffset. Each edit goes back out through a presenter
 * call such as saveDevice, setDeviceName, onDateSelected, sendTimeOffset or updateDevice. The
 * deviceLoaded flag is raised by showDevice or setRefreshing(true) and lowered after a single save
 * or on pause, so switch and check box changes are saved only while it is up. The device field
 * holds the last shown device and is edited in place before being handed back, and the name, GMT
 * and working-time dialogs all share the dialog field.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import rx.android.schedulers.AndroidSchedulers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jakewharton.rxbinding.view.RxView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;
import pl.droidsonroids.rabbit.protocol2.MinuteInputFilter;
import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.model.RabbitOutput;

public class StatusOnlineFragment extends BaseFragment<StatusView, StatusPresenter> implements StatusView {
    /**
     * Bound fields are package-private rather than private because the view binder in this package
     * assigns them directly; they are null before binding and after unbinding.
     */
    @Bind(R.id.text_view_driver_name)
     TextView mDriverNameTextView;
    @Bind(R.id.text_view_device_date)
     TextView mDeviceDateTextView;
    @Bind(R.id.image_view_input_1_state)
     ImageView mI1StateImageView;
    @Bind(R.id.output_1_state_switch)
     SwitchCompat mQ1StateSwitch;
    @Bind(R.id.output_2_state_switch)
     SwitchCompat mQ2StateSwitch;
    @Bind(R.id.text_view_Q1_on_time)
     TextView mQ1OnTimeTextView;
    @Bind(R.id.text_view_Q1_off_time)
     TextView mQ1OffTimeTextView;
    @Bind(R.id.text_view_Q2_on_time)
     TextView mQ2OnTimeTextView;
    @Bind(R.id.text_view_Q2_off_time)
     TextView mQ2OffTimeTextView;
    @Bind(R.id.text_view_Q1_working_time)
    TextView mQ1WorkingTimeTextView;
    @Bind(R.id.text_view_Q2_working_time)
     TextView mQ2WorkingTimeTextView;
    @Bind(R.id.text_view_coordinates)
     TextView mCoordinates;
    @Bind(R.id.text_view_time_zone)
     TextView mTimeZone;
    @Bind(R.id.output_1_service_checkbox)
    CheckBox mQ1ServiceCheckBox;
    @Bind(R.id.output_2_service_checkbox)
     CheckBox mQ2ServiceCheckBox;
    @Bind(R.id.text_view_edit_driver_date)
     TextView mEditDateTextView;
    /**
     * The dialog widgets below are looked up each time their dialog is built and keep pointing at
     * the last built one.
     */
    private EditText deviceNameEditText;
    /**
     * Shared by the name, GMT and working-time dialogs; building a new one replaces the reference,
     * so onDestroyView can dismiss only the most recent.
     */
    private AlertDialog dialog;
    private TextView gmtProgressTextView;
    private SeekBar gmtSeekBar;
    private EditText q1WorkingHoursEditText;
    private EditText q1WorkingMinutesEditText;
    private EditText q2WorkingHoursEditText;
    private EditText q2WorkingMinutesEditText;
    /**
     * Set by showDevice and edited in place by the listeners and dialogs; it is null until the
     * first showDevice, and the name, GMT and working-time dialogs dereference it.
     */
    private RabbitDevice device;
    /**
     * Starts as the moment the fragment is created and is replaced by the date and time chosen in
     * the pickers.
     */
    private Date pickedDate = Calendar.getInstance().getTime();
    private boolean deviceLoaded = false;
    /**
     * Consulted and re-armed by showMessage.
     */
    private boolean skipGmtUpdate = true;
    /**
     * Holds the progress dialog from showMessage so hideProgress can dismiss it; null when none is
     * tracked.
     */
    private AlertDialog progressDialog;

    @Override
    protected StatusPresenter createPresenter() {
        return new StatusPresenterImpl();
    }

    /**
     * Check changes are forwarded through lambdas to private handlers that save only while
     * deviceLoaded is up. The edit-date link uses an Rx click stream added with addSubscription
     * instead of a plain listener.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mQ1ServiceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onQ1ServiceChecked(buttonView, isChecked));
        mQ2ServiceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onQ2ServiceChecked(buttonView, isChecked));
        mQ1StateSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onQ1SwitchChecked(buttonView, isChecked));
        mQ2StateSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onQ2SwitchChecked(buttonView, isChecked));
        // throttleFirst keeps only the first click in each 500 ms window, so taps at 0 ms and 300
        // ms open one picker, while a tap at 600 ms opens another.
        addSubscription(RxView.clicks(mEditDateTextView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> onEditDateClicked(aVoid)));
    }

    /**
     * Writes the forced (service) flag for Q1 into the device and saves it, then lowers
     * deviceLoaded. Further toggles change only the check box until the next showDevice or
     * setRefreshing(true).
     */
    private void onQ1ServiceChecked(CompoundButton buttonView, boolean isChecked) {
        if (deviceLoaded) {
            device.setIsQ1Forced(isChecked);
            presenter.saveDevice(device);
            deviceLoaded = false;
        }
    }

    /**
     * Same one-save rule as the Q1 handler, applied to Q2's forced flag.
     */
    private void onQ2ServiceChecked(CompoundButton buttonView, boolean isChecked) {
        if (deviceLoaded) {
            device.setIsQ2Forced(isChecked);
            presenter.saveDevice(device);
            deviceLoaded = false;
        }
    }

    /**
     * Saves Q1's enabled state under the same one-save rule; the switch can be tapped only when Q1
     * is forced, see updateOutputState.
     */
    private void onQ1SwitchChecked(CompoundButton buttonView, boolean isChecked) {
        if (deviceLoaded) {
            device.setQ1Enabled(isChecked);
            presenter.saveDevice(device);
            deviceLoaded = false;
        }
    }

    /**
     * Q2 counterpart of onQ1SwitchChecked, with the same one-save rule.
     */
    private void onQ2SwitchChecked(CompoundButton buttonView, boolean isChecked) {
        if (deviceLoaded) {
            device.setQ2Enabled(isChecked);
            presenter.saveDevice(device);
            deviceLoaded = false;
        }
    }

    /**
     * The Void item from the click stream is ignored; the picker starts from the current date and
     * time.
     */
    private void onEditDateClicked(Void aVoid) {
        showDatePicker(Calendar.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is requested on every resume, pairing with stopPolling in onPause.
        presenter.refresh();
    }

    @Override
    public void onPause() {
        // The flag is lowered first so no check change is saved while paused, then the progress
        // dialog is dropped before polling stops.
        deviceLoaded = false;
        hideProgress();
        presenter.stopPolling();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recently built of the shared dialogs is dismissed; the pickers and the
        // progress dialog are not handled here.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void showDateError() {
        // The snackbar attaches to the coordinator view found inside this fragment's view, so it
        // needs that view to exist.
        InfoSnackbar.makeInfo(getView().findViewById(R.id.coordinator), getString(R.string.WRONG_DATE)).animateIn();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_status_online_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id goes to the presenter, and the return value is whatever the base class
        // decides.
        presenter.onMenuItemClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    public void setDriverName(String name) {
        mDriverNameTextView.setText(name);
    }

    @Override
    public void showMessage(int messageId) {
        // Example: with skipGmtUpdate false, one call shows nothing and sets the flag back to
        // true; the next call shows a progress dialog for messageId.
        if (!skipGmtUpdate) {
            skipGmtUpdate = true;
        } else {
            progressDialog = DialogHelper.createProgressDialog(getContext(), messageId);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when no progress dialog is tracked, so onPause can call it whether or not
        // one is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showDevice(RabbitDevice device) {
        // The device is stored before the widgets change, so any listener fired during the updates
        // acts on this device.
        this.device = device;
        mDriverNameTextView.setText(device.getName());
        mDeviceDateTextView.setText(device.getDeviceFormattedDate());
        // Switch states are set before updateOutputState decides whether they can be tapped;
        // setClickable does not block setChecked.
        setSwitchState(device.isQ1Enabled(), mQ1StateSwitch);
        setSwitchState(device.isQ2Enabled(), mQ2StateSwitch);
        setI1State(device.isI1Enabled());
        updateOutputState(device.isQ1Forced(), mQ1ServiceCheckBox, mQ1StateSwitch);
        updateOutputState(device.isQ2Forced(), mQ2ServiceCheckBox, mQ2StateSwitch);
        mQ1WorkingTimeTextView.setText(getString(R.string.WORKING_TIME, device.getQ1().getWorkingHour(), device.getQ1().getWorkingMinute()));
        mQ2WorkingTimeTextView.setText(getString(R.string.WORKING_TIME, device.getQ2().getWorkingHour(), device.getQ2().getWorkingMinute()));
        mCoordinates.setText(getString(R.string.LAT_LONG, device.getLatitude(), device.getLongitude()));
        mTimeZone.setText(getString(R.string.GMT, ByteUtils.formatSigned(device.getGmt())));
        // Raised last, allowing the next switch or check box change to be saved.
        deviceLoaded = true;
    }

    @Override
    public void showQ2Times(String onTime, String offTime) {
        mQ2OnTimeTextView.setText(onTime);
        mQ2OffTimeTextView.setText(offTime);
    }

    @Override
    public void showQ1Times(String onTime, String offTime) {
        mQ1OnTimeTextView.setText(onTime);
        mQ1OffTimeTextView.setText(offTime);
    }

    @Override
    public void showHelp() {
        DialogHelper.showHelpDialog(getContext(), R.string.STATUS_ONLINE_HELP);
    }

    /**
     * A forced (service) output gets a clickable switch; otherwise the switch still shows its
     * state but taps on it do nothing.
     */
    private void updateOutputState(boolean isForced, CheckBox checkBox, SwitchCompat outputStateSwitch) {
        checkBox.setChecked(isForced);
        outputStateSwitch.setClickable(isForced);
    }

    private void setI1State(boolean isI1Enabled) {
        // Only the drawable changes; the on or off icon is fetched from resources on each call.
        if (isI1Enabled)
            mI1StateImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_i1_on_24dp));
        else
            mI1StateImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_i1_off_24dp));
    }

    private void setSwitchState(boolean isEnabled, SwitchCompat outputStateSwitch) {
        outputStateSwitch.setChecked(isEnabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_status_online;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Ties saving to the refresh state: true allows the next check change to be saved, false
        // blocks it.
        deviceLoaded = refreshing;
    }

    @OnClick(R.id.text_view_edit_driver_name)
    public void onEditNameClicked() {
        showDriverNameDialog();
    }

    @OnClick(R.id.edit_coordinates_text_view)
    public void onEditCoordinatesClicked() {
        presenter.openLocation();
    }

    @OnClick(R.id.edit_gmt_text_view)
    public void onEditGmtClicked() {
        // The GMT link only calls the presenter; the GMT dialog itself is built in
        // showRetryButton.
        presenter.onRetry();
    }

    @OnClick(R.id.text_view_Q1_working_time)
    public void onQ1WorkingTimeClicked() {
        // Both working-time links make the same request because showOutputs edits Q1 and Q2
        // together in one dialog.
        presenter.loadOutputs();
    }

    @OnClick(R.id.text_view_Q2_working_time)
    public void onQ2WorkingTimeClicked() {
        presenter.loadOutputs();
    }

    private void showDatePicker(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // No date-set listener is passed; the OK button set below reads the picker directly.
        // Calendar and DatePicker both count months from 0, so March is 2 in both and is passed
        // through unchanged.
        DatePickerDialog pickDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar), null, year, month, day);
        pickDialog.setCancelable(true);
        pickDialog.setCanceledOnTouchOutside(true);
        // With the positive button replaced, cancel or an outside touch closes the picker without
        // reaching onDateSet.
        pickDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK), (di, which) -> onDateSet(calendar, pickDialog, di, which));
        pickDialog.show();
    }

    private void onDateSet(Calendar calendar, DatePickerDialog pickDialog, DialogInterface di, int which) {
        // The same Calendar instance carries the picked date into the time picker, which starts
        // from that calendar's hour and minute.
        calendar.set(pickDialog.getDatePicker().getYear(), pickDialog.getDatePicker().getMonth(), pickDialog.getDatePicker().getDayOfMonth());
        showTimePicker(calendar);
    }

    private void showTimePicker(Calendar calendar) {
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The final true selects the 24-hour view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar),
                (view, hourOfDay, minuteOfHour) -> onTimeSet(calendar, view, hourOfDay, minuteOfHour),
                hour, minute, true);
        timePickerDialog.setCancelable(true);
        timePickerDialog.setCanceledOnTouchOutside(true);
        timePickerDialog.show();
    }

    private void onTimeSet(Calendar calendar, TimePicker view, int hourOfDay, int minuteOfHour) {
        // The chosen time is applied and sent only while the picker view is still shown.
        if (view.isShown()) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minuteOfHour);
            // The values from both pickers end up in one Date that is passed to onDateSelected.
            pickedDate = calendar.getTime();
            presenter.onDateSelected(pickedDate);
        }
    }

    /**
     * Builds the rename dialog with a null save listener and replaces it after show, because a
     * builder listener would close the dialog even for an empty name; saveDeviceName closes it
     * only on success.
     */
    public void showDriverNameDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        builder.setView(R.layout.device_name_edit_dialog);
        builder.setTitle(getString(R.string.ENTER_NEW_DRIVER_NAME));
        builder.setPositiveButton(getString(R.string.GLOBAL_SAVE), null);
        builder.setNegativeButton(getActivity().getString(R.string.GLOBAL_CANCEL), null);
        dialog = builder.create();
        dialog.show();
        // The dialog's layout views can be found only after show has created its content, so these
        // lookups follow show.
        deviceNameEditText = (EditText) dialog.findViewById(R.id.device_name_edit_text);
        deviceNameEditText.setText(device.getName());
        // Places the cursor at the end of the current name.
        deviceNameEditText.setSelection(deviceNameEditText.getText().length());
        deviceNameEditText.setOnKeyListener((view, keyCode, event) -> onDeviceNameKey(view, keyCode, event));
        deviceNameEditText.setOnFocusChangeListener((view, hasFocus) -> onDeviceNameFocusChanged(view, hasFocus));
        // Copies the window attributes and widens the dialog to the screen width, keeping its
        // height fitted to content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onSaveNameClicked(view));
        deviceNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the empty-name error left by saveDeviceName.
                deviceNameEditText.setError(null);
            }
        });
    }

    private boolean onDeviceNameKey(View v, int keyCode, KeyEvent event) {
        // Enter on key down saves; false is returned either way, so the key event also goes on to
        // normal handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            saveDeviceName();
            return false;
        }
        return false;
    }

    private void onDeviceNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Keeps the soft keyboard shown while the name field has focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void onSaveNameClicked(View view) {
        saveDeviceName();
    }

    private void saveDeviceName() {
        // The name is trimmed before the check: '  Pump ' is saved as 'Pump', while a name of only
        // spaces has length 0 and gets the error instead.
        String deviceName = deviceNameEditText.getText().toString().trim();
        if (deviceName.length() > 0) {
            // The local device, the presenter and the header label are all updated before the
            // dialog closes.
            device.setName(deviceName);
            presenter.setDeviceName(deviceName);
            setDriverName(deviceName);
            dialog.dismiss();
        } else {
            deviceNameEditText.setError(getString(R.string.NAME_CANNOT_BE_EMPTY));
        }
    }

    @Override
    public void showRetryButton() {
        // Builds the GMT offset dialog: the seek bar reports positions to the presenter, and OK
        // asks it to send the offset.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(R.string.GMT_DIALOG_TITILE);
        builder.setView(R.layout.dialog_gmt);
        builder.setPositiveButton(R.string.OK, (di, which) -> onGmtConfirmed(di, which));
        builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
        dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        gmtProgressTextView = (TextView) dialog.findViewById(R.id.text_view_gmt_progress);
        gmtSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        // The seek bar starts at GMT-12, so the offset is shifted by 12
        gmtSeekBar.setProgress(device.getGmt() + 12);
        // Progress is set before the listener is attached; the presenter already starts from the
        // device's offset.
        gmtProgressTextView.setText(getString(R.string.GMT_DIALOG, ByteUtils.formatSigned(device.getGmt())));
        // fromUser is ignored, so later setProgress calls reach the presenter as well as drags;
        // the label changes only when the presenter calls setOffset.
        gmtSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                presenter.onOffsetChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onGmtConfirmed(DialogInterface di, int which) {
        // No value is passed here; the offset comes from presenter state.
        presenter.sendTimeOffset();
    }

    @Override
    public void setOffset(int progress) {
        // Formats the value it is given with ByteUtils.formatSigned into the GMT_DIALOG text; the
        // dialog label is updated only here.
        gmtProgressTextView.setText(getString(R.string.GMT_DIALOG, ByteUtils.formatSigned(progress)));
    }

    @Override
    public void showOutputs(RabbitOutput q1Output, RabbitOutput q2Output) {
        // Builds the working-time dialog for both outputs, filled from the two given outputs
        // rather than from the device field, which OK then overwrites.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(R.string.WORKIN_TIME_DIALOG_TITILE);
        builder.setView(R.layout.dialog_set_working_time);
        builder.setPositiveButton(R.string.OK, (di, which) -> onWorkingTimeConfirmed(di, which));
        builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
        dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        q1WorkingHoursEditText = (EditText) dialog.findViewById(R.id.edit_text_Q1_working_hours);
        q1WorkingMinutesEditText = (EditText) dialog.findViewById(R.id.edit_text_Q1_working_minutes);
        q2WorkingHoursEditText = (EditText) dialog.findViewById(R.id.edit_text_Q2_working_hours);
        q2WorkingMinutesEditText = (EditText) dialog.findViewById(R.id.edit_text_Q2_working_minutes);
        q1WorkingHoursEditText.setText(String.valueOf(q1Output.getWorkingHour()));
        q1WorkingMinutesEditText.setText(String.valueOf(q1Output.getWorkingMinute()));
        q2WorkingHoursEditText.setText(String.valueOf(q2Output.getWorkingHour()));
        q2WorkingMinutesEditText.setText(String.valueOf(q2Output.getWorkingMinute()));

        // MinuteInputFilter acts on input, and the watcher below caps any parsed value above 59.
        q1WorkingMinutesEditText.setFilters(new InputFilter[]{new MinuteInputFilter()});
        q1WorkingMinutesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped so Integer.valueOf is not given an empty string. Typing
                // '75' gives 75 > 59, so the text becomes '59'; that setText re-enters this
                // watcher, but 59 is not above 59, so it stops there.
                if (!s.toString().equals(""))
                    if (Integer.valueOf(s.toString()) > 59)
                        q1WorkingMinutesEditText.setText("59");
            }

        });
        q2WorkingMinutesEditText.setFilters(new InputFilter[]{new MinuteInputFilter()});
        q2WorkingMinutesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cap, applied to the Q2 minutes.
                if (!s.toString().equals(""))
                    if (Integer.valueOf(s.toString()) > 59)
                        q2WorkingMinutesEditText.setText("59");
            }

        });
    }

    private void onWorkingTimeConfirmed(DialogInterface di, int which) {
        // Blank fields become '0' first because Integer.valueOf throws NumberFormatException on an
        // empty string; for example, an empty Q2 hour is saved as 0.
        resetEmptyWorkingTimes();
        // Hours have no upper bound here; only minutes are capped in the dialog.
        device.getQ1().setWorkingHour(Integer.valueOf(q1WorkingHoursEditText.getText().toString().trim()));
        device.getQ1().setWorkingMinute(Integer.valueOf(q1WorkingMinutesEditText.getText().toString().trim()));
        device.getQ2().setWorkingHour(Integer.valueOf(q2WorkingHoursEditText.getText().toString().trim()));
        device.getQ2().setWorkingMinute(Integer.valueOf(q2WorkingMinutesEditText.getText().toString().trim()));
        // All four values are written into the shown device before it is handed to updateDevice.
        presenter.updateDevice(device);
    }

    /**
     * Rewriting a blank minute field to '0' passes through its watcher, which leaves 0 unchanged.
     */
    private void resetEmptyWorkingTimes() {
        if (isBlank(q1WorkingHoursEditText))
            q1WorkingHoursEditText.setText("0");
        if (isBlank(q2WorkingHoursEditText))
            q2WorkingHoursEditText.setText("0");
        if (isBlank(q1WorkingMinutesEditText))
            q1WorkingMinutesEditText.setText("0");
        if (isBlank(q2WorkingMinutesEditText))
            q2WorkingMinutesEditText.setText("0");
    }

    private boolean isBlank(EditText editText) {
        // Whitespace-only text counts as blank; for example, '  ' trims to length 0.
        return editText.getText().toString().trim().length() == 0;
    }
}
