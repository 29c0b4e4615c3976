/*
 * Robolectric tests for the saved-settings list and the editor it opens: creating a set from an
 * empty list, then opening a stored set to edit, send, rename and remove it. openList() takes an
 * already started app, so the caller chooses between start(null) and startConnected(...), and sets
 * written with SettingsStore before that call are the ones the list is expected to show. q1() and
 * locked() read the editor's first output page and the drawer state. nameDialog() fills and
 * confirms whichever name dialog is showing, and returns it so the caller can read the error on
 * its field.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.storage.SettingsStore;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsSetFragment;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.start;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.text;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class SavedSetsTest {

    /**
     * JUnit runs this after each test, also a failed one, so every started app is stopped.
     */
    @After
    public void stopApp() {
        AppHarness.stop();
    }

    /**
     * Set by openList(); every helper below reads it.
     */
    private MainActivity activity;

    /**
     * Takes the activity from either start(null) or startConnected(...), so the list can be opened
     * with or without a controller; the idle follows navigation before any check of the list.
     */
    private void openList(MainActivity started) {
        activity = started;
        navigate(activity, R.id.navigation_driver_settings_set, DriversSettingsSetFragment.class);
        idle(100);
    }

    /**
     * Scans the page's child fragments for the one whose OUTPUT_NUMBER argument is 0 and whose
     * view exists; it returns null until then, which the waits use as a "not ready yet" signal.
     */
    private View q1() {
        for (Fragment tab : page(activity).getChildFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("OUTPUT_NUMBER") == 0 && tab.getView() != null) {
                return tab.getView();
            }
        }
        return null;
    }

    /**
     * True only while the start drawer is locked closed; the first test expects the editor to lock
     * it and the return to the list to unlock it.
     */
    private boolean locked() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    /**
     * The positive button can leave the dialog open when the name is rejected, so the dialog is
     * returned for the caller to read the error set on its name field.
     */
    private AlertDialog nameDialog(String name) {
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.edit_text_settings_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return dialog;
    }

    @Test
    public void anEmptyListShowsTheEmptyStateAndANewSetIsStoredUnderAGoodName() {
        // No set is created in this test before the list opens, and the empty state is expected to
        // be visible.
        openList(start(null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_empty_state).getVisibility());
        assertEquals("Saved settings", activity.getSupportActionBar().getTitle());

        // The floating button opens a new editor titled "New settings", with the drawer locked.
        click(activity.findViewById(R.id.floating_action_button));
        waitUntil(() -> page(activity) instanceof DriversSettingsFragment && q1() != null);
        assertEquals("New settings", activity.getSupportActionBar().getTitle());
        assertTrue(locked());

        // The two-letter "ab" is rejected as too short; "Morning" then passes, the title changes
        // to it and the rename item becomes visible.
        click(text(activity, "Save settings"));
        AlertDialog dialog = nameDialog("ab");
        assertEquals("The name is too short", ((EditText) dialog.findViewById(R.id.edit_text_settings_name)).getError());
        nameDialog("Morning");
        waitUntil(() -> "Morning".equals(activity.getSupportActionBar().getTitle()));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.rename).isVisible());
        // A set saved from the new editor without edits is expected to store Q1's first interval
        // as ASTRONOMIC.
        assertEquals(RabbitIntervalType.ASTRONOMIC, SettingsStore.loadSettingsByName("Morning").toBlocking().single()
                .getDualRabbitOutputs().getQ1().getT1().getType());

        // Back returns to the list, where the new name is shown, the drawer is unlocked and the
        // empty state is hidden.
        activity.onBackPressed();
        waitUntil(() -> page(activity) instanceof DriversSettingsSetFragment && has(activity, "Morning"));
        assertFalse(locked());
        assertEquals("Saved settings", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.linear_layout_empty_state).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anOpenedSetStoresEditsAtOnceSendsWhileConnectedAndIsRenamedAndRemoved() {
        // Winter differs from the defaults: Q1's second interval is FORCE_OFF starting at hour 5,
        // and the hour shows up in the send below. Summer exists so that the rename to it
        // collides.
        DualRabbitOutputs outputs = new DualRabbitOutputs();
        outputs.getQ1().getT2().setType(RabbitIntervalType.FORCE_OFF);
        outputs.getQ1().getT2().setStartHour(5);
        SettingsStore.createSettings("Winter", outputs);
        SettingsStore.createSettings("Summer", new DualRabbitOutputs());
        ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
        openList(startConnected(controller));

        // The click goes to the parent view of the "Winter" label, the row that opens the set.
        click((View) text(activity, "Winter").getParent());
        waitUntil(() -> page(activity) instanceof DriversSettingsFragment && q1() != null);
        assertEquals("Winter", activity.getSupportActionBar().getTitle());

        // No save is pressed: the wait passes only once the stored Winter shows Q1 T2 as FORCE_ON,
        // so a tap on the lights-on icon alone must reach the store.
        click(q1().findViewById(R.id.image_view_second_item_lights_on));
        waitUntil(() -> SettingsStore.loadSettingsByName("Winter").toBlocking().single()
                .getDualRabbitOutputs().getQ1().getT2().getType() == RabbitIntervalType.FORCE_ON);

        click(text(activity, "Send settings for output 1"));
        // With FORCE_ON and start hour 5, register 19 is expected as (0xC0 | 0x05) << 8 = 0xC500.
        waitUntil(() -> controller.register(19) == (0xC0 | 0x05) << 8);

        shadowOf(activity).clickMenuItem(R.id.rename);
        // "Summer" already exists, so the rename is refused with the in-use error; "Frost" then
        // succeeds, the title follows and the set is found under the new name.
        AlertDialog rename = nameDialog("Summer");
        assertEquals("This name is already in use", ((EditText) rename.findViewById(R.id.edit_text_settings_name)).getError());
        nameDialog("Frost");
        waitUntil(() -> "Frost".equals(activity.getSupportActionBar().getTitle()));
        assertEquals("Frost", SettingsStore.loadSettingsByName("Frost").toBlocking().single().getDriversSettingsName());

        // Remove asks for confirmation; after the positive button the app returns to the list with
        // a removal message, loading "Frost" yields null, Frost is gone from the list and Summer
        // is still there.
        shadowOf(activity).clickMenuItem(R.id.remove);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> page(activity) instanceof DriversSettingsSetFragment && has(activity, "Settings Frost removed"));
        assertNull(SettingsStore.loadSettingsByName("Frost").toBlocking().single());
        assertFalse(has(activity, "Frost"));
        assertTrue(has(activity, "Summer"));
    }
}
