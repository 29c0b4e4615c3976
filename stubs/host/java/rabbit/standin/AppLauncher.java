/*
 * The start: does the host's part under Robolectric and no more. It grants the permissions the app
 * asks for, switches Bluetooth on, puts a controller stand-in (and a device that is no controller)
 * in range, lets Robolectric start the app as Android does (RabbitApplication, then MainActivity
 * created, started and resumed), runs the main looper so that the scan happens, and prints what
 * the screen shows. It asserts nothing. Run it with:
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dquiet.tests=false
 */
package rabbit.standin;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pl.droidsonroids.rabbit.ui.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.INTERNET);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        new ControllerStandIn("RNBT-LIGHTS", null).putInRange("00:11:22:33:44:55");
        ControllerStandIn.nearbyDevice("66:77:88:99:AA:BB", "Headphones");

        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    /** Every visible text on the screen, one line each, indented by depth. */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
