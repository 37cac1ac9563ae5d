package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingBinding;

/**
 * Settings screen with the categories and profile tabs. Leaving the profile tab saves the profile
 * through SettingsOnPageChangeListener.
 */
public class SettingsFragment extends Fragment {

    private FragmentSettingBinding viewBinding;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);

        // The pages are children of this fragment, so they live and die with it.
        SettingsViewPagerAdapter adapter = new SettingsViewPagerAdapter(getContext(), getChildFragmentManager());
        viewBinding.viewpagerSettings.setAdapter(adapter);
        viewBinding.settingsTabs.setupWithViewPager(viewBinding.viewpagerSettings);
        viewBinding.viewpagerSettings.addOnPageChangeListener(new SettingsOnPageChangeListener(viewBinding.settingsTabs, adapter, viewBinding.viewpagerSettings));

        return viewBinding.getRoot();
    }
}
