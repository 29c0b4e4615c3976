/*
 * Checks the unit status page of MainActivity against a ControllerStandIn named RNBT-LIGHTS. It
 * covers the values shown from the controller's registers, the five-second rereads, renaming,
 * writing the clock, the output flags, the GMT offset, the working times, and a write that gets no
 * answer. connect starts the app linked to the controller and waits until GMT +1 is on screen and
 * no progress dialog shows, so each test begins after a full read. Values are checked in the
 * registers, which hold BCD digits, two per byte.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import pl.droidsonroids.rabbit.ui.main.support_fragment.SupportFragment;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.droidsonroids.rabbit.AppHarness.ADDRESS;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.pickTime;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class StatusPageTest {

    @After
    public void stopApp() {
        pl.droidsonroids.rabbit.AppHarness.stop();
    }

    /**
     * JUnit builds a new instance for each test, so register changes never carry over between
     * tests.
     */
    private ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);

    private MainActivity connect() {
        MainActivity activity = startConnected(controller);
        waitUntil(() -> has(activity, "GMT +1") && !progressShown());
        return activity;
    }

    /**
     * Only a showing dialog that holds the progress message view counts, so an open edit dialog
     * does not read as progress.
     */
    private static boolean progressShown() {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.text_view_progress_message) != null;
    }

    private void waitForRefresh(MainActivity activity, String text) {
        waitUntil(() -> has(activity, text) && !progressShown());
    }

    @Test
    public void showsTheUnitAsItsRegistersHoldItAndSavesItsState() {
        // Register 29 is Q2's block at 25 plus 4, where the default is 0x40 in the high byte.
        controller.setRegister(29, 0x0000);     // Q2's T1 is not astronomic
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putFloat("LATITUDE_PREFS", 52.23f).putFloat("LONGITUDE_PREFS", 10f).apply();   // only the latitude agrees
        MainActivity activity = connect();

        // 16:30 and 07:15 are Q1's on and off times from registers 4 and 5. The hours are the
        // working times from registers 8 to 11. The coordinates come from registers 37 and 38, not
        // from the saved longitude of 10.
        for (String text : new String[]{"RNBT-LIGHTS", "16:30", "07:15", "1234 h 56 min", "78 h 9 min", "52.2, 21.0", "GMT +1"}) {
            assertTrue(text, has(activity, text));
        }
        // Q2's on time shows --:-- once its T1 is no longer astronomic.
        assertEquals("--:--", ((TextView) activity.findViewById(R.id.text_view_Q2_on_time)).getText().toString());
        // Register 12's high byte is 0x05, with bit 0x01 set, so Q1 is on; bit 0x02, the service
        // flag in a later test, is clear.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.output_1_state_switch)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.output_1_service_checkbox)).isChecked());
        // Connecting saves the unit under this preference key.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("UserPreferences_preference_rabbit_device", null));
    }

    @Test
    public void readsAgainEveryFiveSecondsUntilThePagePauses() throws InterruptedException {
        MainActivity activity = connect();
        int requests = controller.requests();

        // Waits past one five-second period, then for a frame beyond the count taken after
        // connect.
        Thread.sleep(5500);
        waitUntil(() -> controller.requests() > requests);

        navigate(activity, R.id.navigation_support, SupportFragment.class);
        // Once the page is left, no frame comes within the next period.
        int paused = controller.requests();
        Thread.sleep(5500);
        assertEquals(paused, controller.requests());
    }

    @Test
    public void renameStoresTheNameForTheAddressAndRejectsABlankOne() {
        MainActivity activity = connect();
        click(activity.findViewById(R.id.text_view_edit_driver_name));
        AlertDialog dialog = (AlertDialog) dialog();
        EditText name = (EditText) dialog.findViewById(R.id.device_name_edit_text);

        // A name of spaces only is refused like an empty one, and the dialog stays open.
        name.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The name cannot be empty", name.getError());
        assertTrue(dialog.isShowing());

        name.setText("Garden");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(has(activity, "Garden"));
        // The name is stored with ADDRESS as its preference key.
        assertEquals("Garden", PreferenceManager.getDefaultSharedPreferences(activity).getString(ADDRESS, null));
    }

    @Test
    public void theDateThenTheTimeAreWrittenToTheClockAndAYearOutOfRangeIsRefused() {
        MainActivity activity = connect();
        // Register 3 holds century and year as two BCD bytes, so 2027 reads 0x2027.
        int year = controller.register(3);

        // 2100 is refused with Wrong date, and nothing is written.
        pickDate(activity, 2100, 0, 15);
        pickTime(10, 20);
        waitUntil(() -> has(activity, "Wrong date"));
        assertEquals(year, controller.register(3));

        // DatePicker months start at 0, so month 0 is January and register 2 becomes 0x0115 for 15
        // January; 10:20 becomes 0x1020 in register 1.
        pickDate(activity, 2027, 0, 15);
        pickTime(10, 20);
        waitUntil(() -> controller.register(3) == 0x2027);
        assertEquals(0x1020, controller.register(1));
        assertEquals(0x0115, controller.register(2));
        waitUntil(() -> ((TextView) activity.findViewById(R.id.text_view_device_date)).getText().toString().startsWith("15.01.2027 10:20"));
    }

    private void pickDate(MainActivity activity, int year, int month, int day) {
        try {
            Thread.sleep(600); // the date button takes one tap per 500 ms
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than clicking too early.
            throw new AssertionError(e);
        }
        activity.findViewById(R.id.text_view_edit_driver_date).performClick();
        // The picker may only appear after the click is handled, so the wait comes before the
        // cast.
        waitUntil(() -> dialog() instanceof DatePickerDialog && dialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the OK click's work so the time picker is up for the pickTime that follows.
        idle(100);
    }

    @Test
    public void serviceCheckBoxWritesTheFlagsEvenDuringAReadAndUnlocksTheSwitch() {
        MainActivity activity = connect();
        SwitchCompat q1 = (SwitchCompat) activity.findViewById(R.id.output_1_state_switch);
        // Q1's switch stays locked until the service flag is set.
        assertFalse(q1.isClickable());
        // A 300 ms reply delay and the wait for the next frame make the checkbox click land while
        // a read is still pending.
        controller.setReplyDelay(300);
        int requests = controller.requests();
        waitUntil(() -> controller.requests() > requests);

        ((CheckBox) activity.findViewById(R.id.output_1_service_checkbox)).setChecked(true);

        // Service on turns register 12's high byte from 0x05 to 0x07, setting bit 0x02.
        waitUntil(() -> (controller.register(12) >> 8) == 0x07);
        waitUntil(q1::isClickable);
        q1.setChecked(false);
        // Switching Q1 off clears bit 0x01, leaving 0x06.
        waitUntil(() -> (controller.register(12) >> 8) == 0x06);
    }

    @Test
    public void gmtDialogStartsAtTheUnitsOffsetAndOnlyOkWritesIt() {
        // 0x8005 shows as GMT -5: the high bit marks a negative offset and the low bits give its
        // hours.
        controller.setRegister(39, 0x8005);
        MainActivity activity = startConnected(controller);
        waitForRefresh(activity, "GMT -5");
        click(activity.findViewById(R.id.edit_gmt_text_view));
        AlertDialog dialog = (AlertDialog) dialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(15);
        // Progress 15 reads +3 h, and progress 9 later writes 0x8003, -3; both fit an offset of
        // progress minus 12.
        assertEquals("GMT +3 h", ((TextView) dialog.findViewById(R.id.text_view_gmt_progress)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel writes nothing, so after the looper runs, register 39 still holds 0x8005.
        idle(500);
        assertEquals(0x8005, controller.register(39));

        click(activity.findViewById(R.id.edit_gmt_text_view));
        dialog = (AlertDialog) dialog();
        // The dialog reopens at the unit's offset, not at the slider position left by the
        // cancelled edit.
        assertEquals("GMT -5 h", ((TextView) dialog.findViewById(R.id.text_view_gmt_progress)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRefresh(activity, "GMT -5");
        // OK with the offset unchanged leaves the register at 0x8005.
        assertEquals(0x8005, controller.register(39));

        click(activity.findViewById(R.id.edit_gmt_text_view));
        dialog = (AlertDialog) dialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> controller.register(39) == 0x8003);
        waitForRefresh(activity, "GMT -3");
    }

    @Test
    public void workingTimesTakeBlankFieldsAsZeroAndKeepMinutesUnder60() {
        MainActivity activity = connect();
        click(activity.findViewById(R.id.text_view_Q1_working_time));
        AlertDialog dialog = (AlertDialog) dialog();
        EditText q1Minutes = (EditText) dialog.findViewById(R.id.edit_text_Q1_working_minutes);
        ((EditText) dialog.findViewById(R.id.edit_text_Q1_working_hours)).setText("100");
        q1Minutes.setText("");
        // The minutes field refuses a value above 59, so 75 is dropped. 17, built by inserting 1
        // before the 7, is kept, and deleting the 1 leaves 7.
        q1Minutes.append("7");
        q1Minutes.append("5");
        assertEquals("7", q1Minutes.getText().toString());
        q1Minutes.getText().insert(0, "1");
        assertEquals("17", q1Minutes.getText().toString());
        q1Minutes.getText().delete(0, 1);
        ((EditText) dialog.findViewById(R.id.edit_text_Q2_working_hours)).setText("");

        // The Q2 hours field was left blank and counts as zero, while Q2's minutes keep their 9.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> controller.register(9) == 0x0007);
        // 100 h 7 min land as BCD: register 8 holds 0x0001 for hundreds of hours, register 9 holds
        // 0x0007, and Q2 gets 0x0000 and 0x0009.
        assertEquals(0x0001, controller.register(8));
        assertEquals(0x0000, controller.register(10));
        assertEquals(0x0009, controller.register(11));
        waitForRefresh(activity, "100 h 7 min");
    }

    @Test
    public void aWriteTheUnitDoesNotAnswerHidesTheProgress() {
        MainActivity activity = connect();
        // A silent controller takes the GMT write and never answers it.
        controller.setSilent(true);
        click(activity.findViewById(R.id.edit_gmt_text_view));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // 100 ms after OK the progress is up; the last wait shows it closes even though no answer
        // comes.
        assertTrue(progressShown());

        waitUntil(() -> !progressShown());
    }
}
