package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the settings screen as a user does: a stored token, MainActivity, Settings in the drawer.
 */
public abstract class SettingsTestBase extends AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The progress dialog is app-wide: close it while its activity still lives. */
    @After
    public void closeProgressDialog() {
        ProgressDialogUtil.stopProgressDialog();
    }

    /** Also stores the user, as LoginActivity does after its login. */
    @Override
    protected String logIn() throws IOException {
        String token = super.logIn();
        UserUtil.setUser(context(), new Gson().fromJson(call("GET", "auth/", token, null), User.class));
        return token;
    }

    protected void openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
    }

    protected ViewPager pager() {
        return activity.findViewById(R.id.viewpager_settings);
    }

    /** Taps the tab and runs the pager's scroll to its end, as drawn frames would. */
    protected void selectTab(int position) {
        ((TabLayout) activity.findViewById(R.id.settings_tabs)).getTabAt(position).select();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager().computeScroll();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, long enough for a request that was sent to come back. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** True when a view under root shows the text, e.g. the text of a snackbar. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text fields under root, in layout order. */
    protected static List<EditText> fields(View root) {
        List<EditText> fields = new ArrayList<>();
        collect(root, fields);
        return fields;
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    protected static boolean snackbar(Activity activity, String text) {
        return shows(activity.findViewById(R.id.coordinatorLayout), text);
    }

    /** The message of the dialog shown last, null when it is closed. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return dialog.isShowing() ? message.getText().toString() : null;
    }
}
