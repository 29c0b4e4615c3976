/*
 * Runs the whole app under Robolectric through AppHarness, one fresh app per test, against a
 * ControllerStandIn named RNBT-LIGHTS that has no PIN. The tests cover the support page's mail and
 * copy actions, a user disconnect, a dropped link that recovers, a unit leaving range while pages
 * and dialogs are open, no reconnect before any connection, the exit prompt with its Bluetooth
 * switch-off, and per-page help. Waits go through waitUntil on visible text, the page fragment or
 * the controller's state, because the connection work does not finish within a single looper pass.
 */
package pl.droidsonroids.rabbit.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.OfflineFragment;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapFragment;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutageFragment;
import pl.droidsonroids.rabbit.ui.main.settings_fragment.SettingsFragment;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment;
import pl.droidsonroids.rabbit.ui.main.support_fragment.SupportFragment;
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
public class ConnectionSupportExitTest {

    /**
     * AppHarness.stop nulls its activity reference, so tests that already stopped mid-way are not
     * destroyed a second time here.
     */
    @After
    public void stopApp() {
        AppHarness.stop();
    }

    /**
     * A null second argument gives an unlocked unit; the PIN tests pass "1234" there instead.
     */
    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private MainActivity activity;

    private void connect() {
        activity = startConnected(controller);
    }

    /**
     * Visibility of the power-outage drawer item is the check used for whether the connected-only
     * items are shown.
     */
    private boolean connectedItemsShown() {
        return ((android.support.design.widget.NavigationView) activity.findViewById(R.id.navigation_view))
                .getMenu().findItem(R.id.navigation_power_outage).isVisible();
    }

    @Test
    public void supportMailsAndCopiesTheLink() {
        activity = start(null);
        navigate(activity, R.id.navigation_support, SupportFragment.class);
        assertEquals("Support", activity.getSupportActionBar().getTitle());

        click(activity.findViewById(R.id.contact_email));
        // The mail action starts a chooser, and the actual ACTION_SENDTO intent sits inside it
        // under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());

        click(text(activity, "Copy link"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the link field's text, compared as strings.
        assertEquals(((TextView) activity.findViewById(R.id.et_LinkTabela)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDisconnectItemClosesTheSocketAndShowsTheDisconnectedPage() {
        connect();

        shadowOf(activity).clickMenuItem(R.id.disconnect);

        waitUntil(() -> page(activity) instanceof OfflineFragment && has(activity, "Offline"));
        // Both sides must agree: the controller sees no link and the drawer hides the connected
        // items.
        assertFalse(controller.isConnected());
        assertFalse(connectedItemsShown());
    }

    @Test
    public void aLinkThatDropsAndAnswersAgainIsRecovered() {
        connect();
        // Request count before the drop; a larger count afterwards shows the app talked to the
        // unit again rather than only redrawing.
        int requests = controller.requests();

        controller.dropLink();

        waitUntil(() -> has(activity, "Connection recovered"));
        assertTrue(controller.isConnected());
        assertTrue(controller.requests() > requests);
        assertTrue(page(activity) instanceof StatusOnlineFragment);
        assertTrue(has(activity, "Online"));
    }

    @Test
    public void aUnitOutOfRangeIsLostAndTheConnectedPagesGoBack() {
        connect();
        navigate(activity, R.id.navigation_power_outage, PowerOutageFragment.class);
        // Silencing the unit keeps the reading dialog opened by More from finishing, so it is
        // still showing when the unit leaves range.
        controller.setSilent(true);
        click(text(activity, "More"));
        android.app.Dialog reading = dialog();
        assertTrue(reading.isShowing());

        controller.goOutOfRange();

        waitUntil(() -> page(activity) instanceof OfflineFragment && has(activity, "Connection lost"));
        // Losing the unit must dismiss a dialog that was waiting for a reply rather than leave it
        // over the offline page.
        assertFalse(reading.isShowing());
        assertTrue(has(activity, "Offline"));
        assertFalse(connectedItemsShown());
    }

    @Test
    public void theMapGoesBackFirstWhileThePreferencesPageStays() {
        connect();
        click(activity.findViewById(R.id.edit_coordinates_text_view));
        waitUntil(() -> page(activity) instanceof MapFragment);
        controller.goOutOfRange();
        waitUntil(() -> page(activity) instanceof OfflineFragment);
        // Losing the unit from the map returns to the offline page and resets the title to Status.
        assertEquals("Status", activity.getSupportActionBar().getTitle());
        // Closes the first app so that connect() below starts a new one and reassigns activity.
        AppHarness.stop();

        connect();
        navigate(activity, R.id.navigation_settings, SettingsFragment.class);
        waitUntil(() -> has(activity, "Add PIN"));
        controller.goOutOfRange();
        // Here the page is not replaced; only its connected-only content, the Add PIN entry,
        // disappears.
        waitUntil(() -> !has(activity, "Add PIN"));
        assertTrue(page(activity) instanceof SettingsFragment);
    }

    @Test
    public void aDisconnectedAppDoesNotTryToReconnect() {
        activity = start(controller);
        // The unit is in range but the app never connected, so a dropped link must not set off any
        // request or dialog.
        controller.dropLink();
        idle(500);
        // Zero requests means no automatic reconnect was tried; the 500 ms idle gives a delayed
        // attempt time to show up.
        assertEquals(0, controller.requests());
        assertNull(dialog());
    }

    @Test
    public void backOnADrawerPageAsksToExitAndOnlyYesClosesSwitchingOffTheBluetoothItSwitchedOn() {
        // Starts with the adapter off, and the next line expects the app to have switched it on.
        activity = start(null, false);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) dialog();
        assertEquals("Do you want to close the app?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
        // Yes switches Bluetooth back off because this app turned it on.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        AppHarness.stop();

        // Second run with Bluetooth already on: confirming the exit must leave it on.
        activity = start(null);
        activity.onBackPressed();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void eachPagesHelpItemShowsItsText() {
        connect();
        // Help texts are compared with the string resources, so changing a resource's wording does
        // not break this test.
        shadowOf(activity).clickMenuItem(R.id.help);
        idle(100);
        assertEquals(activity.getString(R.string.STATUS_ONLINE_HELP),
                ((TextView) dialog().findViewById(R.id.text_view_with_images_help)).getText().toString());

        dialog().dismiss();
        // This navigate overload only idles 400 ms and does not wait for the APC LED fragment
        // before the help click.
        navigate(activity, R.id.navigation_apc_led);
        shadowOf(activity).clickMenuItem(R.id.help);
        idle(100);
        assertEquals(activity.getString(R.string.APCLED_HELP),
                ((TextView) dialog().findViewById(R.id.text_view_with_images_help)).getText().toString());
    }
}
