package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.widget.Spinner;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import org.junit.Test;

public class ScratchH8Test extends SettingsTestBase {
    @Test
    public void explore() throws Exception {
        String token = logIn();
        System.out.println("SERVER " + call("GET", "auth/", token, null));
        openSettings();
        Spinner sp = activity.findViewById(R.id.spGender);
        System.out.println("SP0 " + sp.getSelectedItemPosition());
        final android.widget.AdapterView.OnItemSelectedListener inner = sp.getOnItemSelectedListener();
        sp.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> p, android.view.View v, int pos, long id) {
                System.out.println("SELECTED " + pos);
                new Throwable().printStackTrace(System.out);
                inner.onItemSelected(p, v, pos, id);
            }
            public void onNothingSelected(android.widget.AdapterView<?> p) {}
        });
        final android.widget.Spinner fsp = sp;
        sp.getViewTreeObserver().addOnGlobalLayoutListener(() -> System.out.println("LAYOUT sel=" + fsp.getSelectedItemPosition()));
        selectTab(1);
        System.out.println("SP1 " + sp.getSelectedItemPosition() + " cached " + UserUtil.getUser(activity).getGender());
        settle();
        System.out.println("SP2 " + sp.getSelectedItemPosition() + " cached " + UserUtil.getUser(activity).getGender());
        at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingsProfileBinding b = android.databinding.DataBindingUtil.findBinding(sp);
        System.out.println("SP3 bound gender " + b.getUser().getGender() + " idx " + ((at.valsavel.arbeiterkammer.zeitspeicher.adapter.SelectableAdapter) sp.getAdapter()).getIndexForKey("m") + " pending " + b.hasPendingBindings());
        b.executePendingBindings();
        System.out.println("SP4 " + sp.getSelectedItemPosition());
        selectTab(0);
        settle();
        System.out.println("SERVER " + call("GET", "auth/", token, null));
    }
}
