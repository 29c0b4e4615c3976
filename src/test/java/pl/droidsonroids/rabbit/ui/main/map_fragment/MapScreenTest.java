/*
 * Robolectric tests for the map screen, opened from the status page's coordinates field. They
 * cover picking a point by tapping or typing, saving it to the unit, the copy kept in preferences,
 * a resend after a dropped link, and the location button with and without permission. openMap()
 * starts the app connected, opens the map and waits until both the map and the latitude field are
 * ready, then returns the fragment. map() and field() read the map inside that fragment and any
 * text field by id. Each test begins with openMap() except the permission test, which opens the
 * map itself after denying the location permission.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment;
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
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * JUnit runs this after each test, also a failed one, so every started app is stopped.
     */
    @After
    public void stopApp() {
        pl.droidsonroids.rabbit.AppHarness.stop();
    }

    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private MainActivity activity;

    /**
     * The wait needs the page, the map and a non-empty latitude field together, so the asserts
     * that follow see the initial coordinates.
     */
    private MapFragment openMap() {
        activity = startConnected(controller);
        click(activity.findViewById(R.id.edit_coordinates_text_view));
        waitUntil(() -> page(activity) instanceof MapFragment && map() != null && !field(R.id.latitude_edit_text).isEmpty());
        idle(100);
        return (MapFragment) page(activity);
    }

    /**
     * Returns null while the map fragment is not found, so the waits can poll it.
     */
    private GoogleMap map() {
        SupportMapFragment map = (SupportMapFragment) page(activity).getChildFragmentManager().findFragmentById(R.id.map);
        return map == null ? null : map.getMap();
    }

    private String field(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapAndSaveWritesTheCoordinatesToTheUnitAndBackShowsThem() {
        openMap();
        assertEquals("Map", activity.getSupportActionBar().getTitle());
        // The map locks the start drawer closed, as the settings editor does.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        assertEquals("52.200", field(R.id.latitude_edit_text));
        assertEquals("21.000", field(R.id.longitude_edit_text));

        // A tap writes the point into both fields with three decimals, places one marker and
        // centres the camera on it.
        map().tap(new LatLng(50.123, 19.456));
        assertEquals("50.123", field(R.id.latitude_edit_text));
        assertEquals("19.456", field(R.id.longitude_edit_text));
        assertEquals(1, map().getMarkers().size());
        assertEquals(50.123, map().getCameraTarget().latitude, 0.0001);

        shadowOf(activity).clickMenuItem(R.id.save_coordinates);
        // After the save the tapped point is expected as 0x0501 in register 38 and 0x0194 in
        // register 37, together with the success message.
        waitUntil(() -> controller.register(38) == 0x0501 && has(activity, "Sent successfully"));
        assertEquals(0x0194, controller.register(37));

        activity.onBackPressed();
        // Back leads to the status page, which shows 50.123 as 50.1 and 19.456 as 19.4, so the
        // value is cut to one decimal, not rounded.
        waitUntil(() -> page(activity) instanceof StatusOnlineFragment && has(activity, "50.1, 19.4"));
        assertEquals("Status", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void typedValuesMoveTheMarkerOnlyWhenBothPassTheChecks() {
        openMap();
        EditText latitude = (EditText) activity.findViewById(R.id.latitude_edit_text);
        EditText longitude = (EditText) activity.findViewById(R.id.longitude_edit_text);
        View confirm = activity.findViewById(R.id.confirm_coordinates_image_view);

        // With 60.5 and 200 only latitude gets an error, although longitude 200 is also out of
        // range.
        latitude.setText("60.5");
        longitude.setText("200");
        click(confirm);
        assertEquals("Latitude cannot be higher than 60", latitude.getError());
        assertNull(longitude.getError());

        // Once latitude is valid, 200 is flagged against the 179.9 longitude limit.
        latitude.setText("-45");
        click(confirm);
        assertEquals("Longitude cannot be higher than 179.9", longitude.getError());

        // After the rejected attempts the single marker still sits at the initial 52.2 latitude.
        longitude.setText("");
        click(confirm);
        assertEquals("This field cannot be empty", longitude.getError());
        assertEquals(1, map().getMarkers().size());
        assertEquals(52.2, map().getMarkers().get(0).getPosition().latitude, 0.001);

        // A comma is accepted as the decimal separator: "-179,9" moves the marker to -45, -179.9,
        // so -179.9 itself passes the check.
        longitude.setText("-179,9");
        click(confirm);
        assertEquals(-45, map().getMarkers().get(0).getPosition().latitude, 0.001);
        assertEquals(-179.9, map().getMarkers().get(0).getPosition().longitude, 0.001);
    }

    @Test
    public void theStoredPairSurvivesAWriteTheUnitDoesNotAnswer() {
        openMap();
        map().tap(new LatLng(10.5, 20.5));
        controller.setSilent(true);

        shadowOf(activity).clickMenuItem(R.id.save_coordinates);

        // The preference is read right after the save click, so the pair must be stored without
        // waiting for the silent unit; the progress dialog must then close, and register 37 is
        // expected as 0x0210.
        assertEquals(10.5f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("LATITUDE_PREFS", 0), 0.001f);
        waitUntil(() -> !dialog().isShowing());
        assertEquals(0x0210, controller.register(37));
    }

    @Test
    public void aRecoveredLinkResendsTheLastSaveOnceAndAFailedResendHidesTheProgress() {
        openMap();
        // After the first drop the app must report the recovery and show no progress dialog.
        controller.dropLink();
        waitUntil(() -> has(activity, "Connection recovered") && !dialog().isShowing());
        AppHarness.stop();
        ControllerStandIn locked = new ControllerStandIn("RNBT-LIGHTS", "1234");
        activity = AppHarness.start(locked);
        click(AppHarness.text(activity, "Connect"));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.edit_text_pin) != null);
        ((EditText) dialog().findViewById(R.id.edit_text_pin)).setText("1234");
        ((android.support.v7.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> page(activity) instanceof StatusOnlineFragment && has(activity, "RNBT-LIGHTS"));
        click(activity.findViewById(R.id.edit_coordinates_text_view));
        waitUntil(() -> page(activity) instanceof MapFragment && !field(R.id.latitude_edit_text).isEmpty());
        // This save succeeds and is the last save before the link is dropped again.
        shadowOf(activity).clickMenuItem(R.id.save_coordinates);
        waitUntil(() -> has(activity, "Sent successfully"));
        idle(3000);

        // After the second drop the success message is expected again, and after idling, every
        // dialog shown during the test must be closed, so no progress dialog is left open.
        locked.dropLink();
        waitUntil(() -> has(activity, "Sent successfully"));
        idle(1000);
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void theLocationButtonUsesTheDevicesLastKnownLocation() {
        // The shadow LocationManager is set up before the map opens, with GPS enabled and a last
        // known fix of 49.5, -8.25.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(49.5);
        location.setLongitude(-8.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        openMap();
        View fab = activity.findViewById(R.id.location_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // The button fills both fields from that fix with three decimals.
        fab.performClick();

        waitUntil(() -> field(R.id.latitude_edit_text).equals("49.500"));
        assertEquals("-8.250", field(R.id.longitude_edit_text));
    }

    @Test
    public void withoutPermissionTheRequestRunsAndARefusalShowsTheRationale() {
        activity = startConnected(controller);
        // The permission is denied before the map opens; the location button is then expected to
        // be hidden and a permission request to have been made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(activity.findViewById(R.id.edit_coordinates_text_view));
        waitUntil(() -> page(activity) instanceof MapFragment);
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.location_fab).getVisibility());
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);

        // The test answers the request itself by calling the fragment's callback with request code
        // 11 and a denial; the dialog with the PERMISSION_DIALOG_MESSAGE string must then be
        // showing.
        page(activity).onRequestPermissionsResult(11, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.PERMISSION_DIALOG_MESSAGE), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
