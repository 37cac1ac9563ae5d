/*
 * Tests of the categories tab of the settings screen, built on SettingsTestBase's openSettings,
 * activity, controller, pager, snackbar and idle. openWithOneCategory creates one group with one
 * main category on the server, opens the settings screen and waits until the list shows that
 * group. List rows are addressed by flat position: 0 is the group header, 1 its category and 2 the
 * add row. Editors run as separate activities, and their results are handed back to the settings
 * activity explicitly.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.category.CategoryActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.category.CategoryGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsCategoryFragmentTest extends SettingsTestBase {

    /**
     * The list is set by openWithOneCategory, which every test here calls first.
     */
    private ExpandableListView list;

    /** A group "Arbeit" with the category "Büro", the settings screen open on it. */
    private void openWithOneCategory() throws Exception {
        String token = logIn();
        // The group id returned by the server is used to link the new category to this group.
        int group = call("POST", "category-groups", token, "{\"title\":\"Arbeit\"}").get("id").getAsInt();
        call("POST", "categories", token, "{\"title\":\"Büro\",\"category_group_id\":" + group
                + ",\"is_main_category\":true}");
        openSettings();
        list = activity.findViewById(R.id.exp_lv_categories);
        // The list fills from the server after the screen opens, so the test waits until the one
        // group appears.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    private Intent tap(int flatPosition) {
        // getChildAt indexes the row views shown on screen, which match the flat positions here
        // because the list starts at its top. The method returns the intent the click started, or
        // null.
        list.performItemClick(list.getChildAt(flatPosition), flatPosition, list.getItemIdAtPosition(flatPosition));
        return shadowOf(activity).getNextStartedActivity();
    }

    private String rowText(int flatPosition, int id) {
        return ((TextView) list.getChildAt(flatPosition).findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsCategoriesAndProfileTabs() throws Exception {
        openWithOneCategory();
        TabLayout tabs = activity.findViewById(R.id.settings_tabs);
        assertEquals("Einstellungen", activity.getTitle());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Kategorien", tabs.getTabAt(0).getText());
        assertEquals("Profil", tabs.getTabAt(1).getText());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(list.isShown());
    }

    @Test
    public void groupsAreExpandedWithTheirCategoriesAndAnAddRow() throws Exception {
        openWithOneCategory();
        // Groups come already expanded, without a tap.
        assertTrue(list.isGroupExpanded(0));
        assertEquals("Arbeit", rowText(0, R.id.txv_category_group_name));
        assertEquals("Büro", rowText(1, R.id.txvCategoryName));
        // The plus icon marks only the add row, not a real category.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgPlus).getVisibility());
        assertEquals("Kategorie hinzufügen", rowText(2, R.id.txvCategoryName));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgPlus).getVisibility());
        // The empty-list hint stays hidden while at least one group exists.
        assertEquals(View.GONE, activity.findViewById(R.id.txvServiceAK).getVisibility());
    }

    @Test
    public void tapsOpenTheEditors() throws Exception {
        openWithOneCategory();
        Intent group = tap(0);
        assertEquals(CategoryGroupActivity.class.getName(), group.getComponent().getClassName());
        // Group rows open CategoryGroupActivity with the group under the extra
        // "categorygroup_object".
        assertEquals("Arbeit", group.<CategoryGroup>getParcelableExtra("categorygroup_object").getTitle());

        Intent category = tap(1);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Büro", category.<Category>getParcelableExtra("category_object").getTitle());
        assertEquals("Arbeit", category.<CategoryGroup>getParcelableExtra("categorygroup_object").getTitle());

        // The add row opens CategoryActivity with no category but with its group given, while the
        // floating button opens it with neither extra.
        Intent add = tap(2);
        assertEquals(CategoryActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getParcelableExtra("category_object"));
        assertEquals("Arbeit", add.<CategoryGroup>getParcelableExtra("categorygroup_object").getTitle());

        activity.findViewById(R.id.fabAdd).performClick();
        Intent fab = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), fab.getComponent().getClassName());
        assertNull(fab.getParcelableExtra("category_object"));
        assertNull(fab.getParcelableExtra("categorygroup_object"));
    }

    /** Deletes in the editor opened by the tap and hands its result back to the settings screen. */
    private void deleteInEditor(int flatPosition, Class<? extends Activity> editorClass) {
        Intent intent = tap(flatPosition);
        // The settings activity is paused and stopped while the editor is in front, and started
        // and resumed only after the result is delivered, as when a user returns to it.
        controller.pause().stop();
        Activity editor = Robolectric.buildActivity(editorClass, intent).setup().get();
        // This waits until any dialog the editor shows while loading has closed, so the delete
        // confirmation is the latest dialog when the button is clicked.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(editor).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(editor::isFinishing);
        // The editor's result code and intent are passed to the settings activity as its activity
        // result, with the tap's intent as the request.
        shadowOf(activity).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        controller.start().resume();
        idle();
    }

    @Test
    public void deletionsShowSnackbarsAndAnEmptyListItsHint() throws Exception {
        openWithOneCategory();
        deleteInEditor(1, CategoryActivity.class);
        assertTrue(snackbar(activity, "Kategorie gelöscht"));
        // After the category is deleted, only the add row remains under the group.
        await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);

        deleteInEditor(0, CategoryGroupActivity.class);
        assertTrue(snackbar(activity, "Gruppe gelöscht"));
        await(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        // With no groups left, both the hint text and the arrow are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txvServiceAK).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgArrowEmpty).getVisibility());
    }

    @Test
    public void editorClosedWithoutDeletionShowsNoSnackbar() throws Exception {
        openWithOneCategory();
        Intent intent = tap(1);
        // A cancelled result with no data must not show the deletion snackbar.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(snackbar(activity, "Kategorie gelöscht"));
    }
}
