package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.OfflineFragment;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class ApcLedTest {

    /**
     * JUnit runs this after each test, also when the test fails, so the app started by open() is
     * stopped every time.
     */
    @After
    public void stopApp() {
        AppHarness.stop();
    }

    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private MainActivity activity;

    /**
     * Must run before text(), pickTime() or any view lookup, because they all read the activity
     * field set here.
     */
    private void open() {
        activity = startConnected(controller);
        navigate(activity, R.id.navigation_apc_led, ApcLedFragment.class);
        assertEquals("APC LED", activity.getSupportActionBar().getTitle());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The picker's wheels run from 15:00 to 09:00 in half hours, so it is set by wheel index. */
    private void pickTime(int field, int hourIndex, int halfHours) {
        // The field is clicked first so its picker is open when AppHarness.pickTime sets the
        // wheels; with wheels starting at 15:00, index 3 and no half hour gives 18:00.
        click(activity.findViewById(field));
        AppHarness.pickTime(hourIndex, halfHours);
    }

    @Test
    public void sentSettingsReachTheUnitThenTheAppDisconnects() {
        open();
        String from = text(R.id.edit_text_first_interval_from);
        // A picker set to 05:00 is cancelled, so the field must still show the value read before,
        // which the assert below compares.
        click(activity.findViewById(R.id.edit_text_first_interval_from));
        ((TimePickerDialog) dialog()).updateTime(5, 0);
        ((TimePickerDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(from, text(R.id.edit_text_first_interval_from));
        // Following the wheel layout, the next call's index 8 plus one half hour gives 15:00 + 8 h
        // 30 min = 23:30, the value later expected in register 117.
        pickTime(R.id.edit_text_first_interval_from, 3, 0);
        pickTime(R.id.edit_text_first_interval_to, 8, 1);
        assertEquals("18:00", text(R.id.edit_text_first_interval_from));

        click(activity.findViewById(R.id.edit_text_first_interval_power));
        AlertDialog power = (AlertDialog) dialog();
        // The second power field is clicked while the first power dialog is open; assertSame shows
        // no new dialog replaces it, so the slider change below goes to the first interval.
        click(activity.findViewById(R.id.edit_text_second_interval_power));
        assertSame(power, dialog());
        ((SeekBar) power.findViewById(R.id.seekBar)).setProgress(47);
        // The slider progress is not the shown percent: progress 47 reads "42 %" in the dialog's
        // text field.
        assertEquals("42 %", ((EditText) power.findViewById(R.id.text_view_gmt_progress)).getText().toString());
        power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("42 %", text(R.id.edit_text_first_interval_power));

        // Here progress 100 shows as "100 %".
        click(activity.findViewById(R.id.edit_text_second_interval_power));
        power = (AlertDialog) dialog();
        ((SeekBar) power.findViewById(R.id.seekBar)).setProgress(100);
        power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("100 %", text(R.id.edit_text_second_interval_power));
        ((SwitchCompat) activity.findViewById(R.id.switch_q2)).setChecked(true);

        click(activity.findViewById(R.id.text_view_send_settings));

        waitUntil(() -> page(activity) instanceof OfflineFragment && has(activity, "APC LED programming began"));
        // The sent values are expected with their decimal digits written as hex digits: 18:00
        // becomes 0x1800, 23:30 becomes 0x2330, 42 % becomes 0x0042 and 100 % becomes 0x0100.
        assertEquals(0x4000, controller.register(115));
        assertEquals(0x1800, controller.register(116));
        assertEquals(0x2330, controller.register(117));
        assertEquals(0x0042, controller.register(118));
        assertEquals(0x0100, controller.register(121));
        waitUntil(() -> !controller.isConnected());
        assertTrue(has(activity, "Offline"));
    }

    @Test
    public void aFailedSendShowsTheFailureAndHidesTheProgress() {
        open();
        controller.setSilent(true);

        click(activity.findViewById(R.id.text_view_send_settings));

        waitUntil(() -> has(activity, "Sending failed") && !dialog().isShowing());
        assertTrue(page(activity) instanceof ApcLedFragment);
    }
}
