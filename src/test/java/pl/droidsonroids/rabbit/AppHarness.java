package pl.droidsonroids.rabbit;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.rabbit.ui.main.MainActivity;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does and drives it the way a person would: taps, typed text and the
 * main looper, waiting for the app's background work to land.
 */
public final class AppHarness {
    public static final String ADDRESS = "00:11:22:33:44:55";

    private static ActivityController<MainActivity> running;

    private AppHarness() {
    }

    /** Closes the app started last, so that none of its work outlives its test. */
    public static void stop() {
        if (running != null) {
            running.pause().stop().destroy();
            running = null;
        }
        ControllerStandIn.reset();
    }

    /** Permissions granted, Bluetooth on, the given controller (if any) in range, the app started. */
    public static MainActivity start(ControllerStandIn controller) {
        return start(controller, true);
    }

    public static MainActivity start(ControllerStandIn controller, boolean bluetoothOn) {
        ControllerStandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        if (controller != null) {
            controller.putInRange(ADDRESS);
        }
        ControllerStandIn.nearbyDevice("66:77:88:99:AA:BB", "Headphones");
        running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = running.get();
        idle(1000);
        return activity;
    }

    /** Starts the app and connects to the unlocked controller, landing on the connected page. */
    public static MainActivity startConnected(ControllerStandIn controller) {
        MainActivity activity = start(controller);
        click(text(activity, "Connect"));
        waitUntil(() -> page(activity).getClass().getSimpleName().equals("StatusOnlineFragment")
                && has(activity, "Online") && has(activity, controller.getName()));
        return activity;
    }

    /** Picks the time in the open time picker and confirms it. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Picks a drawer item; the app navigates 300 ms later. */
    public static void navigate(MainActivity activity, int itemId) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().findItem(itemId));
        idle(400);
    }

    /** Picks a drawer item and waits for the page it opens. */
    public static void navigate(MainActivity activity, int itemId, Class<? extends Fragment> pageClass) {
        navigate(activity, itemId);
        waitUntil(() -> pageClass.isInstance(page(activity)));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds; the app's Bluetooth work runs on its own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    public static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void click(View view) {
        idle(700);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing exactly this text, in the activity or in the open dialog. */
    public static TextView text(MainActivity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        return view;
    }

    public static boolean has(MainActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
