/*
 * Drives the Preferences page of MainActivity against a ControllerStandIn named RNBT-LIGHTS that
 * has no PIN. It covers adding, changing and removing the PIN, the unit sections hidden while no
 * unit is connected, and firmware downloaded from a FirmwareServer and then written into the
 * controller's registers. Helpers open the page, fill the PIN and update dialogs and press their
 * buttons. Each test then waits with waitUntil for what the screen or the controller shows.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import rabbit.standin.ControllerStandIn;
import rabbit.standin.FirmwareServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.idle;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.start;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.text;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * With no PIN the page offers Add PIN; register 64's high byte, BCD 12, is the firmware number
     * the first test looks for.
     */
    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private FirmwareServer server;
    private MainActivity activity;

    @After
    public void stopApp() {
        AppHarness.stop();
        // Only the firmware tests create a server, so the other tests leave this null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Every test reaches the page through here, which also stores the activity that the lambdas of
     * the later waits read.
     */
    private void open(MainActivity started) {
        activity = started;
        navigate(activity, R.id.navigation_settings, SettingsFragment.class);
        assertEquals("Preferences", activity.getSupportActionBar().getTitle());
    }

    private void openConnected() {
        activity = startConnected(controller);
        open(activity);
        // The unit's name appears only after it has been read over the link, so this wait marks
        // the connection as done.
        waitUntil(() -> has(activity, "RNBT-LIGHTS"));
    }

    private AlertDialog enterPin(String pin) {
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.edit_text_pin)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the click's validation sets any error before the caller checks
        // it.
        idle(100);
        return dialog;
    }

    @Test
    public void showsTheVersionsAndAddsChangesAndRemovesThePin() {
        openConnected();
        assertTrue(has(activity, "1.0"));
        assertTrue(has(activity, "12"));
        assertTrue(has(activity, "Add PIN"));
        assertFalse(has(activity, "Remove PIN"));

        click(text(activity, "Add PIN"));
        // Taken before the too-short PIN, so the next check shows that no frame reached the unit.
        int requests = controller.requests();
        AlertDialog dialog = enterPin("123");
        assertEquals("Invalid PIN", ((EditText) dialog.findViewById(R.id.edit_text_pin)).getError());
        assertEquals(requests, controller.requests());
        enterPin("1234");
        waitUntil(() -> has(activity, "PIN added") && has(activity, "Change PIN"));
        // getPin prints the stored value as four hex digits, so "1234" means the app wrote 0x1234.
        assertEquals("1234", controller.getPin());

        click(text(activity, "Change PIN"));
        // 0000 is refused here; the controller treats 0000 written to an unlocked unit as removing
        // the PIN.
        dialog = enterPin("0000");
        assertEquals("Invalid PIN", ((EditText) dialog.findViewById(R.id.edit_text_pin)).getError());
        enterPin("4321");
        waitUntil(() -> has(activity, "PIN changed"));
        assertEquals("4321", controller.getPin());

        click(text(activity, "Remove PIN"));
        waitUntil(() -> has(activity, "Add PIN"));
        assertNull(controller.getPin());
    }

    @Test
    public void aPinSendCutOffByTheLinkClosesItsProgressAndSaysSo() {
        openConnected();
        click(text(activity, "Add PIN"));
        // A silent controller counts the PIN frame but never answers, so the send is still pending
        // when the unit leaves range.
        controller.setSilent(true);
        int requests = controller.requests();
        AlertDialog pinDialog = enterPin("1234");
        waitUntil(() -> controller.requests() > requests);

        // Closes the controller's sockets and broadcasts ACTION_ACL_DISCONNECTED for its device.
        controller.goOutOfRange();

        waitUntil(() -> has(activity, "Sending failed"));
        // Every other dialog, such as the send's progress, must be closed; the PIN dialog itself
        // may stay.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(shown == pinDialog || !shown.isShowing());
        }
    }

    @Test
    public void whileDisconnectedTheUnitSectionsAreHidden() {
        // start(null) brings up the app with no unit connected.
        open(start(null));
        assertFalse(has(activity, "Add PIN"));
        assertFalse(has(activity, "Firmware"));
        // Update firmware stays, because only loading needs a unit, as the last test shows.
        assertTrue(has(activity, "Update firmware"));
    }

    private AlertDialog openUpdateDialog() {
        click(text(activity, "Update firmware"));
        return (AlertDialog) dialog();
    }

    private static String dialogText(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void download(AlertDialog dialog, String link) {
        ((EditText) dialog.findViewById(R.id.edit_text_version)).setText(link);
        dialog.findViewById(R.id.text_view_download).performClick();
    }

    @Test
    public void firmwareIsDownloadedFromALinkAndLoadedIntoTheUnit() throws IOException {
        // Bytes follow i * 7 cut to a byte, so some are negative and the final check masks them
        // with 0xFF.
        byte[] firmware = new byte[300];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7);
        }
        // Bytes 6 and 7 carry the version: 0x01 and 0x05 show as 105 below, and the streamed copy
        // with 0x04 shows as 104.
        firmware[6] = 0x01;
        firmware[7] = 0x05;
        server = new FirmwareServer();
        server.serve("/rabbit.bin", firmware);
        server.serve("/changed.bin", new byte[400], new byte[200]);
        server.serve("/empty.bin", new byte[0]);
        byte[] earlier = firmware.clone();
        earlier[7] = 0x04;
        server.serve("/stream/rabbit.bin", earlier);
        openConnected();

        AlertDialog dialog = openUpdateDialog();
        assertEquals("No downloaded firmware", dialogText(dialog, R.id.text_view_file_version));

        // A path the server was never given yields Invalid link.
        download(dialog, server.link("/missing.bin"));
        EditText link = (EditText) dialog.findViewById(R.id.edit_text_version);
        waitUntil(() -> "Invalid link".equals(String.valueOf(link.getError())));

        // The path served with two arrays, of 400 and 200 bytes, must end in Download failed with
        // no firmware file kept.
        download(dialog, server.link("/changed.bin"));
        waitUntil(() -> "Download failed".equals(String.valueOf(link.getError())));
        assertFalse(new File(activity.getFilesDir(), "rabbit_firmware.bin").exists());

        // An empty body counts as an invalid link, not as a failed download.
        download(dialog, server.link("/empty.bin"));
        waitUntil(() -> "Invalid link".equals(String.valueOf(link.getError())));

        download(dialog, server.link("/stream/rabbit.bin"));
        waitUntil(() -> dialogText(dialog, R.id.text_view_file_version).equals("Downloaded firmware version: 104"));

        // The same link without its scheme still downloads, and the saved file holds all 300
        // bytes.
        download(dialog, server.link("/rabbit.bin").substring("http://".length()));
        waitUntil(() -> dialogText(dialog, R.id.text_view_file_version).equals("Downloaded firmware version: 105"));
        assertEquals(300, new File(activity.getFilesDir(), "rabbit_firmware.bin").length());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> has(activity, "Firmware updated"));
        // Loading packs two bytes per register from 0x4000, even byte high: byte 7, 0x05, is the
        // low byte of register 0x4003.
        for (int i = 0; i < firmware.length; i++) {
            int register = controller.register(0x4000 + i / 2);
            assertEquals("byte " + i, firmware[i] & 0xFF, i % 2 == 0 ? register >> 8 : register & 0xFF);
        }
    }

    /** Downloads the firmware, then starts loading it into a unit that answers each chunk 100 ms late. */
    private AlertDialog startLoading(byte[] firmware) throws IOException {
        server = new FirmwareServer();
        server.serve("/rabbit.bin", firmware);
        openConnected();
        AlertDialog dialog = openUpdateDialog();
        download(dialog, server.link("/rabbit.bin"));
        // An all-zero file shows version 0, which marks the download as finished.
        waitUntil(() -> dialogText(dialog, R.id.text_view_file_version).equals("Downloaded firmware version: 0"));
        // Set only after connecting and downloading, so only the load's chunks are slowed, leaving
        // time to cut the link or leave the page mid-load.
        controller.setReplyDelay(100);
        int requests = controller.requests();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the first load frame has reached the unit, so the load is under way.
        waitUntil(() -> controller.requests() > requests);
        return dialog;
    }

    @Test
    public void aLoadCutOffByTheLinkReportsTheFailure() throws IOException {
        // 1280 bytes fill 640 registers, 0x4000 to 0x427F.
        startLoading(new byte[1280]);

        controller.goOutOfRange();

        waitUntil(() -> has(activity, "Sending failed"));
        assertFalse(has(activity, "Firmware updated"));
    }

    @Test
    public void aLoadGoesOnAfterThePageIsLeft() throws Exception {
        byte[] firmware = new byte[1280];
        firmware[1279] = 0x01;
        // Closing the dialog and then leaving the page must not stop the load.
        startLoading(firmware).dismiss();

        navigate(activity, R.id.navigation_support, pl.droidsonroids.rabbit.ui.main.support_fragment.SupportFragment.class);

        // Byte 1279 is odd, so its 0x01 is the low byte of register 0x4000 + 639; seeing it means
        // the last chunk was written.
        waitUntil(() -> controller.register(0x4000 + 639) == 0x0001);
        // Gives anything the finished load posts time to reach the main looper, which idle then
        // runs with the page gone.
        Thread.sleep(500);
        idle(100);
    }

    @Test
    public void loadingNeedsAConnectedUnitAndADownloadedFile() {
        openConnected();
        AlertDialog dialog = openUpdateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a unit but no downloaded file, the positive button only sets this error on the link
        // field.
        assertEquals("No downloaded firmware", ((EditText) dialog.findViewById(R.id.edit_text_version)).getError());
        dialog.dismiss();
        // Stops the app so the second half starts again without a unit.
        AppHarness.stop();

        open(start(null));
        dialog = openUpdateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The controller is not connected", ((EditText) dialog.findViewById(R.id.edit_text_version)).getError());
    }
}
