package at.valsavel.arbeiterkammer.zeitspeicher.ui.info;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentInfoBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;

/**
 * Shows one info text. The content key ("help", "impressum" or "usage") selects the string
 * resource and is kept in the arguments, so it survives a recreation.
 */
public class InfoFragment extends Fragment {

    private static final String ARG_CONTENT = "content";

    private FragmentInfoBinding viewBinding;

    public InfoFragment() {
    }

    public static InfoFragment newInstance(String content) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    public String getContent() {
        return getArguments().getString(ARG_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false);

        String content = getContent();
        if ("help".equals(content)) {
            viewBinding.txvContent.setText(R.string.info_help);
        } else if ("impressum".equals(content)) {
            viewBinding.txvContent.setText(R.string.info_impressum);
        } else if (Constants.INFO_STATE_USAGE.equals(content)) {
            viewBinding.txvContent.setText(R.string.info_usage);
        }

        return viewBinding.getRoot();
    }
}
