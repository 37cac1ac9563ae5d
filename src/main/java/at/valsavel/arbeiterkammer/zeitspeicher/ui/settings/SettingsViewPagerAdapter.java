/*
 * Feeds the settings pager and tab strip: getItem builds a new page fragment for a position, and
 * getPageTitle names each tab from string resources through the stored context.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

/**
 * Supplies the two settings tabs: 0 categories, 1 profile, the order SettingsOnPageChangeListener
 * relies on.
 */
public class SettingsViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public SettingsViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the position
        // yet.
        if (position == 0) {
            return SettingsCategoryFragment.newInstance();
        }
        // Any position other than 0 gets the profile page.
        return SettingsProfileFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.title_settings_categories);
        }
        return context.getString(R.string.title_settings_profile);
    }
}
