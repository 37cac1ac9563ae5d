/*
 * Checks CategoryGroupActivity against the server: renaming a group, deleting a group that holds
 * one category after a confirmation, and refusing to delete a group with several. The editor is
 * opened from the first group stored in Realm, so openEvents must have loaded the store before
 * editor() runs.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.event.TimerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryGroupActivityTest extends TimerTestBase {

    /** Opens the editor for the stored group, as the settings list passes it. */
    private CategoryGroupActivity editor() {
        // Each test creates exactly one group, so index 0 is that group.
        CategoryGroup group = CategoryGroup.readAllCategoryGroupsFromRealm(context()).get(0);
        return Robolectric.buildActivity(CategoryGroupActivity.class,
                new Intent(context(), CategoryGroupActivity.class).putExtra("categorygroup_object", group)).setup().get();
    }

    @Test
    public void editRenamesTheGroup() throws Exception {
        token = logIn();
        group("Büro");
        openEvents();
        CategoryGroupActivity editor = editor();
        assertEquals("Gruppe bearbeiten", editor.getTitle().toString());
        EditText name = editor.findViewById(R.id.etx_categorygr_name);
        assertEquals("Büro", name.getText().toString());

        name.setText("Büro Wien");
        save(editor);
        awaitLoaded();

        assertTrue(editor.isFinishing());
        assertEquals("Büro Wien", first("category-groups").get("title").getAsString());
    }

    @Test
    public void groupWithOneCategoryIsDeletedAfterTheQuestion() throws Exception {
        token = logIn();
        category(group("Büro"), "Planung", true);
        openEvents();
        CategoryGroupActivity editor = editor();

        editor.findViewById(R.id.action_delete).performClick();
        assertEquals("Gruppe löschen?", alertMessage());
        // A group with one category can be deleted after the question. The server then lists no
        // groups, and the editor finishes with RESULT_OK.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitLoaded();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(0, serverList("category-groups").size());
    }

    @Test
    public void groupWithTwoCategoriesIsKept() throws Exception {
        token = logIn();
        int office = group("Büro");
        category(office, "Planung", true);
        category(office, "Sitzung", true);
        openEvents();
        CategoryGroupActivity editor = editor();

        // With two categories no confirmation is offered. The alert is the refusal itself, and the
        // group stays on the server.
        editor.findViewById(R.id.action_delete).performClick();

        assertEquals("Eine Gruppe mit mehreren Kategorien kann nicht gelöscht werden.", alertMessage());
        assertFalse(editor.isFinishing());
        assertEquals(1, serverList("category-groups").size());
    }
}
