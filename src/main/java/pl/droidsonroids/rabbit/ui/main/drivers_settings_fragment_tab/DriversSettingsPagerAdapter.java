package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.activeandroid.Cache;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;

/**
 * ViewPager adapter for Drivers Settings tabs
 */
public class DriversSettingsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are read through Cache's context when the adapter is built, so that context must
     * already be set by then.
     */
    private String q1Title = Cache.getContext().getResources().getString(R.string.Q1_OUTPUT);
    private String q2Title = Cache.getContext().getResources().getString(R.string.Q2_OUTPUT);
    private String[] titles = {q1Title, q2Title};
    private final DualRabbitOutputs outputs;

    public DriversSettingsPagerAdapter(FragmentManager fm, DualRabbitOutputs outputs) {
        super(fm);
        this.outputs = outputs;
    }

    // page for the given tab position
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 have pages. Any other position returns null.
        switch (position) {
            case 0:
                return TabDriversSettingsFragment.newInstance(outputs.getQ1(), position);
            case 1:
                return TabDriversSettingsFragment.newInstance(outputs.getQ2(), position);
        }
        return null;
    }

    // number of tabs
    @Override
    public int getCount() {
        // Must match the switch cases in getItem() and the length of titles.
        return 2;
    }

    // tab title
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }


}
