package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryProvider.CategoryListener;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.GsonUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;

import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;

public class CategoryProviderTest extends ProviderTestBase {

    private final CategoryProvider provider = new CategoryProvider();
    private String token;
    private int groupId;

    /**
     * A fresh user and group per test keep the categories and events of one test out of the other.
     */
    @Before
    public void setUp() throws IOException {
        token = logIn();
        groupId = group(token, "Arbeit");
    }

    /**
     * deleteAllEvents is passed as 0 or 1: with 0 a category that still has events gets 409, and
     * with 1 the same delete succeeds.
     */
    private Reply delete(int categoryId, int deleteAllEvents) {
        return request(CategoryListener.class, l -> provider.deleteCategory(context(), categoryId, deleteAllEvents, l));
    }

    /** Create, then update title, group and main flag; an empty title gets the field error. */
    @Test
    public void createAndUpdateACategory() throws IOException {
        Category category = new Category();
        category.setTitle("Büro");
        category.setCategoryGroupId(groupId);
        category.setMainCategory(true);
        Category created = (Category) request(CategoryListener.class, l -> provider.createCategory(context(), category, l))
                .expect("onCategoryWritten");
        assertTrue(created.isMainCategory());

        // A second group is created so the update can be seen moving the category to another
        // group, not only renaming it.
        int otherGroupId = group(token, "Privat");
        created.setTitle("Homeoffice");
        created.setCategoryGroupId(otherGroupId);
        created.setMainCategory(false);
        Category updated = (Category) request(CategoryListener.class, l -> provider.updateCategory(context(), created, l))
                .expect("onCategoryWritten");
        assertEquals(created.getId(), updated.getId());
        assertEquals("Homeoffice", updated.getTitle());
        assertEquals(otherGroupId, updated.getCategoryGroupId());
        assertFalse(updated.isMainCategory());

        // An empty title makes the server answer 400; GsonUtil.getHttpError turns the body into a
        // list with one message per error.
        created.setTitle("");
        Reply error = request(CategoryListener.class, l -> provider.updateCategory(context(), created, l));
        assertEquals(400, error.status("onCategoryWrittenError"));
        assertEquals(Collections.singletonList("Bitte einen Titel angeben."),
                GsonUtil.getHttpError((Response) error.args[0]).getErrors());
    }

    /**
     * The delete decisions of the category editor: 412 while an event runs, 409 while it has
     * events; then the move into another category and the delete that follows it.
     */
    @Test
    public void deleteAnswers412And409UntilTheEventsAreMoved() throws IOException {
        int office = category(token, groupId, "Büro", true);
        int home = category(token, groupId, "Homeoffice", false);
        // The event is created without a stop time, so it is still running when the first delete
        // is tried.
        int eventId = call("POST", "events/create", token, "{\"category_id\":" + office + "}").get("id").getAsInt();

        assertEquals(412, delete(office, 0).status("onCategoryRemovedError"));
        // After the stop the event no longer runs but still belongs to the category, which turns
        // the 412 into a 409.
        call("POST", "events/" + eventId + "/stop", token, "{}");
        assertEquals(409, delete(office, 0).status("onCategoryRemovedError"));

        // Moving a category into itself is refused with 400 on the write error callback.
        assertEquals(400, request(CategoryListener.class, l -> provider.moveCategory(context(), office, office, l))
                .status("onCategoryWrittenError"));
        // A move ends in onCategoryRemoved carrying the source id, because the source category is
        // gone once its events are in the target.
        assertEquals(office, request(CategoryListener.class, l -> provider.moveCategory(context(), office, home, l))
                .expect("onCategoryRemoved"));

        // The target now holds the moved event, so a plain delete gets 409; with deleteAllEvents 1
        // it goes through, and a repeat finds nothing and gets 404.
        assertEquals(409, delete(home, 0).status("onCategoryRemovedError"));
        assertEquals(home, delete(home, 1).expect("onCategoryRemoved"));
        assertEquals(404, delete(home, 1).status("onCategoryRemovedError"));
    }
}
