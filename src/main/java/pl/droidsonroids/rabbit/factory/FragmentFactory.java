/*
 * Maps a screen tag string to a new fragment instance. createFragment switches on the exact,
 * case-sensitive tag and builds one BaseFragment subclass for each known tag. Each call returns a
 * fresh fragment, so callers that want to reuse a screen must keep their own reference. An unknown
 * tag yields null rather than an exception.
 */
package pl.droidsonroids.rabbit.factory;

import android.support.v4.app.Fragment;

import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.ui.main.apc_led_fragment.ApcLedFragment;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.OfflineFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment.DriversSettingsMainFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsSetFragment;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapFragment;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutageFragment;
import pl.droidsonroids.rabbit.ui.main.settings_fragment.SettingsFragment;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusOnlineFragment;
import pl.droidsonroids.rabbit.ui.main.support_fragment.SupportFragment;

/**
 * Factory creating fragments
 */
public class FragmentFactory {

    public static Fragment createFragment(String fragmentKey) {
        BaseFragment fragment = null;

        // A switch on a String throws NullPointerException for a null key, so callers must pass a
        // non-null tag. For example, "CONNECTED_TAG" yields a StatusOnlineFragment.
        switch (fragmentKey) {
            case "DISCONNECTED_TAG":
                fragment = new OfflineFragment();
                break;
            case "CONNECTED_TAG":
                fragment = new StatusOnlineFragment();
                break;
            case "DRIVERS_SETTINGS_SET_TAG":
                fragment = new DriversSettingsSetFragment();
                break;
            case "DRIVERS_SETTINGS_TAG":
                fragment = new DriversSettingsFragment();
                break;
            case "DRIVERS_SETTINGS_MAIN_TAG":
                fragment = new DriversSettingsMainFragment();
                break;
            case "SETTING_TAG":
                fragment = new SettingsFragment();
                break;
            case "POWER_OUTAGE_TAG":
                fragment = new PowerOutageFragment();
                break;
            case "APC_LED_TAG":
                fragment = new ApcLedFragment();
                break;
            case "MAP_FRAGMENT_TAG":
                fragment = new MapFragment();
                break;
            case "SUPPORT_TAG":
                fragment = new SupportFragment();
                break;
            // Any other tag leaves fragment null, and that null is returned, so callers must check
            // for it. For example, "connected_tag" in lower case matches no case.
            default:
                break;
        }

        // The result is returned as the support-library Fragment type, which hides the
        // BaseFragment subtype from callers.
        return fragment;
    }

}
