/*
 * Gives the event-screen tests shared state and helpers. That state is the token and the
 * MainActivity controller, with wrappers that call the server with that token. Readers turn the
 * RecyclerView and dialogs into plain values. Tests must set token, or call openEvents, before
 * using the server wrappers, since each one passes the field unchanged. Every action that starts
 * requests is followed by awaitLoaded, which takes a closed last progress dialog as the end of the
 * chain.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Events screen helpers: data made on the stand-in as another client would, MainActivity opened
 * with a stored token, rows and dialogs read as the user sees them.
 */
public abstract class TimerTestBase extends AppTestBase {

    /**
     * Set by a test or by openEvents. The wrappers below pass it unchanged, so it must be set
     * before they are used.
     */
    protected String token;
    /**
     * Replaced by openEvents or by a test that builds MainActivity itself. events(), and through
     * it every row reader, uses it.
     */
    protected ActivityController<MainActivity> controller;

    protected int group(String title) throws IOException {
        return group(token, title);
    }

    protected int category(int groupId, String title, boolean main) throws IOException {
        return category(token, groupId, title, main);
    }

    protected int startedAgo(int categoryId, int seconds) throws IOException {
        return startedAgo(token, categoryId, seconds);
    }

    protected JsonArray serverList(String path) throws IOException {
        return list(token, path);
    }

    /** The first entry of such a list. */
    protected JsonObject first(String path) throws IOException {
        // get(0) throws on an empty list, so call this only after something was created under that
        // path.
        return serverList(path).get(0).getAsJsonObject();
    }

    /** The first category of the group at the index on the stand-in. */
    protected JsonObject serverCategory(int group) throws IOException {
        // The index picks a group in the server's order. That group needs at least one category,
        // or get(0) throws.
        return serverList("category-groups").get(group).getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject();
    }

    protected List<String> serverCategories() throws IOException {
        List<String> titles = new ArrayList<>();
        for (JsonElement group : serverList("category-groups")) {
            for (JsonElement category : group.getAsJsonObject().getAsJsonArray("categories")) {
                titles.add(category.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /** Opens the main screen (Events) logged in, after the first load. */
    protected MainActivity openEvents() throws IOException {
        // Keeps a token the test already made, so data created under it is what the screen loads.
        if (token == null) {
            token = logIn();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitLoaded();
        return controller.get();
    }

    protected View events() {
        // The fragment is found by its tag, and its root view is returned.
        return controller.get().getSupportFragmentManager().findFragmentByTag("EVENT").getView();
    }

    /** Waits until the last progress dialog is closed, as every request chain ends. */
    protected static void awaitLoaded() {
        // Only the last ProgressDialog shown counts, because earlier ones may be closed while a
        // later request still runs. Until one has been shown, the wait goes on.
        await(() -> {
            Dialog last = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                last = dialog instanceof ProgressDialog ? dialog : last;
            }
            return last != null && !last.isShowing();
        });
    }

    /** Lays the list out tall enough for every row and binds the rows. */
    protected static RecyclerView laidOut(RecyclerView recyclerView) {
        // Idling first runs pending adapter updates. A fixed 1080 by 6000 layout keeps the rows
        // attached, so findViewHolderForAdapterPosition finds them. Idling again lets the bound
        // views settle.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    protected View row(int position) {
        // Lays the list out anew on every call, so the holder matches the latest data.
        return laidOut(events().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** One line per row: "# group" header, "title" not started, "> title" running, "|| title" paused. */
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < laidOut(events().findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            View view = row(i);
            // A counter view marks a started row, and the pause title's visibility tells paused
            // from running. Otherwise a bare TextView is a group header, and anything else is a
            // category or placeholder row.
            if (view.findViewById(R.id.counterView) != null) {
                boolean paused = view.findViewById(R.id.txv_pause_title).getVisibility() == View.VISIBLE;
                rows.add((paused ? "|| " : "> ") + text(view, R.id.txv_category_name));
            } else {
                rows.add(view instanceof TextView ? "# " + ((TextView) view).getText() : text(view, R.id.txv_category_name));
            }
        }
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected void click(int position, int id) {
        // performClick returns false when no listener is set, so the assertion catches taps on
        // views that do nothing.
        assertTrue(row(position).findViewById(id).performClick());
    }

    protected void selectTab(int index) {
        ((TabLayout) events().findViewById(R.id.screen_tabs)).getTabAt(index).select();
    }

    /** A pull on the list: the layout calls its refresh listener. */
    protected static void pullToRefresh(View layout) throws ReflectiveOperationException {
        // SwipeRefreshLayout offers no public getter for its listener, so the private field is
        // read by reflection. Setting refreshing first matches the spinner a real pull would show.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps the editor's save button (described as "Speichern"). */
    protected static void save(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by content description, since an icon action has no text. found.get(0) throws if
        // no such view exists.
        activity.getWindow().getDecorView().findViewsWithText(found, "Speichern", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(found.get(0).performClick());
        // Idles so work posted by the click handler runs before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last alert shown (AlertUtil uses the support library's dialog). */
    protected static AlertDialog alert() {
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only support-library AlertDialogs count, and the last one shown wins.
            last = dialog instanceof AlertDialog ? (AlertDialog) dialog : last;
        }
        return last;
    }

    protected static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void clickAlert(int which) {
        alert().getButton(which).performClick();
        // Idles after the click so its follow-up, such as the next alert or a started request, is
        // already under way.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
