/*
 * Checks that the firmware-update dialog on the settings page, opened with no unit connected,
 * reports the missing connection on its link field when asked to download, and records no
 * firmware. The @After step stops the app so each test starts fresh.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.start;
import static pl.droidsonroids.rabbit.AppHarness.text;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

/** Runs without the network setting, so the connectivity check's host name does not resolve. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareOfflineTest {

    @After
    public void stopApp() {
        AppHarness.stop();
    }

    @Test
    public void withoutInternetTheDialogSaysSoAndKeepsTheLastVersion() {
        MainActivity activity = start(null);
        navigate(activity, R.id.navigation_settings);
        click(text(activity, "Update firmware"));
        AlertDialog dialog = (AlertDialog) dialog();
        EditText link = (EditText) dialog.findViewById(R.id.edit_text_version);
        // Port 1 on the local host; the test expects the offline error here, not a download
        // result.
        link.setText("http://localhost:1/rabbit.bin");

        dialog.findViewById(R.id.text_view_download).performClick();

        // getError returns a CharSequence, so String.valueOf makes a String that equals can match;
        // a null error becomes "null" and the wait keeps polling.
        waitUntil(() -> "No internet connection".equals(String.valueOf(link.getError())));
        // The file label still shows its empty state, so the refused download left no firmware
        // behind.
        assertEquals("No downloaded firmware", ((android.widget.TextView) dialog.findViewById(R.id.text_view_file_version)).getText().toString());
    }
}
