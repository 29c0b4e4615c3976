/*
 * Shows and edits the lighting settings of one output: four correction values in minutes, and up
 * to four on/off time intervals, the first of which can also switch to an astronomic mode. The
 * fragment is the passive view of an MVP pair. Click handlers forward to the presenter, and the
 * presenter calls back the show and set methods to change texts, icons and row visibility.
 * Correction edits go through one AlertDialog holding a slider and a text field; confirming it
 * sends a code from 1 to 4 and the minutes. Time edits go through a TimePickerDialog tagged 1 to
 * 8, and dismissing either dialog calls presenter.resetGuard.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.protocol.Constants;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;

/**
 * Expects the arguments set by newInstance. createPresenter supplies the presenter and getLayoutId
 * supplies the layout.
 */
public class TabDriversSettingsFragment extends BaseFragment<DriversSettingsTabView, DriversSettingsTabMvpPresenter> implements DriversSettingsTabView {

    /**
     * Set by showMessage, dismissed by onDestroyView if it is still showing, and set to null after
     * a confirm. bindConfirmButton and onCorrectionConfirmed use it without a null check, so they
     * must follow a showMessage.
     */
    private AlertDialog correctionDialog;
    /**
     * correctionSeekBar and correctionEditText are looked up again in each showMessage. Every
     * method that touches them assumes a dialog has already been shown.
     */
    private SeekBar correctionSeekBar;
    /**
     * onCorrectionConfirmed treats this as a slider position and subtracts MAX_CORRECTION from it.
     * It is boxed, so it must be set before a confirm.
     */
    private Integer correctionValue;
    /**
     * Its text watcher forwards every change to the presenter. setSliderValue, showTooHigh,
     * showTooLow and openCorrectionDialog all write to it.
     */
    private EditText correctionEditText;

    /**
     * These fields are filled by the binder's bind and nulled by its unbind; the setters below
     * assume the views exist.
     */
    @Bind(R.id.edit_text_winter_corrections_off)
    EditText mWinterCorrectionsOffEditText;
    @Bind(R.id.edit_text_winter_corrections_on)
    EditText mWinterCorrectionsOnEditText;

    @Bind(R.id.edit_text_summer_corrections_off)
    EditText mSummerCorrectionsOffEditText;
    @Bind(R.id.edit_text_summer_corrections_on)
    EditText mSummerCorrectionsOnEditText;

    @Bind(R.id.layout_first_item)
    LinearLayout mFirstIntervalLinearLayout;
    @Bind(R.id.layout_second_item)
    LinearLayout mSecondIntervalLinearLayout;
    @Bind(R.id.layout_third_item)
    LinearLayout mThirdIntervalLinearLayout;
    @Bind(R.id.layout_fourth_item)
    LinearLayout mFourthIntervalLinearLayout;

    @Bind(R.id.edit_text_first_item_from)
    EditText mFirstIntervalFromEditText;
    @Bind(R.id.edit_text_first_item_to)
    EditText mFirstIntervalToEditText;

    @Bind(R.id.edit_text_second_item_from)
    EditText mSecondIntervalFromEditText;
    @Bind(R.id.edit_text_second_item_to)
    EditText mSecondIntervalToEditText;

    @Bind(R.id.edit_text_third_item_from)
    EditText mThirdIntervalFromEditText;
    @Bind(R.id.edit_text_third_item_to)
    EditText mThirdIntervalToEditText;

    @Bind(R.id.edit_text_fourth_item_from)
    EditText mFourthIntervalFromEditText;
    @Bind(R.id.edit_text_fourth_item_to)
    EditText mFourthIntervalToEditText;

    @Bind(R.id.image_view_first_item_astronomic)
    ImageView mAstronomicTimeImageView;
    @Bind(R.id.image_view_first_item_lights_on)
    ImageView mFirstItemLightsOnImageView;
    @Bind(R.id.image_view_first_item_lights_off)
    ImageView mFirstItemLightsOffImageView;

    @Bind(R.id.image_view_second_item_lights_on)
    ImageView mSecondItemLightsOnImageView;
    @Bind(R.id.image_view_second_item_lights_off)
    ImageView mSecondItemLightsOffImageView;

    @Bind(R.id.image_view_third_item_lights_on)
    ImageView mThirdItemLightsOnImageView;
    @Bind(R.id.image_view_third_item_lights_off)
    ImageView mThirdItemLightsOffImageView;

    @Bind(R.id.image_view_fourth_item_lights_on)
    ImageView mFourthItemLightsOnImageView;
    @Bind(R.id.image_view_fourth_item_lights_off)
    ImageView mFourthItemLightsOffImageView;

    @Bind(R.id.text_view_add_new_interval)
    TextView mAddNewIntervalTextView;

    @Bind(R.id.divider_first)
    View mFirstDivider;
    @Bind(R.id.divider_second)
    View mSecondDivider;
    @Bind(R.id.divider_third)
    View mThirdDivider;

    @Override
    protected DriversSettingsTabMvpPresenter createPresenter() {
        // A new presenter is made per fragment, and it receives its output only when onViewCreated
        // calls setOutput.
        return new DriversSettingsTabPresenter();
    }

    /**
     * These bundle keys must match the ones onViewCreated reads. putSerializable accepts the
     * output, so RabbitOutput is Serializable.
     */
    public static TabDriversSettingsFragment newInstance(RabbitOutput output, int tabNumber) {
        TabDriversSettingsFragment driversSettingsFragment = new TabDriversSettingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("RABBIT_OUTPUT", output);
        args.putInt("OUTPUT_NUMBER", tabNumber);
        driversSettingsFragment.setArguments(args);
        return driversSettingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * setOutput comes before showSettings, so the presenter has this tab's output and number
     * before it is asked to render. getArguments is null for a fragment not built by newInstance,
     * and this line would then throw.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setOutput((RabbitOutput) getArguments().getSerializable("RABBIT_OUTPUT"), getArguments().getInt("OUTPUT_NUMBER"));
        presenter.showSettings();
    }

    /**
     * Dismisses the correction dialog only if it exists and is still showing. The dismiss fires
     * the dialog's dismiss listener and so presenter.resetGuard.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (correctionDialog != null && correctionDialog.isShowing()) {
            correctionDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drivers_settings_tab;
    }

    //**************
    //    DIALOG
    //**************

    @Override
    public void setWinterCorrections(int correctionOn, int correctionOff) {
        // Both values are written through CORRECTIONS_TEMPLATE. openCorrectionDialog later parses
        // these texts with ByteUtils.parseMinutes, so the template and that parser must agree on
        // the format.
        mWinterCorrectionsOnEditText.setText(String.format(getString(R.string.CORRECTIONS_TEMPLATE), correctionOn));
        mWinterCorrectionsOffEditText.setText(String.format(getString(R.string.CORRECTIONS_TEMPLATE), correctionOff));
    }

    @Override
    public void setSummerCorrections(int correctionOn, int correctionOff) {
        mSummerCorrectionsOnEditText.setText(String.format(getString(R.string.CORRECTIONS_TEMPLATE), correctionOn));
        mSummerCorrectionsOffEditText.setText(String.format(getString(R.string.CORRECTIONS_TEMPLATE), correctionOff));
    }

    /**
     * Builds and shows the correction dialog; value is a string resource id used as the title. The
     * positive button gets a null listener here and a real one later from bindConfirmButton, which
     * needs the dialog already shown because getButton returns null before that. The slider and
     * the text field are looked up after show(), since the layout given to setView is not attached
     * until the dialog is shown.
     */
    @Override
    public void showMessage(int value) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setView(R.layout.dialog_corrections_layout);
        builder.setTitle(value);
        builder.setPositiveButton(R.string.OK, null);
        builder.setMessage(R.string.SET_VALUE_OF_CORRECTION);
        correctionDialog = builder.create();
        // Any dismissal, whether by OK, back or onDestroyView, ends in presenter.resetGuard.
        correctionDialog.setOnDismissListener(this::onCorrectionDialogDismissed);
        correctionDialog.show();

        correctionSeekBar = (SeekBar) correctionDialog.findViewById(R.id.seekBar);
        correctionEditText = (EditText) correctionDialog.findViewById(R.id.text_view_gmt_progress);
        correctionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every setText on correctionEditText also lands here, including the ones made on
                // the presenter's behalf. So the presenter receives its own updates back.
                presenter.onCorrectionTextChanged(editable.toString());
            }
        });

        // onProgressChanged ignores fromUser, so a setProgress from setCorrectionValue is reported
        // to onSliderChanged too, whenever the position actually moves. Touch start and touch stop
        // bracket a drag with setEditable(true) and setEditable(false).
        correctionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                presenter.onSliderChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.setEditable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setEditable(false);
            }
        });
    }

    private void onCorrectionDialogDismissed(DialogInterface dialog) {
        presenter.resetGuard();
    }

    /**
     * Stores the raw slider position and shows it as signed minutes, with the cursor at the end.
     * The setText passes back through the watcher to onCorrectionTextChanged.
     */
    @Override
    public void setSliderValue(int progress) {
        // Example: a progress equal to MAX_CORRECTION shows 0, and one step lower shows -1.
        correctionValue = progress;
        correctionEditText.setText(String.valueOf(progress - Constants.MAX_CORRECTION));
        correctionEditText.setSelection(correctionEditText.getText().length());
    }

    /**
     * correctionValue and the slider are left unchanged here; only the text changes.
     */
    @Override
    public void showTooHigh() {
        // Shows the upper bound, +MAX_CORRECTION. showTooLow shows the lower bound,
        // -MAX_CORRECTION.
        correctionEditText.setText(String.valueOf(Constants.MAX_CORRECTION));
        correctionEditText.setSelection(correctionEditText.getText().length());
    }

    /**
     * SeekBar clamps progress to 0..max, so the value read back can differ from the one passed.
     * With a max of 100, setProgress(130) leaves 100, and correctionValue keeps 100.
     */
    @Override
    public void setCorrectionValue(int progress) {
        correctionSeekBar.setProgress(progress);
        correctionValue = correctionSeekBar.getProgress();
    }

    /**
     * The opening and confirm-binding steps have different names per season. For winter,
     * showWinter...Message fills the dialog text and showWinter...Controls binds OK; for summer,
     * showSummer...Controls fills the text and showSummer...Extras binds OK.
     */
    @Override
    public void showWinterOnMessage() {
        openCorrectionDialog(mWinterCorrectionsOnEditText);
    }

    /**
     * Correction codes passed on to presenter.setCorrectionValue: 1 summer on, 2 summer off, 3
     * winter on, 4 winter off.
     */
    @Override
    public void showWinterOnControls() {
        bindConfirmButton(mWinterCorrectionsOnEditText, 3);
    }

    @Override
    public void showWinterOffMessage() {
        openCorrectionDialog(mWinterCorrectionsOffEditText);
    }

    @Override
    public void showWinterOffControls() {
        bindConfirmButton(mWinterCorrectionsOffEditText, 4);
    }

    @Override
    public void showTooLow() {
        correctionEditText.setText(String.valueOf(-Constants.MAX_CORRECTION));
        correctionEditText.setSelection(correctionEditText.getText().length());
    }

    //**************
    //  DRAWABLES
    //**************

    @Override
    public void showT1ForceOn() {
        // Only the first interval has an astronomic icon, so each T1 state sets all three icons.
        // The chosen one gets its enabled drawable and the other two get their disabled ones.
        mFirstItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_enabled_24dp));
        mFirstItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_disabled_24dp));
        mAstronomicTimeImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.astronomic_disabled_24dp));
    }

    @Override
    public void showT1ForceOff() {
        mFirstItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_disabled_24dp));
        mFirstItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_enabled_24dp));
        mAstronomicTimeImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.astronomic_disabled_24dp));
    }

    @Override
    public void showT1Astronomic() {
        mFirstItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_disabled_24dp));
        mFirstItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_disabled_24dp));
        mAstronomicTimeImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.astronomic_enabled_24dp));
    }

    /**
     * Later rows have just the two lights icons. Each state enables one drawable and disables the
     * other.
     */
    @Override
    public void showT2ForceOn() {
        mSecondItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_enabled_24dp));
        mSecondItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_disabled_24dp));
    }

    @Override
    public void showT2ForceOff() {
        mSecondItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_disabled_24dp));
        mSecondItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_enabled_24dp));
    }

    @Override
    public void showT3ForceOn() {
        mThirdItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_enabled_24dp));
        mThirdItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_disabled_24dp));
    }

    @Override
    public void showT3ForceOff() {
        mThirdItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_disabled_24dp));
        mThirdItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_enabled_24dp));
    }

    @Override
    public void showT4ForceOn() {
        mFourthItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_enabled_24dp));
        mFourthItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_disabled_24dp));
    }

    @Override
    public void showT4ForceOff() {
        mFourthItemLightsOnImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_on_disabled_24dp));
        mFourthItemLightsOffImageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_off_enabled_24dp));
    }

    /**
     * Opens a 24-hour picker starting at calendarToSet's hour and minute. intervalNumber tags the
     * field being set: interval k uses 2k-1 for its start and 2k for its end, so the third
     * interval's end is 6.
     */
    private void showTimePicker(Calendar calendarToSet, int intervalNumber) {
        int minutes = calendarToSet.get(Calendar.MINUTE);
        int hours = calendarToSet.get(Calendar.HOUR_OF_DAY);
        // The Holo light dialog theme is applied through a ContextThemeWrapper around the
        // activity. The lambda carries calendarToSet and intervalNumber into onTimeSet.
        TimePickerDialog timePickerDialog = new TimePickerDialog(new android.support.v7.view.ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar), (timePicker, selectedHour, selectedMinute) -> onTimeSet(calendarToSet, intervalNumber, timePicker, selectedHour, selectedMinute), hours, minutes, true);//These values are already converted to 24h.
        // Back and outside taps cancel the picker. Either way its dismiss listener calls
        // presenter.resetGuard, as the correction dialog's does.
        timePickerDialog.setCancelable(true);
        timePickerDialog.setCanceledOnTouchOutside(true);
        timePickerDialog.setOnDismissListener(this::onTimePickerDismissed);
        timePickerDialog.show();
    }

    /**
     * Changes only the hour and minute of the given Calendar, so its date and seconds stay as
     * Calendar.getInstance left them, then hands it with its number to
     * presenter.setTimeFromPicker. When isShown is false, nothing reaches the presenter.
     */
    private void onTimeSet(Calendar calendarToSet, int intervalNumber, TimePicker timePicker, int selectedHour, int selectedMinute) {
        //Checking if user selected time or dialog was dismissed.
        if (timePicker.isShown()) {
            calendarToSet.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendarToSet.set(Calendar.MINUTE, selectedMinute);
            presenter.setTimeFromPicker(calendarToSet, intervalNumber);
        }
    }

    private void onTimePickerDismissed(DialogInterface dialog) {
        presenter.resetGuard();
    }

    /**
     * Each picker gets a new Calendar set to now, so the dialog opens at the current time, not at
     * the field's shown value.
     */
    @Override
    public void showT1StartPicker() {
        showTimePicker(Calendar.getInstance(), 1);
    }

    @Override
    public void showT1EndPicker() {
        showTimePicker(Calendar.getInstance(), 2);
    }

    @Override
    public void showT2StartPicker() {
        showTimePicker(Calendar.getInstance(), 3);
    }

    @Override
    public void showT2EndPicker() {
        showTimePicker(Calendar.getInstance(), 4);
    }

    @Override
    public void showT3StartPicker() {
        showTimePicker(Calendar.getInstance(), 5);
    }

    @Override
    public void showT3EndPicker() {
        showTimePicker(Calendar.getInstance(), 6);
    }

    @Override
    public void showT4StartPicker() {
        showTimePicker(Calendar.getInstance(), 7);
    }

    @Override
    public void showT4EndPicker() {
        showTimePicker(Calendar.getInstance(), 8);
    }


    //**************
    //    VIEWS
    //**************


    @Override
    public void showT1Interval(RabbitInterval interval) {
        // The start and end come from the interval as separate hour and minute ints formatted
        // through INTERVAL_TEMPLATE_INT. The first three show methods also reveal the divider
        // under their row; showT4Interval has no divider to show.
        mFirstIntervalLinearLayout.setVisibility(View.VISIBLE);
        mFirstIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getStartHour(), interval.getStartMinutes()));
        mFirstIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getEndHour(), interval.getEndMinutes()));

        mFirstDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showT2Interval(RabbitInterval interval) {
        mSecondIntervalLinearLayout.setVisibility(View.VISIBLE);
        mSecondIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getStartHour(), interval.getStartMinutes()));
        mSecondIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getEndHour(), interval.getEndMinutes()));

        mSecondDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showT3Interval(RabbitInterval interval) {
        mThirdIntervalLinearLayout.setVisibility(View.VISIBLE);
        mThirdIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getStartHour(), interval.getStartMinutes()));
        mThirdIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getEndHour(), interval.getEndMinutes()));

        mThirdDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showT4Interval(RabbitInterval interval) {
        mFourthIntervalLinearLayout.setVisibility(View.VISIBLE);
        mFourthIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getStartHour(), interval.getStartMinutes()));
        mFourthIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE_INT, interval.getEndHour(), interval.getEndMinutes()));
    }

    /**
     * showT4Cleared and showIntervalsShifted only toggle the add text: the first hides it and the
     * second shows it again.
     */
    @Override
    public void showT4Cleared() {
        mAddNewIntervalTextView.setVisibility(View.GONE);
    }

    @Override
    public void showIntervalsShifted() {
        mAddNewIntervalTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Each of these hide methods hides one row and, for the first three rows, its divider.
     * showAllCleared hides row one, showT2T4Cleared row two, showT3T4Cleared row three, and
     * showRefresh row four.
     */
    @Override
    public void showAllCleared() {
        mFirstIntervalLinearLayout.setVisibility(View.GONE);
        mFirstDivider.setVisibility(View.GONE);
    }

    @Override
    public void showT2T4Cleared() {
        mSecondIntervalLinearLayout.setVisibility(View.GONE);
        mSecondDivider.setVisibility(View.GONE);
    }

    @Override
    public void showT3T4Cleared() {
        mThirdIntervalLinearLayout.setVisibility(View.GONE);
        mThirdDivider.setVisibility(View.GONE);
    }

    @Override
    public void showRefresh() {
        mFourthIntervalLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Disables both first-row fields and fills them with --:--. onFirstAstronomicClicked reads
     * these texts, so after this the presenter can receive --:-- in place of a time.
     */
    @Override
    public void showAstronomicControls() {
        mFirstIntervalFromEditText.setEnabled(false);
        mFirstIntervalFromEditText.setText("--:--");
        mFirstIntervalToEditText.setEnabled(false);
        mFirstIntervalToEditText.setText("--:--");
    }

    /**
     * Re-enables the fields but leaves their text. A time appears again only when showT1Start,
     * showT1End or showT1Interval writes one.
     */
    @Override
    public void showT1Controls() {
        mFirstIntervalFromEditText.setEnabled(true);
        mFirstIntervalToEditText.setEnabled(true);
    }

    /**
     * The whole Calendar is the single format argument to INTERVAL_TEMPLATE, unlike
     * INTERVAL_TEMPLATE_INT, which takes hour and minutes as ints. This template must therefore
     * use date/time conversions.
     */
    @Override
    public void showT1Start(Calendar calendar) {
        mFirstIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT1End(Calendar calendar) {
        mFirstIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT2Start(Calendar calendar) {
        mSecondIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT2End(Calendar calendar) {
        mSecondIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT3Start(Calendar calendar) {
        mThirdIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT3End(Calendar calendar) {
        mThirdIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT4Start(Calendar calendar) {
        mFourthIntervalFromEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showT4End(Calendar calendar) {
        mFourthIntervalToEditText.setText(getString(R.string.INTERVAL_TEMPLATE, calendar));
    }

    @Override
    public void showSummerOnControls() {
        openCorrectionDialog(mSummerCorrectionsOnEditText);
    }

    private void openCorrectionDialog(EditText editText) {
        // Parses the minutes back from text written with CORRECTIONS_TEMPLATE. This needs
        // showMessage to have run so that correctionEditText exists. The setText also reaches the
        // presenter through the text watcher.
        correctionValue = ByteUtils.parseMinutes(editText.getText().toString());
        correctionEditText.setText(String.valueOf(correctionValue));
        correctionEditText.setSelection(correctionEditText.getText().length());
    }

    @Override
    public void showSummerOnExtras() {
        bindConfirmButton(mSummerCorrectionsOnEditText, 1);
    }

    @Override
    public void showSummerOffControls() {
        openCorrectionDialog(mSummerCorrectionsOffEditText);
    }

    @Override
    public void showSummerOffExtras() {
        bindConfirmButton(mSummerCorrectionsOffEditText, 2);
    }

    /**
     * Replacing the positive button's click listener means the dialog no longer closes itself on
     * OK, which is why onCorrectionConfirmed dismisses it. The lambda captures the field and the
     * code, so OK writes back to the field that opened the dialog.
     */
    private void bindConfirmButton(EditText editText, Integer correction) {
        correctionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onCorrectionConfirmed(editText, correction, view));
    }

    private void onCorrectionConfirmed(EditText editText, Integer correction, View view) {
        // Converts the slider position back to minutes: position MAX_CORRECTION + 15 gives 15. A
        // null correctionValue throws here on unboxing.
        int minutesValue = (correctionValue - Constants.MAX_CORRECTION);
        // The field is rewritten with CORRECTIONS_TEMPLATE, the same format that
        // setWinterCorrections and setSummerCorrections use.
        editText.setText(getString(R.string.CORRECTIONS_TEMPLATE, minutesValue));

        //Hiding keyboard after pressing OK in dialog.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        // The dialog is dismissed before applyCorrection runs. The field is then nulled so
        // onDestroyView finds no dialog, and the next showMessage builds a new one.
        correctionDialog.dismiss();
        applyCorrection(correction, minutesValue);
        correctionDialog = null;
    }

    /**
     * Passes the code, 1 to 4 from bindConfirmButton, and the signed minutes to the presenter.
     */
    private void applyCorrection(Integer correction, int minutesValue) {
        presenter.setCorrectionValue(correction, minutesValue);
    }

    /**
     * The binder wires these handlers with debounced listeners. Each handler does nothing itself
     * but call one presenter method.
     */
    @OnClick(R.id.edit_text_summer_corrections_on)
    public void onSummerCorrectionsOnClicked() {
        presenter.onSummerCorrectionsOn();
    }

    @OnClick(R.id.edit_text_summer_corrections_off)
    public void onSummerCorrectionsOffClicked() {
        presenter.onSummerCorrectionsOff();
    }

    @OnClick(R.id.edit_text_winter_corrections_on)
    public void onWinterCorrectionsOnClicked() {
        presenter.onWinterCorrectionsOn();
    }

    @OnClick(R.id.edit_text_winter_corrections_off)
    public void onWinterCorrectionsOffClicked() {
        presenter.onWinterCorrectionsOff();
    }

    /**
     * Removing row 1, 2 or 3 asks the presenter to shift the later intervals; removing row 4 calls
     * clearT4.
     */
    @OnClick(R.id.image_view_first_item_remove)
    public void onRemoveFirstIntervalClicked() {
        presenter.shiftIntervalsFromT1();
    }

    @OnClick(R.id.image_view_second_item_remove)
    public void onRemoveSecondIntervalClicked() {
        presenter.shiftIntervalsFromT2();
    }

    @OnClick(R.id.image_view_third_item_remove)
    public void onRemoveThirdIntervalClicked() {
        presenter.shiftIntervalsFromT3();
    }

    @OnClick(R.id.image_view_fourth_item_remove)
    public void onRemoveFourthIntervalClicked() {
        presenter.clearT4();
    }

    @OnClick(R.id.image_view_first_item_lights_on)
    public void onFirstLightsOnClicked() {
        presenter.forceOnT1();
    }

    @OnClick(R.id.image_view_first_item_lights_off)
    public void onFirstLightsOffClicked() {
        presenter.forceOffT1();
    }

    /**
     * Sends the first row's current texts, which may be times or the --:-- written by
     * showAstronomicControls.
     */
    @OnClick(R.id.image_view_first_item_astronomic)
    public void onFirstAstronomicClicked() {
        presenter.setAstronomicT1(mFirstIntervalFromEditText.getText().toString(), mFirstIntervalToEditText.getText().toString());
    }

    @OnClick(R.id.image_view_second_item_lights_on)
    public void onSecondLightsOnClicked() {
        presenter.forceOnT2();
    }

    @OnClick(R.id.image_view_second_item_lights_off)
    public void onSecondLightsOffClicked() {
        presenter.forceOffT2();
    }

    @OnClick(R.id.image_view_third_item_lights_on)
    public void onThirdLightsOnClicked() {
        presenter.forceOnT3();
    }

    @OnClick(R.id.image_view_third_item_lights_off)
    public void onThirdLightsOffClicked() {
        presenter.forceOffT3();
    }

    @OnClick(R.id.image_view_fourth_item_lights_on)
    public void onFourthLightsOnClicked() {
        presenter.forceOnT4();
    }

    @OnClick(R.id.image_view_fourth_item_lights_off)
    public void onFourthLightsOffClicked() {
        presenter.forceOffT4();
    }

    /**
     * These openers only notify the presenter. The dialogs themselves are opened by
     * showT1StartPicker through showT4EndPicker, numbered 1 to 8.
     */
    @OnClick(R.id.edit_text_first_item_from)
    public void onEditFirstItemFromClicked() {
        presenter.openT1StartPicker();
    }

    @OnClick(R.id.edit_text_first_item_to)
    public void onEditFirstItemToClicked() {
        presenter.openT1EndPicker();
    }

    @OnClick(R.id.edit_text_second_item_from)
    public void onEditSecondItemFromClicked() {
        presenter.openT2StartPicker();
    }

    @OnClick(R.id.edit_text_second_item_to)
    public void onEditSecondItemToClicked() {
        presenter.openT2EndPicker();
    }

    @OnClick(R.id.edit_text_third_item_from)
    public void onEditThirdItemFromClicked() {
        presenter.openT3StartPicker();
    }

    @OnClick(R.id.edit_text_third_item_to)
    public void onEditThirdItemToClicked() {
        presenter.openT3EndPicker();
    }

    @OnClick(R.id.edit_text_fourth_item_from)
    public void onEditFourthItemFromClicked() {
        presenter.openT4StartPicker();
    }

    @OnClick(R.id.edit_text_fourth_item_to)
    public void onEditFourthItemToClicked() {
        presenter.openT4EndPicker();
    }

    /**
     * Reached from the add text, which showIntervalsShifted makes visible and showT4Cleared hides.
     */
    @OnClick(R.id.text_view_add_new_interval)
    public void onAddNewIntervalClicked() {
        presenter.addForceOnToLastInterval();
    }
}
