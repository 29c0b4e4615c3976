/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a connection indicator and one
 * fragment container, all driven by MainPresenter through the MainView methods. Drawer and menu
 * clicks go to the presenter. The presenter then calls showPage for top-level pages, or
 * showNewDriversSettings, showDriversSettings and showMap for detail screens. Top-level pages
 * replace the container without a back-stack entry. Detail screens add an entry, lock the drawer
 * and save the current title, and onBackPressed undoes all three. atRootScreen records which mode
 * is active and decides whether back leaves a detail screen or asks to exit the app.
 */
package pl.droidsonroids.rabbit.ui.main;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.factory.FragmentFactory;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.BaseActivity;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;
import pl.droidsonroids.rabbit.ui.main.apc_led_fragment.ApcLedFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment.DriversSettingsMainFragment;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapFragment;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutageFragment;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, MainView {

    @Bind(R.id.app_bar) AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.navigation_view) NavigationView mNavigationView;
    @Bind(R.id.drawer_layout) DrawerLayout mDrawer;
    @Bind(R.id.image_view_connection_status) ImageView mConnectionIcon;
    @Bind(R.id.text_view_connection_status) TextView mConnectionTextView;
    @Bind(R.id.toolbar_shadow) View mToolbarShadow;
    /**
     * Drives the hamburger icon; setDrawerEnabled swaps it for an up arrow while a detail screen
     * is shown.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Title that was showing before a detail screen opened; saveTitle sets it and restoreTitle
     * puts it back and clears it.
     */
    private CharSequence savedTitle;
    private Menu menu;
    /**
     * The single connection progress dialog currently showing, or null when none is.
     */
    private AlertDialog progressDialog;
    /**
     * Last snackbar shown, kept so dismissSnackbar can remove it when the page changes.
     */
    private InfoSnackbar snackbar;
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * True while a top-level page is shown and the drawer is usable. False while a detail screen
     * from the back stack is on top.
     */
    private boolean atRootScreen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title can only be set after mToolbar is installed as the support action bar.
        super.onCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.TITLE_STATUS);
        }
        setupDrawer();
        // Starts on the disconnected status page; the presenter switches to the connected page
        // once an IntegerEvent reports a connection.
        showPage("DISCONNECTED_TAG");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Presenter createPresenter() {
        // Builds the presenter through clearSubscriptions, which returns a new MainPresenterImpl.
        return clearSubscriptions();
    }

    /**
     * Casts the inherited presenter field to MainPresenter so it can disconnect the Bluetooth
     * controller before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        ((MainPresenter) presenter).releaseResources();
        super.onDestroy();
    }

    protected MainPresenter clearSubscriptions() {
        return new MainPresenterImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeHook();
    }

    @Override
    protected void onPause() {
        pauseHook();

        super.onPause();
    }

    private void setupDrawer() {
        mNavigationView.setNavigationItemSelectedListener(this);
        // The toggle ties the drawer to the toolbar's navigation button. syncState makes the icon
        // match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.NAVIGATION_DRAWER_OPEN, R.string.NAVIGATION_DRAWER_CLOSED);
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Replaces the container with the top-level page for tag. It reuses a fragment the manager
     * still holds under that tag, and otherwise asks FragmentFactory for a new one. No back-stack
     * entry is added, so back does not return to the previous page.
     */
    @Override
    public void showPage(String tag) {
        dismissSnackbar();

        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            transaction.replace(R.id.container, FragmentFactory.createFragment(tag), tag);
        } else {
            transaction.replace(R.id.container, fragment, tag);
        }

        transaction.commit();
    }

    /**
     * Removes the snackbar only when it is on screen; a null or already hidden snackbar is left
     * alone.
     */
    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.removeFromParent();
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes priority: back only closes it and goes no further.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            // Hides the soft keyboard from whichever view holds focus before the screen changes.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // On a detail screen, the drawer, the saved title and the toolbar elevation come back
            // first. super then pops the back-stack entry added by showNewDriversSettings,
            // showDriversSettings or showMap.
            if (!atRootScreen) {
                setDrawerEnabled(true);
                restoreTitle();
                setToolbarElevation(true);
                super.onBackPressed();
            } else {
                // At a top-level page, back never finishes the activity directly; the user must
                // confirm in the exit dialog.
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.EXIT))
                .setMessage(getString(R.string.APP_CLOSING_CONFIRMATION))
                .setPositiveButton(getString(R.string.YES), this::onExitConfirmed)
                .setNegativeButton(getString(R.string.NO), null)
                .show();
    }

    /**
     * Cancels Bluetooth discovery and turns the adapter off through the presenter before closing
     * the activity.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        ((MainPresenter) presenter).stopMonitoring();
        finish();
    }

    /**
     * Sets the title saved by saveTitle and then clears it, so each save is restored at most once.
     */
    private void restoreTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(savedTitle);
            savedTitle = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        return true;
    }

    /**
     * Every item id goes to the presenter, which acts only on the disconnect item; the return
     * value is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((MainPresenter) presenter).onMenuItemClicked(item.getItemId());

        return super.onOptionsItemSelected(item);
    }

    /**
     * The presenter handles the click after a short delay, while the drawer is closed here at
     * once. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((MainPresenter) presenter).onNavigationItemClicked(item.getItemId());
        mDrawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void showConnectionStatus(boolean isConnected) {
        // Recolors the status icon and sets the online or offline text. The APC LED, driver
        // settings and power outage drawer items are shown only while connected. Only the
        // connected branch updates the presenter's flag; on disconnect the presenter clears its
        // own flag before calling this.
        if (isConnected) {
            mConnectionIcon.setColorFilter(ContextCompat.getColor(this, R.color.green));
            mConnectionTextView.setText(getString(R.string.GLOBAL_ONLINE));
            ((MainPresenter) presenter).setConnected(true);
            mNavigationView.getMenu().findItem(R.id.navigation_apc_led).setVisible(true);
            mNavigationView.getMenu().findItem(R.id.navigation_driver_settings).setVisible(true);
            mNavigationView.getMenu().findItem(R.id.navigation_power_outage).setVisible(true);
        } else {
            mConnectionIcon.setColorFilter(ContextCompat.getColor(this, R.color.grey));
            mConnectionTextView.setText(getString(R.string.GLOBAL_OFFLINE));
            mNavigationView.getMenu().findItem(R.id.navigation_apc_led).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.navigation_driver_settings).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.navigation_power_outage).setVisible(false);

        }
    }

    @Override
    public void showStatusTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.TITLE_STATUS);
        }
    }

    @Override
    public void showDriversSettingsSetTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.TITLE_DRIVERS_SETTINGS_SET);
        }
    }

    @Override
    public void showDriversSettingsTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.TITLE_DRIVERS_SETTINGS);
        }
    }

    /**
     * Opens an empty drivers settings editor as a detail screen. The back-stack entry lets back
     * return to the previous page.
     */
    @Override
    public void showNewDriversSettings() {
        dismissSnackbar();

        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        transaction.replace(R.id.container, DriversSettingsFragment.newInstance(null));
        transaction.addToBackStack("DRIVERS_SETTINGS_TAG");
        transaction.commit();

        // Locks the drawer, turns the toolbar button into back navigation and sets atRootScreen to
        // false.
        setDrawerEnabled(false);

        saveTitle();

        setNewDriversSettingsTitle();
    }

    /**
     * Must run before the detail screen sets its own title, or that title would be the one
     * restored on back.
     */
    private void saveTitle() {
        if (getSupportActionBar() != null) {
            savedTitle = getSupportActionBar().getTitle();
        }
    }

    private void setNewDriversSettingsTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.TITLE_NEW_DRIVERS_SETTINGS);
        }
    }

    /**
     * Switches between the two screen modes. Enabled unlocks the drawer and shows the hamburger.
     * Disabled locks the drawer closed, hides the indicator, shows the up arrow and routes the
     * toolbar button to onBackPressed. syncState follows each indicator change so the icon
     * updates.
     */
    private void setDrawerEnabled(boolean enabled) {
        atRootScreen = enabled;
        if (enabled) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();
            // With the indicator off, the toggle hands toolbar navigation clicks to this listener
            // instead of opening the drawer.
            drawerToggle.setToolbarNavigationClickListener(this::onBackClicked);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void onBackClicked(View view) {
        MainActivity.this.onBackPressed();
    }

    @Override
    public void showConnectionLostSnackbar() {
        // Attached to the coordinator view and stored so the next page change can dismiss it.
        snackbar = InfoSnackbar.makeInfo(findViewById(R.id.coordinator), getString(R.string.CONNECTION_LOST));
        snackbar.animateIn();
    }

    /**
     * Follows the same detail-screen steps as showNewDriversSettings. The editor receives the
     * given settings, and their name becomes the title, so driversSettings must not be null here.
     */
    @Override
    public void showDriversSettings(DriversSettings driversSettings) {
        dismissSnackbar();

        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        transaction.replace(R.id.container, DriversSettingsFragment.newInstance(driversSettings));
        transaction.addToBackStack("DRIVERS_SETTINGS_TAG");
        transaction.commit();

        setDrawerEnabled(false);

        saveTitle();

        showTitle(driversSettings.getDriversSettingsName());
    }

    @Override
    public void showPreferencesTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.PREFERENCES);
        }
    }

    @Override
    public void showTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void showPowerOutageTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.POWER_OUTAGE_REGISTER);
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls leave a
     * single dialog on screen.
     */
    @Override
    public void showConnectionProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = DialogHelper.createProgressDialogWithMessage(this, R.string.CONNECTION_LOST_SIMPLE, R.string.CONNECTION_RETRY);
        progressDialog.show();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    @Override
    public void hideConnectionProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showRecoveredSnackbar() {
        snackbar = InfoSnackbar.makeSuccess(findViewById(R.id.coordinator), getString(R.string.RECOVERED));
        snackbar.animateIn();
    }

    private void resumeHook() {
    }

    private void pauseHook() {
    }

    /**
     * Shows the map as a detail screen under the same back-stack name as the settings editor. On
     * back, the saved title is restored.
     */
    @Override
    public void showMap(float latitude, float longitude) {
        dismissSnackbar();

        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        transaction.replace(R.id.container, MapFragment.newInstance(longitude, latitude));
        transaction.addToBackStack("DRIVERS_SETTINGS_TAG");
        transaction.commit();

        setDrawerEnabled(false);

        saveTitle();

        showTitle(getString(R.string.MAP));
    }

    @Override
    public void showSupportTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.SUPPORT);
        }
    }

    @Override
    public void showApcLedSnackbar() {
        snackbar = InfoSnackbar.makeSuccess(findViewById(R.id.coordinator), getString(R.string.APC_LED_PROGRAMMING_BEGAN));
        snackbar.animateIn();
    }

    @Override
    public void showApcLedTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.APC_LED);
        }
    }

    /**
     * On Lollipop and later, the app bar gets a 4 dp elevation, converted to pixels by
     * ByteUtils.dpToPx, or none at all. Older versions show or remove the separate shadow view
     * instead. TargetApi covers the setElevation call inside the version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setToolbarElevation(boolean useElevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(useElevation ? ByteUtils.dpToPx(4) : 0);
        } else {
            mToolbarShadow.setVisibility(useElevation ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called by the presenter after it has marked itself disconnected. If one of the four pages
     * listed in isRootFragment is showing, it is replaced by the disconnected status page and the
     * Status drawer item is checked. A map is popped first through onBackPressed, which also
     * re-enables the drawer. Any other fragment, such as the settings editor, stays in place.
     */
    @Override
    public void onConnectionLost() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);

        if (isRootFragment(fragment)) {
            showPage("DISCONNECTED_TAG");
            showStatusTitle();
            mNavigationView.setCheckedItem(R.id.navigation_status);
        } else if (fragment instanceof MapFragment) {
            onBackPressed();
            showPage("DISCONNECTED_TAG");
            showStatusTitle();
            mNavigationView.setCheckedItem(R.id.navigation_status);
        }
    }

    private boolean isRootFragment(Fragment fragment) {
        return fragment instanceof StatusOnlineFragment
                || fragment instanceof DriversSettingsMainFragment
                || fragment instanceof PowerOutageFragment
                || fragment instanceof ApcLedFragment;
    }

    /**
     * Leaves the settings detail screen through onBackPressed first, so the snackbar appears over
     * the page underneath. itemName is filled into the removal message.
     */
    @Override
    public void showSettingsRemovedSnackbar(String itemName) {
        onBackPressed();

        snackbar = InfoSnackbar.makeSuccess(findViewById(R.id.coordinator), getString(R.string.SUCCESSFUL_SETTINGS_REMOVAL, itemName));
        snackbar.animateIn();
    }

    /**
     * Copies the text of the et_LinkTabela view to the clipboard as plain text. It then shows a
     * toast whose message is read from the tv_ToastLinkCopied view. Both views are looked up
     * across the whole activity and must be present; the view argument is not read.
     */
    public void CopyLinkTab(View view) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        android.content.ClipData clip;
        TextView linkTxtView = (TextView) findViewById(R.id.et_LinkTabela);
        String linkStr = linkTxtView.getText().toString();
        TextView labelTextView = (TextView) findViewById(R.id.tv_ToastLinkCopied);
        CharSequence label = labelTextView.getText().toString();
        clip = android.content.ClipData.newPlainText("text", linkStr);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), label, Toast.LENGTH_SHORT).show();
    }

}
