/*
 * Presenter for one output tab. It keeps a RabbitOutput with its Q1/Q2 type, paints the view from
 * the output's seasonal corrections and four intervals T1 to T4, and writes user edits back into
 * that output. Each accepted edit posts a ResetEvent on the shared relay. When a CloseEvent
 * arrives, the presenter answers with an OutputEvent carrying the current output and type.
 * setOutput must run before showSettings or any edit, since those dereference output. The ready
 * flag blocks dialogs and pickers until resetGuard, and a small cache of T1 start and end times
 * survives type switches on T1.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import java.util.Calendar;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.CloseEvent;
import pl.droidsonroids.rabbit.bus.events.OutputEvent;
import pl.droidsonroids.rabbit.bus.events.ResetEvent;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.model.RabbitInterval;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.model.RabbitOutputType;
import pl.droidsonroids.rabbit.protocol.Constants;

public class DriversSettingsTabPresenter
        extends BasePresenter<DriversSettingsTabView>
        implements DriversSettingsTabMvpPresenter {

    /**
     * Package-private so the generated injector can assign it; the constructor relies on it being
     * set before subscribing.
     */
    EventRelay eventBus;
    // blocks further prompts until resetGuard() is called
    private boolean ready = true, editable = false;
    /**
     * Null until setOutput; onOutputRequested would post a null output if a CloseEvent arrives
     * first.
     */
    private RabbitOutput output;
    /**
     * Derived in setOutput: q equal to 0 gives Q1, and any other value, including negatives, gives
     * Q2.
     */
    private RabbitOutputType outputType;
    /**
     * Cached T1 times, not the output's own fields. They are filled by pickT1Times and by picker
     * slots 1 and 2, and are written back to T1 by applyT1Times when T1 is forced on or off. For
     * example, after setAstronomicT1 zeroes T1, forceOnT1 restores the last cached 18:30 rather
     * than 00:00.
     */
    private Integer startHour = 0, startMinutes = 0, endMinutes = 0, endHour = 0;

    public DriversSettingsTabPresenter() {
        super();
        // Injection must come before the subscription because it sets eventBus.
        RabbitApplication.getInstance().getComponent().injectDriversSettingsTab(this);
        addSubscription(eventBus
                .ofType(CloseEvent.class)
                .subscribe(this::onOutputRequested)
        );
    }

    /**
     * Replies to CloseEvent by sending the current output and its type, so listeners receive
     * whatever edits were applied to output so far.
     */
    private void onOutputRequested(CloseEvent event) {
        eventBus.post(new OutputEvent(output, outputType));
    }

    @Override
    public void setOutput(RabbitOutput output, int q) {
        this.output = output;
        if (q == 0) {
            outputType = RabbitOutputType.Q1;
        } else {
            outputType = RabbitOutputType.Q2;
        }
    }

    /**
     * Corrections are pushed first, then intervals. T1 is handled on its own, but T2 to T4 are
     * nested: T3 is painted only if T2 is also in use, and T4 only if T2 and T3 are. When T1 is
     * IGNORED, the T1 time cache keeps its previous values.
     */
    @Override
    public void showSettings() {
        getView().setWinterCorrections(output.getOnWinterCorrection(), output.getOffWinterCorrection());
        getView().setSummerCorrections(output.getOnSummerCorrection(), output.getOffSummerCorrection());
        if (output.getT1().getType() != RabbitIntervalType.IGNORED) {
            pickT1Times();
            applyT1Type();
        }

        if (output.getT2().getType() != RabbitIntervalType.IGNORED) {
            applyT2Type();
            if (output.getT3().getType() != RabbitIntervalType.IGNORED) {
                applyT3Type();
                if (output.getT4().getType() != RabbitIntervalType.IGNORED) {
                    applyT4Type();
                }
            }
        }
    }

    /**
     * Uses a Calendar only as a carrier; storeT1Start and storeT1End read back just HOUR_OF_DAY
     * and MINUTE, so the other date fields of the current time do not matter.
     */
    private void pickT1Times() {
        RabbitInterval interval = output.getT1();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, interval.getStartHour());
        calendar.set(Calendar.MINUTE, interval.getStartMinutes());
        storeT1Start(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, interval.getEndHour());
        calendar.set(Calendar.MINUTE, interval.getEndMinutes());
        storeT1End(calendar);
    }

    /**
     * IGNORED or any other type matches no case and leaves the T1 row untouched. Astronomic shows
     * the astronomic controls; both force types show the T1 controls.
     */
    private void applyT1Type() {
        switch (output.getT1().getType()) {
            case ASTRONOMIC:
                getView().showT1Astronomic();
                getView().showT1Interval(output.getT1());
                getView().showAstronomicControls();
                break;
            case FORCE_ON:
                getView().showT1ForceOn();
                getView().showT1Controls();
                getView().showT1Interval(output.getT1());
                break;
            case FORCE_OFF:
                getView().showT1ForceOff();
                getView().showT1Controls();
                getView().showT1Interval(output.getT1());
                break;
        }
    }

    /**
     * The interval is always shown; only the two force types add a marker, so any other type shows
     * the interval without one. applyT3Type follows the same pattern.
     */
    private void applyT2Type() {
        getView().showT2Interval(output.getT2());
        if (output.getT2().getType() == RabbitIntervalType.FORCE_ON) {
            getView().showT2ForceOn();
        } else if (output.getT2().getType() == RabbitIntervalType.FORCE_OFF) {
            getView().showT2ForceOff();
        }
    }

    private void applyT3Type() {
        getView().showT3Interval(output.getT3());
        if (output.getT3().getType() == RabbitIntervalType.FORCE_ON) {
            getView().showT3ForceOn();
        } else if (output.getT3().getType() == RabbitIntervalType.FORCE_OFF) {
            getView().showT3ForceOff();
        }
    }

    /**
     * Same as T2 and T3, but it ends with showT4Cleared after the interval and marker are shown.
     */
    private void applyT4Type() {
        getView().showT4Interval(output.getT4());
        if (output.getT4().getType() == RabbitIntervalType.FORCE_ON) {
            getView().showT4ForceOn();
        } else if (output.getT4().getType() == RabbitIntervalType.FORCE_OFF) {
            getView().showT4ForceOff();
        }
        getView().showT4Cleared();
    }


    /**
     * Opens the prompt only when ready, then clears ready, so a second tap before resetGuard is
     * ignored. The same guard pattern is used by the other correction prompts and all eight
     * pickers.
     */
    @Override
    public void onSummerCorrectionsOn() {
        if (ready) {
            ready = false;
            getView().showMessage(R.string.SUMMER_CORRECTIONS_ON);
            getView().showSummerOnControls();
            getView().showSummerOnExtras();
        }
    }

    @Override
    public void onSummerCorrectionsOff() {
        if (ready) {
            ready = false;
            getView().showMessage(R.string.SUMMER_CORRECTIONS_OFF);
            getView().showSummerOffControls();
            getView().showSummerOffExtras();

        }
    }

    @Override
    public void resetGuard() {
        ready = true;
    }

    /**
     * Rounds toward zero to a multiple of 5 using integer division: 23 gives 20, 25 stays 25, and
     * -7 gives -5. When not editable, the value is dropped and the view is not touched.
     */
    @Override
    public void onSliderChanged(int value) {
        if (editable) {
            if (value % 5 == 0) {
                getView().setSliderValue(value);
            } else {
                value = (value / 5) * 5;
                getView().setSliderValue(value);
            }
        }
    }

    @Override
    public void onCorrectionTextChanged(String text) {
        // text must be non-null. A lone minus sign or empty text maps to MAX_CORRECTION, which is
        // the shifted zero.
        if (text.equals("-") || text.equals("")) {
            // Only the correction value is reset here; the slider is left where it was.
            getView().setCorrectionValue(Constants.MAX_CORRECTION);
        } else {
            // A leading zero is dropped before the slider is set: "-05" gives MAX_CORRECTION - 5
            // and "05" gives MAX_CORRECTION + 5. A lone "-0" is read as zero below.
            if (text.length() > 2 && text.startsWith("-0")) {
                // String.replace changes every "-0" occurrence, and the text is parsed again
                // below, so a leading-zero input sets both the slider and the correction value.
                int value = Integer.valueOf(text.replace("-0", "-"));
                getView().setSliderValue(value + Constants.MAX_CORRECTION);
            } else if (text.length() > 1 && text.startsWith("0")) {
                int value = Integer.valueOf(text.substring(1));
                getView().setSliderValue(value + Constants.MAX_CORRECTION);
            }
            // The valid range is -MAX_CORRECTION..MAX_CORRECTION, stored shifted by
            // +MAX_CORRECTION, so "-3" becomes MAX_CORRECTION - 3. Out-of-range text leaves the
            // correction value as it was. Text that is not a signed integer throws
            // NumberFormatException.
            if (Integer.valueOf(text) > Constants.MAX_CORRECTION) {
                getView().showTooHigh();
            } else if (Integer.valueOf(text) < -Constants.MAX_CORRECTION) {
                getView().showTooLow();
            } else {
                int value = Integer.valueOf(text) + Constants.MAX_CORRECTION;
                getView().setCorrectionValue(value);
            }
        }
    }

    /**
     * Same guard as the summer prompts, but the winter message call comes before the controls.
     */
    @Override
    public void onWinterCorrectionsOn() {
        if (ready) {
            ready = false;
            getView().showMessage(R.string.WINTER_CORRECTIONS_ON);
            getView().showWinterOnMessage();
            getView().showWinterOnControls();
        }
    }

    @Override
    public void onWinterCorrectionsOff() {
        if (ready) {
            ready = false;
            getView().showMessage(R.string.WINTER_CORRECTIONS_OFF);
            getView().showWinterOffMessage();
            getView().showWinterOffControls();
        }
    }


    /**
     * The selector maps 1 to summer on, 2 to summer off, 3 to winter on and 4 to winter off; any
     * other number is ignored. A ResetEvent is posted only when the stored value actually changes,
     * so re-entering the same number is silent. A null selector throws NullPointerException when
     * the switch unboxes it.
     */
    @Override
    public void setCorrectionValue(Integer correction, int value) {
        switch (correction) {
            case 1:
                if (output.getOnSummerCorrection() != value) {
                    output.setOnSummerCorrection(value);
                    eventBus.post(new ResetEvent());
                }
                break;
            case 2:
                if (output.getOffSummerCorrection() != value) {
                    output.setOffSummerCorrection(value);
                    eventBus.post(new ResetEvent());
                }
                break;
            case 3:
                if (output.getOnWinterCorrection() != value) {
                    output.setOnWinterCorrection(value);
                    eventBus.post(new ResetEvent());
                }
                break;
            case 4:
                if (output.getOffWinterCorrection() != value) {
                    output.setOffWinterCorrection(value);
                    eventBus.post(new ResetEvent());
                }
                break;
        }
    }

    /**
     * This flag gates only onSliderChanged; typed corrections and setCorrectionValue ignore it.
     */
    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Fills the slot after the highest used one, checking from T3 downward. If T3 is in use, T4 is
     * set to FORCE_ON even if T4 already holds an interval. Example: with T1 and T2 in use and T3
     * IGNORED, T3 becomes FORCE_ON. Only the type changes, and the times stay as they were, even
     * for T1. The ResetEvent is posted in every case.
     */
    @Override
    public void addForceOnToLastInterval() {
        if (output.getT3().getType() != RabbitIntervalType.IGNORED) {
            getView().showT4Cleared();
            output.getT4().setType(RabbitIntervalType.FORCE_ON);
            applyT4Type();
        } else if (output.getT2().getType() != RabbitIntervalType.IGNORED) {
            output.getT3().setType(RabbitIntervalType.FORCE_ON);
            applyT3Type();
        } else if (output.getT1().getType() != RabbitIntervalType.IGNORED) {
            output.getT2().setType(RabbitIntervalType.FORCE_ON);
            applyT2Type();
        } else {
            output.getT1().setType(RabbitIntervalType.FORCE_ON);
            applyT1Type();
        }
        eventBus.post(new ResetEvent());
    }

    /**
     * Copies the cached T1 times into the output; the cache is the only source, so its state at
     * call time decides T1's times.
     */
    private void applyT1Times() {
        output.getT1().setStartHour(startHour);
        output.getT1().setStartMinutes(startMinutes);
        output.getT1().setEndHour(endHour);
        output.getT1().setEndMinutes(endMinutes);
    }

    /**
     * Does nothing if T1 is already FORCE_ON, so no ResetEvent is posted. Otherwise it restores
     * cached times before refreshing the row. forceOffT1 mirrors this for FORCE_OFF.
     */
    @Override
    public void forceOnT1() {
        if (output.getT1().getType() != RabbitIntervalType.FORCE_ON) {
            output.getT1().setType(RabbitIntervalType.FORCE_ON);
            applyT1Times();
            getView().showT1ForceOn();
            getView().showT1Controls();
            getView().showT1Interval(output.getT1());
            eventBus.post(new ResetEvent());
        }
    }


    @Override
    public void forceOffT1() {
        if (output.getT1().getType() != RabbitIntervalType.FORCE_OFF) {
            output.getT1().setType(RabbitIntervalType.FORCE_OFF);
            applyT1Times();
            getView().showT1ForceOff();
            getView().showT1Controls();
            getView().showT1Interval(output.getT1());
            eventBus.post(new ResetEvent());
        }
    }

    /**
     * Zeroes the T1 times in the output but not the cache, so a later forceOnT1 or forceOffT1
     * brings the old times back. Unlike the force methods, it does not call showT1Interval.
     */
    @Override
    public void setAstronomicT1(String latitude, String longitude) {
        if (output.getT1().getType() != RabbitIntervalType.ASTRONOMIC) {
            output.getT1().setType(RabbitIntervalType.ASTRONOMIC);
            output.getT1().setStartMinutes(0);
            output.getT1().setStartHour(0);
            output.getT1().setEndMinutes(0);
            output.getT1().setEndHour(0);
            getView().showT1Astronomic();
            getView().showAstronomicControls();
            eventBus.post(new ResetEvent());
        }
    }

    /**
     * The T2 to T4 force methods only change the type and the marker. They touch no times and do
     * not repaint the interval, and they do nothing if the type already matches.
     */
    @Override
    public void forceOnT2() {
        if (output.getT2().getType() != RabbitIntervalType.FORCE_ON) {
            output.getT2().setType(RabbitIntervalType.FORCE_ON);
            getView().showT2ForceOn();
            eventBus.post(new ResetEvent());
        }
    }

    @Override
    public void forceOffT2() {
        if (output.getT2().getType() != RabbitIntervalType.FORCE_OFF) {
            output.getT2().setType(RabbitIntervalType.FORCE_OFF);
            getView().showT2ForceOff();
            eventBus.post(new ResetEvent());
        }
    }

    @Override
    public void forceOnT3() {
        if (output.getT3().getType() != RabbitIntervalType.FORCE_ON) {
            output.getT3().setType(RabbitIntervalType.FORCE_ON);
            getView().showT3ForceOn();
            eventBus.post(new ResetEvent());
        }
    }

    @Override
    public void forceOffT3() {
        if (output.getT3().getType() != RabbitIntervalType.FORCE_OFF) {
            output.getT3().setType(RabbitIntervalType.FORCE_OFF);
            getView().showT3ForceOff();
            eventBus.post(new ResetEvent());
        }
    }

    @Override
    public void forceOnT4() {
        if (output.getT4().getType() != RabbitIntervalType.FORCE_ON) {
            output.getT4().setType(RabbitIntervalType.FORCE_ON);
            getView().showT4ForceOn();
            eventBus.post(new ResetEvent());
        }
    }

    @Override
    public void forceOffT4() {
        if (output.getT4().getType() != RabbitIntervalType.FORCE_OFF) {
            output.getT4().setType(RabbitIntervalType.FORCE_OFF);
            getView().showT4ForceOff();
            eventBus.post(new ResetEvent());
        }
    }


    @Override
    public void setTimeFromPicker(Calendar calendar, int intervalNumber) {
        // intervalNumber runs 1 to 8, with odd values for start and even values for end, covering
        // T1, T2, T3 and T4 in that order. Any other value returns without posting. Only the T1
        // slots update the cache.
        switch (intervalNumber) {
            case 1:
                getView().showT1Start(calendar);
                // Keeps the cache in step with the picker so a later forceOnT1 or forceOffT1
                // reapplies this time.
                storeT1Start(calendar);
                output.getT1().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT1().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 2:
                getView().showT1End(calendar);
                storeT1End(calendar);
                output.getT1().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT1().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 3:
                getView().showT2Start(calendar);
                output.getT2().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT2().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 4:
                getView().showT2End(calendar);
                output.getT2().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT2().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 5:
                getView().showT3Start(calendar);
                output.getT3().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT3().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 6:
                getView().showT3End(calendar);
                output.getT3().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT3().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 7:
                getView().showT4Start(calendar);
                output.getT4().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT4().setStartMinutes(calendar.get(Calendar.MINUTE));
                break;
            case 8:
                getView().showT4End(calendar);
                output.getT4().setEndHour(calendar.get(Calendar.HOUR_OF_DAY));
                output.getT4().setEndMinutes(calendar.get(Calendar.MINUTE));
                break;
            default:
                // An unknown slot returns before the post, so the view and output stay unchanged
                // and no ResetEvent is sent.
                return;
        }
        eventBus.post(new ResetEvent());
    }

    /**
     * Clears ready before opening the picker. Until resetGuard runs, this and every other guarded
     * prompt is ignored.
     */
    @Override
    public void openT1StartPicker() {
        if (ready) {
            ready = false;
            getView().showT1StartPicker();
        }
    }

    @Override
    public void openT1EndPicker() {
        if (ready) {
            ready = false;
            getView().showT1EndPicker();
        }
    }

    @Override
    public void openT2StartPicker() {
        if (ready) {
            ready = false;
            getView().showT2StartPicker();
        }
    }

    @Override
    public void openT2EndPicker() {
        if (ready) {
            ready = false;
            getView().showT2EndPicker();
        }
    }

    @Override
    public void openT3StartPicker() {
        if (ready) {
            ready = false;
            getView().showT3StartPicker();
        }
    }

    @Override
    public void openT3EndPicker() {
        if (ready) {
            ready = false;
            getView().showT3EndPicker();
        }
    }

    @Override
    public void openT4StartPicker() {
        if (ready) {
            ready = false;
            getView().showT4StartPicker();
        }
    }

    @Override
    public void openT4EndPicker() {
        if (ready) {
            ready = false;
            getView().showT4EndPicker();
        }
    }

    /**
     * Removes T1 by moving later intervals up one slot, with a fresh RabbitInterval in the freed
     * last slot; the branch is chosen by the highest used slot. Example: T1 to T3 in use and T4
     * IGNORED gives T1←T2 and T2←T3, T3 fresh, then the T1 and T2 rows are repainted and T3/T4 are
     * shown cleared. pickT1Times afterwards reloads the cache from the new T1.
     */
    @Override
    public void shiftIntervalsFromT1() {
        if (output.getT4().getType() != RabbitIntervalType.IGNORED) {
            output.setT1(output.getT2());
            output.setT2(output.getT3());
            output.setT3(output.getT4());
            output.setT4(new RabbitInterval());
            applyT1Type();
            applyT2Type();
            applyT3Type();
            getView().showIntervalsShifted();
            getView().showRefresh();
        } else if (output.getT3().getType() != RabbitIntervalType.IGNORED) {
            output.setT1(output.getT2());
            output.setT2(output.getT3());
            output.setT3(new RabbitInterval());
            applyT1Type();
            applyT2Type();
            getView().showT3T4Cleared();
        } else if (output.getT2().getType() != RabbitIntervalType.IGNORED) {
            output.setT1(output.getT2());
            output.setT2(new RabbitInterval());
            applyT1Type();
            getView().showT2T4Cleared();
        } else {
            getView().showAllCleared();
            output.setT1(new RabbitInterval());
        }
        pickT1Times();
        eventBus.post(new ResetEvent());
    }

    /**
     * Same shifting as shiftIntervalsFromT1 but starting at T2; T1 and the T1 time cache are left
     * as they are.
     */
    @Override
    public void shiftIntervalsFromT2() {
        if (output.getT4().getType() != RabbitIntervalType.IGNORED) {
            output.setT2(output.getT3());
            output.setT3(output.getT4());
            output.setT4(new RabbitInterval());
            applyT2Type();
            applyT3Type();
            getView().showIntervalsShifted();
            getView().showRefresh();
        } else if (output.getT3().getType() != RabbitIntervalType.IGNORED) {
            output.setT2(output.getT3());
            output.setT3(new RabbitInterval());
            applyT2Type();
            getView().showT3T4Cleared();
        } else {
            getView().showT2T4Cleared();
            output.setT2(new RabbitInterval());
        }
        eventBus.post(new ResetEvent());
    }

    /**
     * With T4 in use, T4 moves into T3; otherwise T3 is simply replaced by a fresh interval.
     */
    @Override
    public void shiftIntervalsFromT3() {
        if (output.getT4().getType() != RabbitIntervalType.IGNORED) {
            output.setT3(output.getT4());
            output.setT4(new RabbitInterval());
            applyT3Type();
            getView().showIntervalsShifted();
            getView().showRefresh();
        } else {
            output.setT3(new RabbitInterval());
            getView().showT3T4Cleared();
        }
        eventBus.post(new ResetEvent());
    }

    /**
     * Runs unconditionally, so a ResetEvent is posted even when T4 was already empty.
     */
    @Override
    public void clearT4() {
        output.setT4(new RabbitInterval());
        getView().showIntervalsShifted();
        getView().showRefresh();
        eventBus.post(new ResetEvent());
    }

    /**
     * Only writes the cache; the output's T1 fields are updated separately by the callers that
     * need it.
     */
    private void storeT1Start(Calendar calendar) {
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinutes = calendar.get(Calendar.MINUTE);
    }

    private void storeT1End(Calendar calendar) {
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinutes = calendar.get(Calendar.MINUTE);
    }
}
