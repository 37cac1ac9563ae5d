/*
 * Keeps the settings tabs in step with the pager through the TabLayout base listener, and saves
 * the profile page whenever the pager comes to rest on another page. It reaches the profile
 * fragment through the adapter at a fixed index, so it relies on that adapter placing a
 * SettingsProfileFragment at index 1.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * OnPageChangeListener for changing the tab on the SettingsFragment.
 */
public class SettingsOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

    /**
     * Index of the profile tab; the cast in onPageScrolled depends on it.
     */
    private int settingsProfileFragmentPosition = 1;
    private SettingsViewPagerAdapter adapter;
    private ViewPager viewPager;

    public SettingsOnPageChangeListener(TabLayout tabLayout, SettingsViewPagerAdapter adapter, ViewPager viewPager) {
        super(tabLayout);
        this.adapter = adapter;
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // A pixel offset of 0 means the pager sits exactly on position; e.g. after a swipe from
        // tab 1 to tab 0, position 0 with offset 0 triggers the save.
        if (positionOffsetPixels == 0) {

            // when the pager rests on a page other than the profile page, save the profile settings
            if (position != settingsProfileFragmentPosition) {
                // instantiateItem yields the adapter's fragment for that index, so the cast only
                // holds while index 1 is the profile fragment.
                SettingsProfileFragment settingsProfileFragment = (SettingsProfileFragment) adapter.instantiateItem(viewPager, settingsProfileFragmentPosition);
                settingsProfileFragment.saveProfile();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
