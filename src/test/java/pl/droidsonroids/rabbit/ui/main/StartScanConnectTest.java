/*
 * Covers the path from launch to a connection: the first screen, scanning and its refresh, the
 * adapter being switched off, a direct connect to an unlocked unit, and a locked unit's PIN dialog
 * with short, wrong, right, interrupted and cancelled entries. Each test starts a fresh app
 * through AppHarness, and the @After stop closes it and resets the ControllerStandIn state.
 */
package pl.droidsonroids.rabbit.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.OfflineFragment;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.start;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.text;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class StartScanConnectTest {

    @After
    public void stopApp() {
        pl.droidsonroids.rabbit.AppHarness.stop();
    }

    @Test
    public void startsOnTheDisconnectedStatusPageWithTheDrawerClosed() {
        // The unit is in range but the app has not connected, so it must open on the offline page.
        MainActivity activity = start(new ControllerStandIn("RNBT-LIGHTS", null));

        assertEquals("Status", activity.getSupportActionBar().getTitle());
        assertTrue(page(activity) instanceof OfflineFragment);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        Menu drawer = activity.mNavigationView.getMenu();
        assertTrue(drawer.findItem(R.id.navigation_status).isVisible());
        // Offline, the status item shows while connected-only items such as power outage stay
        // hidden.
        assertFalse(drawer.findItem(R.id.navigation_power_outage).isVisible());
        assertTrue(has(activity, "Offline"));
    }

    @Test
    public void scanListsOnlyTheControllerAndTheRefreshScansAgain() {
        MainActivity activity = start(new ControllerStandIn("RNBT-LIGHTS", null));

        assertTrue(has(activity, "RNBT-LIGHTS"));
        // AppHarness.start also puts a nearby Headphones device in range, so the scan must leave
        // it out.
        assertFalse(has(activity, "Headphones"));
        assertFalse(has(activity, "No devices found"));

        shadowOf(activity).clickMenuItem(R.id.refresh);
        waitUntil(() -> has(activity, "RNBT-LIGHTS"));
        // Exactly one row after refresh: a new scan must not append a duplicate of the unit.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_items)).getAdapter().getItemCount());

        // After reset nothing is in range, so the next refresh must end on the empty-list text.
        ControllerStandIn.reset();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        waitUntil(() -> has(activity, "No devices found"));
        assertFalse(has(activity, "RNBT-LIGHTS"));
    }

    @Test
    public void withTheAdapterOffTheOfflineTextShows() {
        MainActivity activity = start(null);
        // The app starts with Bluetooth on; switching it off afterwards and sending the broadcast
        // tests how the running app reacts, not its start-up state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_STATE_CHANGED));

        waitUntil(() -> has(activity, "Step 2: Bluetooth is OFF."));
    }

    @Test
    public void aUnitWithoutPinConnectsStraightToTheConnectedPage() {
        MainActivity activity = startConnected(new ControllerStandIn("RNBT-LIGHTS", null));

        assertTrue(page(activity) instanceof StatusOnlineFragment);
        // Connecting reveals the connected-only drawer items.
        assertTrue(activity.mNavigationView.getMenu().findItem(R.id.navigation_power_outage).isVisible());
    }

    /**
     * The PIN dialog is recognised by its edit_text_pin field, not just by being the latest
     * dialog.
     */
    private static AlertDialog pinDialogAfterConnect(MainActivity activity) {
        click(text(activity, "Connect"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_pin) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLockedUnitAsksForThePinAndOnlyTheRightOneConnects() {
        ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", "1234");
        MainActivity activity = start(controller);
        AlertDialog pinDialog = pinDialogAfterConnect(activity);
        EditText pin = (EditText) pinDialog.findViewById(R.id.edit_text_pin);

        // Kept to show that the short PIN never reaches the unit.
        int requests = controller.requests();
        pin.setText("12");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A two-digit PIN is refused locally: the error is set with no waiting and the request
        // count is unchanged.
        assertEquals("Invalid PIN", pin.getError());
        assertEquals(requests, controller.requests());

        pin.setText("4321");
        // A four-digit but wrong PIN must leave the dialog open with an error on the field.
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> pin.getError() != null);
        assertTrue(pinDialog.isShowing());

        pin.setText("1234");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the matching PIN reaches the online page and closes the dialog.
        waitUntil(() -> page(activity) instanceof StatusOnlineFragment);
        assertFalse(pinDialog.isShowing());
    }

    @Test
    public void aPinCheckCutOffByTheLinkLeavesOnlyThePinDialogOpen() {
        ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", "1234");
        MainActivity activity = start(controller);
        AlertDialog pinDialog = pinDialogAfterConnect(activity);
        // The unit stops answering, so the PIN check stays pending.
        controller.setSilent(true);
        int requests = controller.requests();

        ((EditText) pinDialog.findViewById(R.id.edit_text_pin)).setText("1234");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the check has reached the unit before taking the unit away, so the link is
        // cut while the reply is awaited.
        waitUntil(() -> controller.requests() > requests);
        controller.goOutOfRange();

        waitUntil(() -> has(activity, "Connection lost"));
        // Extra idle time lets any delayed dialog appear before the check.
        idle(500);
        // After the loss, every dialog shown so far must be closed except the PIN dialog itself.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog == pinDialog || !dialog.isShowing());
        }
    }

    @Test
    public void cancellingThePinDialogDisconnects() {
        ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", "1234");
        MainActivity activity = start(controller);
        click(text(activity, "Connect"));
        // The locked unit is connected at link level before the PIN is asked, so cancelling has a
        // live link to close.
        waitUntil(controller::isConnected);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_pin) != null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Cancel must drop the link and leave the offline page showing.
        waitUntil(() -> !controller.isConnected());
        assertTrue(page(activity) instanceof OfflineFragment);

        // Connect works again after a cancel, so nothing left over blocks the next attempt.
        click(text(activity, "Connect"));
        waitUntil(controller::isConnected);
    }
}
