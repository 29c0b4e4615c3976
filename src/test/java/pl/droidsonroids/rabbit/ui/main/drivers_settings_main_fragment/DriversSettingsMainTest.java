package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.storage.SettingsStore;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.pickTime;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class DriversSettingsMainTest {

    /**
     * JUnit runs this after each test, also a failed one, so every started app is stopped.
     */
    @After
    public void stopApp() {
        AppHarness.stop();
    }

    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private MainActivity activity;

    /**
     * The wait for tab(1) makes sure the first page's view exists before any test reads fields
     * from it.
     */
    private void open() {
        activity = startConnected(controller);
        navigate(activity, R.id.navigation_driver_settings, DriversSettingsMainFragment.class);
        waitUntil(() -> tab(1) != null);
    }

    /**
     * Output numbers here are 1-based while the OUTPUT_NUMBER argument is 0-based, hence output -
     * 1; only fragments with a view count, and null means the page is not there yet.
     */
    private View tab(int output) {
        List<Fragment> pages = page(activity).getChildFragmentManager().getFragments();
        for (Fragment page : pages) {
            if (page.getArguments().getInt("OUTPUT_NUMBER") == output - 1 && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Searches inside one page's view instead of the whole activity, so an id is read from the
     * chosen page.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowAndSendTheEditedScheduleOfEachOutput() {
        open();
        View q1 = tab(1);
        // On opening, output 1 shows its second interval as 22:00 to 23:30 and summer corrections
        // of 15 and -10 minutes.
        assertEquals("22:00", text(q1, R.id.edit_text_second_item_from));
        assertEquals("23:30", text(q1, R.id.edit_text_second_item_to));
        assertEquals("15 min", text(q1, R.id.edit_text_summer_corrections_on));
        assertEquals("-10 min", text(q1, R.id.edit_text_summer_corrections_off));
        // The bottom button sits in settings_container, and its label names the output of the
        // current page.
        assertEquals("Send settings for output 1", text(activity.findViewById(R.id.settings_container), R.id.text_view_bottom_button));

        // Switches output 1's second interval to lights off before the send.
        click(q1.findViewById(R.id.image_view_second_item_lights_off));
        click(activity.findViewById(R.id.text_view_bottom_button));

        // Worked example: bcdHour(22) = ((2 << 4) | 2) << 8 = 0x22 << 8 = 0x2200, expected in
        // register 19; register 31 must then hold 0xC000 | 0x2200 = 0xE200.
        waitUntil(() -> controller.register(19) == bcdHour(22) && has(activity, "Sent successfully"));
        assertEquals(0xC000 | bcdHour(22), controller.register(31));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the pager moves to the second page, the same bottom button names output 2.
        idle(100);
        assertEquals("Send settings for output 2", text(activity.findViewById(R.id.settings_container), R.id.text_view_bottom_button));
    }

    @Test
    public void leavingWhileASendWaitsClosesItsProgress() {
        open();
        controller.setSilent(true);
        click(activity.findViewById(R.id.text_view_bottom_button));
        android.app.Dialog sending = dialog();
        assertTrue(sending.isShowing());

        navigate(activity, R.id.navigation_status, pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment.class);

        assertFalse(sending.isShowing());
    }

    /**
     * Puts the tens digit of the hour in the upper nibble and the units digit in the lower nibble,
     * then shifts that byte up: 7 gives 0x0700 and 22 gives 0x2200; only hours 0 to 99 give two
     * decimal digits, and the low byte stays zero.
     */
    private static int bcdHour(int hour) {
        return ((hour / 10) << 4 | hour % 10) << 8;
    }

    @Test
    public void saveAsksForANameUnderThreeRulesThenStoresBothOutputs() {
        // "Taken" is stored first so that the in-use rule has a name to collide with.
        SettingsStore.createSettings("Taken", new pl.droidsonroids.rabbit.model.DualRabbitOutputs());
        open();
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.save);
        AlertDialog dialog = (AlertDialog) dialog();
        EditText name = (EditText) dialog.findViewById(R.id.edit_text_settings_name);

        // The rules are hit in turn: an empty name, a name already in use, then the two-letter
        // "ab" as too short; the dialog stays open after each rejection.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The name cannot be empty", name.getError());
        name.setText("Taken");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("This name is already in use", name.getError());
        name.setText("ab");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The name is too short", name.getError());
        assertTrue(dialog.isShowing());

        // A valid name stores both outputs as currently shown; the asserts read output 1's second
        // interval type and output 2's second interval end minutes.
        name.setText("Evening");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> has(activity, "Settings saved"));
        DriversSettings saved = SettingsStore.loadSettingsByName("Evening").toBlocking().single();
        assertEquals(RabbitIntervalType.FORCE_ON, saved.getDualRabbitOutputs().getQ1().getT2().getType());
        assertEquals(30, saved.getDualRabbitOutputs().getQ2().getT2().getEndMinutes());

        // The correction is typed into the slider dialog's text field rather than set on the seek
        // bar, and the result is then saved as a second set.
        click(tab(1).findViewById(R.id.edit_text_summer_corrections_on));
        ((EditText) dialog().findViewById(R.id.text_view_gmt_progress)).setText("20");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.save);
        ((EditText) dialog().findViewById(R.id.edit_text_settings_name)).setText("Evening later");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new set holds 20 while "Evening" keeps 15, so saving under a new name leaves the
        // earlier set unchanged.
        waitUntil(() -> SettingsStore.loadSettingsByName("Evening later").toBlocking().single() != null);
        assertEquals(20, SettingsStore.loadSettingsByName("Evening later").toBlocking().single().getDualRabbitOutputs().getQ1().getOnSummerCorrection());
        assertEquals(15, SettingsStore.loadSettingsByName("Evening").toBlocking().single().getDualRabbitOutputs().getQ1().getOnSummerCorrection());
    }

    @Test
    public void onAPageThePickerTheSliderAndTheRemoveIconsEditTheIntervals() {
        open();
        View q1 = tab(1);

        // The picked time shows as 21:15 at the start of the second interval.
        click(q1.findViewById(R.id.edit_text_second_item_from));
        pickTime(21, 15);
        assertEquals("21:15", text(q1, R.id.edit_text_second_item_from));

        click(q1.findViewById(R.id.edit_text_summer_corrections_on));
        AlertDialog slider = (AlertDialog) dialog();
        SeekBar seekBar = (SeekBar) slider.findViewById(R.id.seekBar);
        EditText value = (EditText) slider.findViewById(R.id.text_view_gmt_progress);
        // The seek bar and the typed value move together with an offset of 240: 15 min sits at
        // 255, "-0" at 240 and "-35" at 240 - 35 = 205.
        assertEquals(255, seekBar.getProgress());
        value.setText("-0");
        assertEquals(240, seekBar.getProgress());
        value.setText("-35");
        assertEquals(205, seekBar.getProgress());
        slider.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("-35 min", text(q1, R.id.edit_text_summer_corrections_on));

        // Removing the first interval moves the second one up, so its 21:15 to 23:30 now fills the
        // first row and the second row is hidden.
        click(q1.findViewById(R.id.image_view_first_item_remove));
        assertEquals("21:15", text(q1, R.id.edit_text_first_item_from));
        assertEquals("23:30", text(q1, R.id.edit_text_first_item_to));
        assertEquals(View.GONE, q1.findViewById(R.id.layout_second_item).getVisibility());

        click(activity.findViewById(R.id.text_view_bottom_button));
        // Register 17 is expected as (0xC0 | 0x21) << 8 | 0x15 = 0xE115 for the 21:15 now in the
        // first interval; the -35 correction is expected in register 13 as 0x8035, and in register
        // 19 bit 15 must be set and bit 14 clear.
        waitUntil(() -> controller.register(17) == ((0xC0 | 0x21) << 8 | 0x15) && has(activity, "Sent successfully"));
        assertEquals(0x8035, controller.register(13));
        assertEquals(0x8000, controller.register(19) & 0xC000);
    }
}
