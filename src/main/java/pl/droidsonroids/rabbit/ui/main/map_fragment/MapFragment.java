/*
 * Shows a map screen where the user picks a latitude and longitude pair by tapping the map, typing
 * into two fields and confirming, or fetching the device location, then sends the pair through a
 * MapPresenter from the save menu item. Starting coordinates come from the fragment arguments in
 * onViewCreated. The map arrives later in onMapReady, and every input path ends in setCoordinates,
 * which updates the stored floats, both fields and the single marker. Location permission is
 * checked on each resume, and the location button is shown only once permission is granted. The
 * presenter calls back through MapView to show progress, success snackbars and field errors.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;

public class MapFragment extends BaseFragment implements OnMapReadyCallback, MapView {

    /**
     * Passed to startActivityForResult when the app settings screen is opened from the permission
     * dialog.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 6548;
    /**
     * Matched in onRequestPermissionsResult so results for other request codes are ignored.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 11;
    private static final String LATITUDE_ARGS = "LATITUDE_ARGS";
    private static final String LONGITUDE_ARGS = "LONGITUDE_ARGS";

    private GoogleMap map;
    @Bind(R.id.latitude_edit_text)
    EditText mLatitudeEditText;
    @Bind(R.id.longitude_edit_text)
    EditText mLongitudeEditText;
    @Bind(R.id.location_fab)
    FloatingActionButton mLocationFab;
    /**
     * Last pair given to setCoordinates or confirmed from the fields; save sends these values, not
     * the current field text.
     */
    private float latitude;
    private float longitude;
    /**
     * The one marker on the map; it is removed before a new one is added, so at most one is shown.
     */
    private Marker marker;
    /**
     * Null while no progress dialog is open, which lets hideProgress be called repeatedly.
     */
    private AlertDialog progressDialog;
    private InfoSnackbar snackbar;

    public MapFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(float longitude, float latitude) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        // Stored as boxed Floats and cast back in onViewCreated; note that longitude is the first
        // parameter.
        args.putSerializable(LONGITUDE_ARGS, longitude);
        args.putSerializable(LATITUDE_ARGS, latitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires creation through newInstance: without arguments getArguments returns null, and
        // the Float casts and unboxing throw.
        longitude = (Float) getArguments().getSerializable(LONGITUDE_ARGS);
        latitude = (Float) getArguments().getSerializable(LATITUDE_ARGS);
        // Shows the raw float text here; once onMapReady calls setCoordinates, both fields are
        // reformatted to three decimals.
        mLatitudeEditText.setText(String.valueOf(this.latitude));
        mLongitudeEditText.setText(String.valueOf(longitude));

        // The map is delivered asynchronously to onMapReady, so map stays null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Needed so that onCreateOptionsMenu is called and the save and help items appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected Presenter createPresenter() {
        return providePresenter();
    }

    /**
     * The casts in onOptionsItemSelected and validateCoordinates depend on this returning a
     * MapPresenter, so overrides must keep that type.
     */
    protected MapPresenter providePresenter() {
        return new MapPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override public void onResume() {
        super.onResume();
        // Checked on every resume, so after the user grants permission in settings and returns,
        // the fab appears.
        checkLocationPermission();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any pending progress dialog so it does not stay open after the view is gone.
        hideProgress();
    }

    private void checkLocationPermission() {
        // Three outcomes: already granted shows the fab, a denied permission with rationale opens
        // the settings dialog, and otherwise the system prompt is shown.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionRationale();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION_PERMISSION);
            }
        } else {
            showLocationFab();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty grantResults, as from an interrupted request, counts as a denial and shows
            // the rationale.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLocationFab();
            } else {
                showPermissionRationale();
            }
        }
    }

    private void showPermissionRationale() {
        // The positive button leads to the app's settings page, where the permission can be
        // granted by hand.
        final AlertDialog.Builder builder = DialogHelper.createPreferencesDialogBuilder(getContext(), R.string.PERMISSIONS_REQUIRED);
        builder.setPositiveButton(R.string.PREFERENCES, (dialog, which) -> onRationaleConfirmed(dialog, which));
        builder.show();
    }

    private void onRationaleConfirmed(final DialogInterface dialog, final int which) {
        openAppSettings();
    }

    private void openAppSettings() {
        // The "package:" URI points the details screen at this app.
        final Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.maps_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home and save consume the item, but help breaks rather than returns, so super also
        // receives it after the dialog is shown.
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            // Sends the stored floats, so text typed but not confirmed is not saved.
            case R.id.save_coordinates: {
                ((MapPresenter) presenter).saveCoordinates(latitude, longitude);
                return true;
            }
            case R.id.help: {
                showMapHelp();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMapHelp() {
        DialogHelper.showHelpDialog(getContext(), R.string.MAP_HELP);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        // Places the marker and camera for the argument pair, which setCoordinates could not do
        // before the map existed.
        setCoordinates(latitude, longitude);
        this.map.setOnMapClickListener(this::onMapClick);
    }

    private void onMapClick(final LatLng latLng) {
        setCoordinates(latLng.latitude, latLng.longitude);
    }

    /**
     * Narrows the doubles to floats and writes them to the fields with three decimals; for
     * example, 52.22971 is shown as "52.230".
     */
    private void setCoordinates(final double lat, final double lng) {
        if (marker != null) {
            marker.remove();
        }
        this.latitude = (float) lat;
        this.longitude = (float) lng;
        mLatitudeEditText.setText(String.format("%.3f", this.latitude));
        mLongitudeEditText.setText(String.format("%.3f", this.longitude));
        final LatLng position = new LatLng(lat, lng);
        // Before onMapReady there is no map yet; it places the marker for the stored pair.
        if (map == null) {
            return;
        }
        marker = this.map.addMarker(new MarkerOptions().position(position));
        // Centers the camera on the new marker at zoom level 13, without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
    }

    @OnClick(R.id.confirm_coordinates_image_view)
    public void onCoordinatesConfirmClicked() {
        // On failure the presenter has already set an error on the first invalid field, and
        // nothing else changes.
        if (validateCoordinates()) {
            // The stored pair and the marker are replaced only when both fields pass the
            // presenter's range checks; setCoordinates removes the old marker.
            this.latitude = ByteUtils.getFloatValue(mLatitudeEditText);
            this.longitude = ByteUtils.getFloatValue(mLongitudeEditText);
            // Also reformats the typed text to three decimals and moves the marker and camera.
            setCoordinates(latitude, longitude);
        }
    }

    private boolean validateCoordinates() {
        return ((MapPresenter) presenter).validateCoordinates(ByteUtils.getText(mLatitudeEditText), ByteUtils.getText(mLongitudeEditText));
    }

    @OnClick(R.id.location_fab)
    public void onGetLocationClicked() {
        requestLocation();
    }

    private void requestLocation() {
        // Each emitted Location is passed to onLocationReceived, which goes through setCoordinates
        // like a map tap.
        pl.brivono.rx.LastLocationOnSubscribe.create(getContext()).subscribe(this::onLocationReceived);
    }

    private void onLocationReceived(final Location l) {
        setCoordinates(l.getLatitude(), l.getLongitude());
    }

    private void showLocationFab() {
        // Reached only from a granted permission, either on resume or after the permission prompt.
        mLocationFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // hideProgress dismisses the dialog stored here.
        progressDialog = DialogHelper.createProgressDialog(getContext(), R.string.SENDING);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showSaveSuccess() {
        // Removes a snackbar that is still showing so that two do not stack.
        dismissSnackbar();
        // Anchored to coordinator_map inside this fragment's view, so the view must still exist
        // when the presenter calls back.
        snackbar = InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator_map),
                getString(R.string.SUCCESSFULLY_SEND));
        snackbar.animateIn();
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.removeFromParent();
        }
    }

    @Override
    public void showRecoverSuccess() {
        dismissSnackbar();
        snackbar = InfoSnackbar.makeSuccess(getView().findViewById(R.id.coordinator_map),
                getString(R.string.RECOVERED));
        snackbar.animateIn();
    }

    @Override
    public void showLatitudeError(final int resId) {
        // Shows the message on the field and moves focus to it.
        mLatitudeEditText.setError(getString(resId));
        mLatitudeEditText.requestFocus();
    }

    @Override
    public void showLongitudeError(final int resId) {
        mLongitudeEditText.setError(getString(resId));
        mLongitudeEditText.requestFocus();
    }

}
