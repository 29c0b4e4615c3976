/*
 * Time picker dialog whose hour wheel holds an index from 0 to 18 standing for 15:00 through
 * 09:00, and whose minute wheel has two steps for :00 and :30. The constructor converts the real
 * hour to that index and, on API 21 to 27, may replace the picker's internal delegate by
 * reflection. onAttachedToWindow then narrows and relabels both wheels and records their starting
 * values. onTimeChanged uses those recorded values to hold the hour still when both wheels move at
 * once, and onClick converts the indices back to a real time for the listener.
 */
package pl.droidsonroids.rabbit.widget;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.rabbit.R;

/**
 * Replacement for TimePickerDialog, shows time from 15:00 to 09:00 in 30 minute steps
 */
public class ShiftedTimePickerDialog extends TimePickerDialog {
    /**
     * Set in onAttachedToWindow; until then it is null and onClick reports nothing.
     */
    private TimePicker timePicker;
    private final TimePickerDialog.OnTimeSetListener listener;
    /**
     * Last accepted picker indices, not real hours; -1 until saveCurrentTime runs.
     */
    private int lastHour = -1;
    private int lastMinute = -1;


    public ShiftedTimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute) {
        // pick time of android native theme
        super(context, AlertDialog.THEME_HOLO_LIGHT, listener, hour - 15 < 0 ? hour + 9 : hour - 15, minute, true);
        // Runs after super so the dialog's own TimePicker already exists to be patched.
        replaceTimePickerDelegate(context, hour, minute);
        // save listener to use by myself
        this.listener = listener;
        setTitle(R.string.SET_TIME);
    }

    private void replaceTimePickerDelegate(final Context context, final int hourOfDay, final int minute) {
        // Only API levels 21 to 27 are patched here; higher levels are handled only through the
        // view ids in onAttachedToWindow.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 27) {
            try {
                // Styleable arrays are internal, so the TimePicker attribute ids are read by
                // reflection to learn which mode the theme selects.
                Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
                Field timePickerStyleableField = styleableClass.getField("TimePicker");
                int[] timePickerStyleable = (int[]) timePickerStyleableField.get(null);

                final TypedArray attributes = context.obtainStyledAttributes(
                        null, timePickerStyleable, android.R.attr.timePickerStyle, 0);

                Field timePickerModeStyleableField = styleableClass.getField("TimePicker_timePickerMode");
                int timePickerModeStyleable = timePickerModeStyleableField.getInt(null);
                // 2 is the clock mode of the time picker
                final int mode = attributes.getInt(timePickerModeStyleable, 2);
                attributes.recycle();

                // Only a clock-mode picker is rebuilt; any other mode is left as the theme made
                // it.
                if (mode == 2) {
                    // findField falls back to a match by type if the private field has another
                    // name.
                    Field field_mTimePicker = findField(TimePickerDialog.class, TimePicker.class, "mTimePicker");
                    TimePicker mTimePicker = (TimePicker) field_mTimePicker.get(this);
                    Class<?> delegateClass = Class.forName("android.widget.TimePicker$TimePickerDelegate");
                    Field field_mDelegate = findField(TimePicker.class, delegateClass, "mDelegate");


                    Object delegate = field_mDelegate.get(mTimePicker);
                    Class defaultDelegate;
                    // The class to install depends on the level: TimePickerClockDelegate on 21,
                    // TimePickerSpinnerDelegate on 22 to 27.
                    if (Build.VERSION.SDK_INT != 21) {
                        defaultDelegate = Class.forName("android.widget.TimePickerSpinnerDelegate");
                    } else {
                        defaultDelegate = Class.forName("android.widget.TimePickerClockDelegate");
                    }
                    // Skipped when the picker already uses that class, so an existing delegate is
                    // not rebuilt.
                    if (delegate.getClass() != defaultDelegate) {
                        // The old delegate is dropped and its child views removed before the new
                        // delegate is built for the same TimePicker.
                        field_mDelegate.set(mTimePicker, null);
                        mTimePicker.removeAllViews();
                        Constructor defaultDelegateConstructor = defaultDelegate.getConstructor(TimePicker.class, Context.class, AttributeSet.class, int.class, int.class);

                        defaultDelegateConstructor.setAccessible(true);

                        Object defaultTimePickerSpinnerDelegate = defaultDelegateConstructor.newInstance(mTimePicker, context, null, android.R.attr.timePickerStyle, 0);
                        field_mDelegate.set(mTimePicker, defaultTimePickerSpinnerDelegate);

                        // A fresh delegate has none of the dialog's settings, so 24-hour mode, the
                        // shifted hour, the minute and this dialog as change listener are applied
                        // again.
                        mTimePicker.setIs24HourView(true);
                        mTimePicker.setCurrentHour(hourOfDay - 15 < 0 ? hourOfDay + 9 : hourOfDay - 15);
                        mTimePicker.setCurrentMinute(minute);
                        mTimePicker.setOnTimeChangedListener(this);

                    }
                }

            } catch (Exception e) {
                // Any reflection failure stops construction of the dialog with an unchecked
                // exception.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the field declared directly on objectClass under expectedName, else the first
     * declared field whose type equals fieldClass, else null; inherited fields are not searched,
     * and any field returned is made accessible.
     */
    private static Field findField(Class objectClass, Class fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {} // ignore

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        return null;
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Both indices differ from the recorded ones, e.g. recorded hour 3 and minute 1 becoming
        // hour 4 and minute 0: the hour is put back to 3 and only the new minute is recorded.
        if (isTimeChanged(hourOfDay, minute)) {
            view.setCurrentHour(lastHour);
            lastMinute = minute;
        } else {
            // When at most one index changed, both are accepted as the new reference.
            lastMinute = minute;
            lastHour = hourOfDay;
        }
    }

    /**
     * Only the positive button reports the time. Picker index 10 gives 25, which becomes 1, and
     * minute index 1 gives 30.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, and a picker never found in onAttachedToWindow, produce no callback.
        if (which == BUTTON_POSITIVE && listener != null && timePicker != null) {
            // clearFocus first, so a value being typed into a wheel is committed before it is
            // read.
            timePicker.clearFocus();
            int hour = timePicker.getCurrentHour() + 15;
            if (hour > 23) {
                hour = hour - 24;
            }
            // The last index maps to 9 and is always reported with minute 0, e.g. index 18 gives
            // 33, then 9, then 09:00, so 09:30 is never returned.
            if (hour == 9)
                listener.onTimeSet(timePicker, hour, 0);
            else
                listener.onTimeSet(timePicker, hour, timePicker.getCurrentMinute() * 30);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NumberPicker hour;
        NumberPicker minute;
        Resources system;
        try {
            // Above API 27 the ids are looked up by name in the system resources; at or below it
            // they are read from the internal R$id class by reflection. Both branches then set up
            // the wheels the same way.
            if (Build.VERSION.SDK_INT > 27) {
                system = Resources.getSystem();
                int timePickerId = system.getIdentifier("timePicker", "id", "android");
                timePicker = (TimePicker) this.findViewById(timePickerId);
                int minuteId = system.getIdentifier("minute", "id", "android");
                minute = (NumberPicker) timePicker.findViewById(minuteId);
                int hourId = system.getIdentifier("hour", "id", "android");
                hour = (NumberPicker) timePicker.findViewById(hourId);
                // The hour wheel gets 19 positions, indices 0 to 18.
                hour.setMinValue(0);
                hour.setMaxValue(18);
                List<String> displayedValues = new ArrayList<>();
                int start = 15;
                // Labels start at 15 and wrap past 23, giving 15 to 23 and then 00 to 09.
                for (int i = 0; i < 19; i++) {
                    int value = start + i;
                    if (value > 23) {
                        value = value - 24;
                    }
                    String s = String.format("%02d", value);
                    displayedValues.add(s);
                }
                hour.setDisplayedValues(displayedValues.toArray(new String[0]));

                // The minute wheel has two positions, labelled 00 and 30 by stepping from 0 to 59
                // in steps of 30.
                minute.setMinValue(0);
                minute.setMaxValue(1);
                displayedValues = new ArrayList<>();
                for (int i = 0; i < 60; i += 30) {
                    String s = String.format("%02d", i);
                    displayedValues.add(s);
                }
                minute.setDisplayedValues(displayedValues.toArray(new String[0]));
                // Seeds lastHour and lastMinute so onTimeChanged compares against the wheels as
                // set up.
                saveCurrentTime();
            } else {
                Class<?> clazz = Class.forName("com.android.internal.R$id");
                Field timePickerField = clazz.getField("timePicker");
                timePicker = (TimePicker) this.findViewById(timePickerField.getInt(null));

                Field hourField = clazz.getField("hour");

                hour = (NumberPicker) timePicker.findViewById(hourField.getInt(null));
                hour.setMinValue(0);
                hour.setMaxValue(18);
                List<String> displayedValues = new ArrayList<>();
                int start = 15;
                for (int i = 0; i < 19; i++) {
                    int value = start + i;
                    if (value > 23) {
                        value = value - 24;
                    }
                    String s = String.format("%02d", value);
                    displayedValues.add(s);
                }
                hour.setDisplayedValues(displayedValues.toArray(new String[0]));

                Field minuteField = clazz.getField("minute");

                minute = (NumberPicker) timePicker.findViewById(minuteField.getInt(null));
                minute.setMinValue(0);
                minute.setMaxValue(1);
                displayedValues = new ArrayList<>();
                for (int i = 0; i < 60; i += 30) {
                    String s = String.format("%02d", i);
                    displayedValues.add(s);
                }
                minute.setDisplayedValues(displayedValues.toArray(new String[0]));
                saveCurrentTime();
            }
        } catch (Exception e) {
            // A lookup or cast failure is only logged; the dialog still shows, keeping whatever
            // wheel changes were made before the failure.
            e.printStackTrace();
        }
    }

    private void saveCurrentTime() {
        // getHour and getMinute exist from API 23; older levels use the deprecated getters.
        if (Build.VERSION.SDK_INT >= 23) {
            lastHour = timePicker.getHour();
            lastMinute = timePicker.getMinute();
        } else {
            lastHour = timePicker.getCurrentHour();
            lastMinute = timePicker.getCurrentMinute();
        }
    }

    private boolean isTimeChanged(int hourOfDay, int minute) {
        // True only when both values differ; a change in just one of them counts as a normal move.
        return hourOfDay != lastHour && minute != lastMinute;
    }
}
