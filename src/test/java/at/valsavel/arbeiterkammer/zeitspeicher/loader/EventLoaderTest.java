/*
 * Runs EventLoader against a server that the inherited helpers fill as another client would, then
 * reads the Realm store it writes. The load helper turns the asynchronous callback into a plain
 * return value, so each test can assert on success first and then query Realm directly.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.ProviderTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import io.realm.Realm;

import java.io.IOException;

import org.junit.Test;

public class EventLoaderTest extends ProviderTestBase {

    /**
     * A one-slot array is used because the lambda may only write through an effectively final
     * local. Null means no answer yet, so await keeps waiting until EventLoader has called back
     * with true or false.
     */
    private Boolean load() {
        Boolean[] success = new Boolean[1];
        EventLoader.load(context(), result -> success[0] = result);
        await(() -> success[0] != null);
        return success[0];
    }

    /** Groups with their categories and the current events go from the server into the store. */
    @Test
    public void loadFillsTheStoreFromTheServer() throws IOException {
        String token = logIn();
        int work = group(token, "Arbeit");
        int office = category(token, work, "Büro", true);
        category(token, work, "Homeoffice", false);
        int privat = group(token, "Privat");
        // Only the Büro category gets an event. It is never stopped, so exactly one Event row is
        // expected afterwards and its stop time stays unset.
        int running = call("POST", "events/create", token, "{\"category_id\":" + office + "}").get("id").getAsInt();

        assertTrue(load());
        Realm realm = RealmUtil.getInstance(context());
        // Both groups arrive even though Privat has no categories. Arbeit keeps both its main and
        // its non-main category.
        assertEquals(2, realm.where(CategoryGroup.class).findAll().size());
        CategoryGroup group = CategoryGroup.readSpecificCategoryGroupFromRealm(context(), work);
        assertEquals("Arbeit", group.getTitle());
        assertEquals(2, group.getCategories().size());
        assertTrue(CategoryGroup.readSpecificCategoryGroupFromRealm(context(), privat).getCategories().isEmpty());
        Category category = realm.where(Category.class).equalTo("id", office).findFirst();
        Event event = category.getEventForCategory(context());
        assertEquals(running, (int) event.getId());
        assertNull(event.getStopTime());
        assertEquals(1, realm.where(Event.class).findAll().size());
    }

    /** A rejected session ends the load with false and leaves what is stored. */
    @Test
    public void rejectedSessionKeepsTheStore() throws IOException {
        String token = logIn();
        group(token, "Arbeit");
        assertTrue(load());
        // Logging out on the server invalidates the token, so the second load fails. The group
        // stored by the first load must still be there, as one row.
        call("POST", "auth/logout", token, null);
        assertFalse(load());
        assertEquals(1, RealmUtil.getInstance(context()).where(CategoryGroup.class).findAll().size());
    }
}
