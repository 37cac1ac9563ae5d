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
        selectTab(1);
        System.out.println("SP1 " + sp.getSelectedItemPosition() + " cached " + UserUtil.getUser(activity).getGender());
        settle();
        System.out.println("SP2 " + sp.getSelectedItemPosition() + " cached " + UserUtil.getUser(activity).getGender());
        selectTab(0);
        settle();
        System.out.println("SERVER " + call("GET", "auth/", token, null));
    }
}
