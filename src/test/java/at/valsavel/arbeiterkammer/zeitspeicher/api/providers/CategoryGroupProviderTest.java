package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import static org.junit.Assert.assertEquals;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider.AllCategoryGroupsListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider.RemoveCategoryGroupListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider.WriteCategoryGroupListener;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class CategoryGroupProviderTest extends ProviderTestBase {

    private final CategoryGroupProvider provider = new CategoryGroupProvider();

    /**
     * Reply.expect hands back the first callback argument as Object, so the list must be cast
     * here.
     */
    @SuppressWarnings("unchecked")
    private List<CategoryGroup> load() {
        return (List<CategoryGroup>) request(AllCategoryGroupsListener.class, l -> provider.loadCategoryGroups(context(), l))
                .expect("onCategoryGroupsReceived");
    }

    /**
     * Create and rename a group, load it with its categories into the store as the screens do,
     * delete it; the deleted one can't be renamed any more.
     */
    @Test
    public void createUpdateLoadAndDeleteAGroup() throws IOException {
        // A new user per run means the group list starts empty, which lets the final load expect
        // exactly zero groups after the delete.
        String token = logIn();
        CategoryGroup group = new CategoryGroup();
        group.setTitle("Projekte");
        CategoryGroup created = (CategoryGroup) request(WriteCategoryGroupListener.class,
                l -> provider.createCategoryGroup(context(), group, l)).expect("onCategoryGroupWritten");
        created.setTitle("Projekte 2019");
        CategoryGroup updated = (CategoryGroup) request(WriteCategoryGroupListener.class,
                l -> provider.updateCategoryGroup(context(), created, l)).expect("onCategoryGroupWritten");
        assertEquals(created.getId(), updated.getId());
        // One main and one secondary category are added, which is why the stored group below
        // should hold 2 categories and count 1 as main.
        int office = category(token, created.getId(), "Büro", true);
        category(token, created.getId(), "Reisen", false);

        // The loaded server list is written into the local store, and the lookups below read only
        // from that store, not from the server.
        CategoryGroup.writeCategoryGroupsToRealm(context(), load());
        Realm realm = RealmUtil.getInstance(context());
        CategoryGroup stored = realm.where(CategoryGroup.class).equalTo("id", created.getId()).findFirst();
        assertEquals("Projekte 2019", stored.getTitle());
        assertEquals(2, stored.getCategories().size());
        assertEquals(1, stored.mainCategoriesCount());
        assertEquals("Büro", realm.where(Category.class).equalTo("id", office).findFirst().getTitle());

        request(RemoveCategoryGroupListener.class, l -> provider.deleteCategoryGroup(context(), created.getId(), l))
                .expect("onCategoryGroupRemoved");
        assertEquals(0, load().size());
        // The old object still carries the deleted id, so the update reaches the server and ends
        // in a 404 response rather than a throwable.
        assertEquals(404, request(WriteCategoryGroupListener.class, l -> provider.updateCategoryGroup(context(), created, l))
                .status("onCategoryGroupWriteError"));
    }
}
