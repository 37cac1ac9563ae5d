/*
 * Drives the category and group editors through Robolectric and checks what the server holds
 * afterwards. Editors are built from the same intent extras the app passes. Every action ends with
 * awaitLoaded, so the request chain has finished before server state is read. Picker activities
 * run as separate activities whose result is handed back to the editor by hand. The delete tests
 * walk the dialog chain: a plain confirmation, then moving recorded events to another category, a
 * second question for a hard delete, or a refusal while an event runs.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.event.TimerTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class CategoryActivityTest extends TimerTestBase {

    /** Opens the editor for a stored category, as the settings list passes it. */
    private CategoryActivity editorOf(String title) {
        // Looks the category up in Realm rather than on the server, so openEvents must have filled
        // the store first. The category and its group travel as extras, as the settings list
        // passes them.
        for (CategoryGroup group : CategoryGroup.readAllCategoryGroupsFromRealm(context())) {
            for (Category category : group.getCategories()) {
                if (category.getTitle().equals(title)) {
                    CategoryActivity editor = Robolectric.buildActivity(CategoryActivity.class,
                            new Intent(context(), CategoryActivity.class).putExtra("category_object", category)
                                    .putExtra("categorygroup_object", group)).setup().get();
                    awaitLoaded();
                    return editor;
                }
            }
        }
        // The failure carries the title, so it shows which lookup found nothing.
        throw new AssertionError(title);
    }

    private void withFinishedEvent(int category) throws Exception {
        // startedAgo returns the event id. Stopping it with an empty body turns it into a finished
        // entry, which later shows up in the journal list.
        call("POST", "events/" + startedAgo(category, 60) + "/stop", token, "{}");
    }

    private static void deleteAndConfirm(CategoryActivity editor) {
        // Only the first confirmation is handled here. What follows depends on the category's
        // events, so each test reads the next alert itself.
        editor.findViewById(R.id.action_delete).performClick();
        assertEquals("Kategorie löschen?", alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitLoaded();
    }

    /** Titles of the rows of the group list, each tapped when it is the one given. */
    private static List<String> groupRows(Activity picker, String tap) {
        // The list is laid out first so a holder exists for every adapter position. Tapping a
        // row's name is how the picker returns a group; with a null tap nothing matches and only
        // the titles are read.
        RecyclerView list = laidOut(picker.findViewById(R.id.recyclerView));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String title = text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txv_name);
            titles.add(title);
            if (title.equals(tap)) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txv_name).performClick();
            }
        }
        return titles;
    }

    @Test
    public void fabCreatesANamedCategoryInTheGroupPickedFromTheList() throws Exception {
        token = logIn();
        group("Büro");
        int privat = group("Privat");
        MainActivity main = openEvents();

        events().findViewById(R.id.fabAdd).performClick();
        // The FAB starts CategoryActivity from MainActivity. The intent it started is replayed
        // into a fresh Robolectric activity.
        CategoryActivity editor = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitLoaded();
        assertEquals("Kategorie anlegen", editor.getTitle().toString());
        // With no group passed in, the editor shows the first group, Büro, and offers no delete
        // action while creating.
        assertEquals("Büro", text(editor.getWindow().getDecorView(), R.id.txv_categorygroup_item));
        assertNull(editor.findViewById(R.id.action_delete));
        // Saving with an empty name stops at a prompt and sends no request.
        save(editor);
        assertEquals("Bitte geben Sie einen Namen für die Kategorie ein.", alertMessage());
        ((EditText) editor.findViewById(R.id.etx_category_name)).setText("Sport");
        ((CompoundButton) editor.findViewById(R.id.switch_category)).setChecked(false);

        editor.findViewById(R.id.layout_categorygroup).performClick();
        // The group row opens the picker for a result. Picking Privat finishes the picker; its
        // result code and intent are delivered to the editor by hand, and the looper is idled so
        // the editor handles the result before saving.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        CategoryGroupListActivity picker = Robolectric.buildActivity(CategoryGroupListActivity.class, pick.intent).setup().get();
        assertEquals(Arrays.asList("Büro", "Privat"), groupRows(picker, "Privat"));
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        save(editor);
        awaitLoaded();

        assertTrue(editor.isFinishing());
        // serverCategory(1) is the first category of the second group, Privat, where Sport must
        // have landed. The switch set off is stored as is_main_category 0.
        JsonObject sport = serverCategory(1);
        assertEquals("Sport", sport.get("title").getAsString());
        assertEquals(privat, sport.get("category_group_id").getAsInt());
        assertEquals(0, sport.get("is_main_category").getAsInt());
        // Pausing and resuming the main screen makes it load again. The second tab then shows
        // Büro's placeholder, since Büro has no non-main category, and Sport under Privat.
        controller.pause().resume();
        awaitLoaded();
        selectTab(1);
        assertEquals(Arrays.asList("# Büro", "Neue Kategorie in Büro", "# Privat", "Sport"), rows());
    }

    @Test
    public void editSavesTheNewTitleAndKind() throws Exception {
        token = logIn();
        category(group("Büro"), "Planung", true);
        openEvents();
        CategoryActivity editor = editorOf("Planung");
        assertEquals("Kategorie bearbeiten", editor.getTitle().toString());
        EditText name = editor.findViewById(R.id.etx_category_name);
        assertEquals("Planung", name.getText().toString());

        name.setText("Planung 2027");
        ((CompoundButton) editor.findViewById(R.id.switch_category)).setChecked(false);
        save(editor);
        awaitLoaded();

        assertTrue(editor.isFinishing());
        // serverCategory(0) reads the first category of the only group, the one just edited.
        JsonObject saved = serverCategory(0);
        assertEquals("Planung 2027", saved.get("title").getAsString());
        assertEquals(0, saved.get("is_main_category").getAsInt());
    }

    @Test
    public void groupListCreatesGroupsAndRefreshesFromTheServer() throws Exception {
        token = logIn();
        int office = group("Büro");
        openEvents();
        ActivityController<CategoryGroupListActivity> pickerController = Robolectric.buildActivity(CategoryGroupListActivity.class,
                new Intent(context(), CategoryGroupListActivity.class).putExtra("categorygroup_id", office)).setup();
        CategoryGroupListActivity picker = pickerController.get();

        picker.findViewById(R.id.fabAdd).performClick();
        CategoryGroupActivity creator = Robolectric.buildActivity(CategoryGroupActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("Gruppe anlegen", creator.getTitle().toString());
        assertNull(creator.findViewById(R.id.action_delete));
        // An empty group name is refused with a prompt before any request.
        save(creator);
        assertEquals("Bitte geben Sie einen Namen für die Gruppe ein.", alertMessage());
        ((EditText) creator.findViewById(R.id.etx_categorygr_name)).setText("Verein");
        save(creator);
        awaitLoaded();
        assertTrue(creator.isFinishing());
        // Resuming the picker reloads its list, so Verein appears after Büro.
        pickerController.pause().resume();
        assertEquals(Arrays.asList("Büro", "Verein"), groupRows(picker, null));

        // Alpha is created on the server behind the app's back. Only a pull on the list fetches
        // it, and the rows follow the server's order rather than the alphabet.
        group("Alpha");
        pullToRefresh(picker.findViewById(R.id.refreshLayout));
        awaitLoaded();
        assertEquals(Arrays.asList("Büro", "Verein", "Alpha"), groupRows(picker, null));
    }

    @Test
    public void categoryWithoutEventsIsDeleted() throws Exception {
        token = logIn();
        category(group("Büro"), "Planung", true);
        openEvents();
        CategoryActivity editor = editorOf("Planung");

        deleteAndConfirm(editor);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Collections.emptyList(), serverCategories());
    }

    @Test
    public void eventsOfADeletedCategoryMoveToTheCategoryPicked() throws Exception {
        token = logIn();
        withFinishedEvent(category(group("Büro"), "Alt", true));
        int target = category(group("Privat"), "Neu", true);
        openEvents();
        CategoryActivity editor = editorOf("Alt");

        deleteAndConfirm(editor);
        // A category with recorded events first asks whether to move them. The positive answer
        // opens CategoryListActivity for a result.
        assertTrue(alertMessage().startsWith("Die Kategorie enthält Aufzeichnungen."));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult move = shadowOf(editor).getNextStartedActivityForResult();
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, move.intent).setup().get();
        awaitLoaded();
        ExpandableListView categories = list.findViewById(R.id.exp_lv_categories);
        assertEquals(2, categories.getAdapter().getCount());
        // The item at position 1 must lead to Neu, because the journal entry is checked for Neu's
        // id after the result is handed back.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, categories.getAdapter().getItemId(1));
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(move.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        awaitLoaded();

        assertTrue(editor.isFinishing());
        assertEquals(Collections.singletonList("Neu"), serverCategories());
        // The finished event from Alt now sits in the journal under the picked category's id.
        assertEquals(target, first("journal").get("category_id").getAsInt());
    }

    @Test
    public void hardDeleteTakesTheEventsAlongAfterASecondQuestion() throws Exception {
        token = logIn();
        int office = group("Büro");
        withFinishedEvent(category(office, "Alt", true));
        category(office, "Neu", true);
        openEvents();
        CategoryActivity editor = editorOf("Alt");

        deleteAndConfirm(editor);
        // The negative button on the move question leads to a second question: delete the events
        // as well.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Die Kategorie „Alt“ und alle ihre Aufzeichnungen löschen?", alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitLoaded();

        assertTrue(editor.isFinishing());
        assertEquals(Collections.singletonList("Neu"), serverCategories());
        // The journal is empty, so the recorded event went together with the category.
        assertEquals(0, serverList("journal").size());
    }

    @Test
    public void withoutAnotherCategoryOnlyTheHardDeleteIsOffered() throws Exception {
        token = logIn();
        withFinishedEvent(category(group("Büro"), "Alt", true));
        openEvents();
        CategoryActivity editor = editorOf("Alt");

        deleteAndConfirm(editor);

        // With no other category to move to, the move question is skipped. The hard-delete
        // question follows the first confirmation directly.
        assertEquals("Die Kategorie „Alt“ und alle ihre Aufzeichnungen löschen?", alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitLoaded();
        assertEquals(Collections.emptyList(), serverCategories());
    }

    @Test
    public void runningEventBlocksTheDeleteWithItsMessage() throws Exception {
        token = logIn();
        // The event is started and never stopped, so it is still running when delete is asked.
        startedAgo(category(group("Büro"), "Sitzung", true), 60);
        openEvents();
        CategoryActivity editor = editorOf("Sitzung");

        deleteAndConfirm(editor);

        assertEquals("Die Kategorie hat eine laufende Aufzeichnung. Beenden Sie diese vor dem Löschen.", alertMessage());
        // The refusal keeps the editor open and the category on the server.
        assertFalse(editor.isFinishing());
        assertEquals(Collections.singletonList("Sitzung"), serverCategories());
    }
}
