package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentJournalBinding;

/**
 * Journal screen with the Today, Week, Month and Custom tabs. The overview pages are child
 * fragments; they start activities through this fragment and share its FAB.
 */
public class JournalFragment extends Fragment {

    private FragmentJournalBinding viewBinding;

    public JournalFragment() {
    }

    public static JournalFragment newInstance() {
        JournalFragment fragment = new JournalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_journal, container, false);

        viewBinding.viewpagerJournal.setAdapter(new JournalViewPagerAdapter(getContext(), getChildFragmentManager()));
        viewBinding.journalTabs.setupWithViewPager(viewBinding.viewpagerJournal);

        return viewBinding.getRoot();
    }

    public FloatingActionButton getFab() {
        return viewBinding.fabAdd;
    }

    /**
     * Results of activities the pages started through getParentFragment() arrive here; each page
     * gets them and reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
