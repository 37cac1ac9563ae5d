/*
 * A Realm-stored group that owns a list of categories and can be passed as a Parcel together with
 * them. Static helpers replace every stored group and category in one transaction, read one or all
 * groups as detached copies (optionally sorted by title), and upsert or delete a single group.
 * Each helper opens and closes its own Realm. Two counters split the category list by the main
 * flag.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;

import io.realm.CategoryGroupRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroup extends RealmObject implements Parcelable, CategoryGroupRealmProxyInterface {

    @PrimaryKey
    private int id;
    private String title;
    /**
     * A stored list of links to Category rows, so writing a group also stores the categories in
     * it.
     */
    private RealmList<Category> categories;

    public CategoryGroup() {

    }

    /**
     * The list is created before reading so readTypedList has a target; the order is id, title,
     * then categories, as in writeToParcel.
     */
    public CategoryGroup(Parcel in) {
        categories = new RealmList<>();
        this.id = in.readInt();
        this.title = in.readString();
        in.readTypedList(categories, Category.CREATOR);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public List<Category> getCategories() {
        return realmGet$categories();
    }

    public void setCategories(RealmList<Category> categories) {
        realmSet$categories(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$title());
        dest.writeTypedList(realmGet$categories());
    }

    public static void writeCategoryGroupsToRealm(Context context, List<CategoryGroup> categoryGroups) {

        // A null list leaves the stored data untouched.
        if(categoryGroups != null) {
            Realm realm = RealmUtil.getInstance(context);

            realm.beginTransaction();

            // first delete all group and categories
            realm.where(CategoryGroup.class).findAll().deleteAllFromRealm();
            // The wipe and the insert share one transaction, so readers see either the old set or
            // the new one. Emptying both tables first lets copyToRealm, which refuses existing
            // primary keys, insert ids that were already stored.
            realm.where(Category.class).findAll().deleteAllFromRealm();

            // and create new ones
            realm.copyToRealm(categoryGroups);
            realm.commitTransaction();

            realm.close();
        }
    }

    public static CategoryGroup readSpecificCategoryGroupFromRealm(Context context, int categoryGroupId) {

        Realm realm = RealmUtil.getInstance(context);

        // The group is detached with its categories so it outlives the closed Realm; the result is
        // null when the id is unknown.
        CategoryGroup categoryGroup = realm.where(CategoryGroup.class).equalTo("id", categoryGroupId).findFirst();

        if(categoryGroup != null) {
            categoryGroup = realm.copyFromRealm(categoryGroup);
        }
        realm.close();

        return categoryGroup;
    }

    public static List<CategoryGroup> readAllCategoryGroupsFromRealm(Context context) {

        Realm realm = RealmUtil.getInstance(context);

        RealmResults<CategoryGroup> results = realm.where(CategoryGroup.class).findAll();

        // copyFromRealm makes detached copies of every group and its categories, so the list stays
        // usable after close.
        List<CategoryGroup> categoryGroups = results != null ? realm.copyFromRealm(results) : new ArrayList<CategoryGroup>();
        realm.close();
        return categoryGroups;
    }

    public static List<CategoryGroup> readAllCategoryGroupsFromRealmSorted(Context context) {

        Realm realm = RealmUtil.getInstance(context);

        // Ascending by title, compared by Realm's string sort.
        RealmResults<CategoryGroup> results = realm.where(CategoryGroup.class).findAllSorted("title", Sort.ASCENDING);

        List<CategoryGroup> categoryGroups = results != null ? realm.copyFromRealm(results) : new ArrayList<CategoryGroup>();
        realm.close();
        return categoryGroups;
    }

    public void writeToRealm(Context context) {

        Realm realm = RealmUtil.getInstance(context);

        realm.beginTransaction();
        // Inserts or replaces the group by id, along with the categories it links.
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();

        realm.close();
    }

    public static void deleteFromRealm(Context context, int categoryGroupId) {

        Realm realm = RealmUtil.getInstance(context);

        realm.beginTransaction();
        // Only the group row is removed; categories it linked to stay in their own table.
        realm.where(CategoryGroup.class).equalTo("id", categoryGroupId).findAll().deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Counts categories whose main flag is 1. For example, flags 1, 0, 1 give 2 here and 1 from
     * subCategoriesCount, so the two always add up to the list size. The categories list must not
     * be null.
     */
    public int mainCategoriesCount() {
        Integer counter = 0;
        for (Category category: (RealmList<Category>) realmGet$categories()) {
            if(category.isMainCategory())
                counter++;
        }
        return counter;
    }

    public int subCategoriesCount() {
        Integer counter = 0;
        for (Category category: (RealmList<Category>) realmGet$categories()) {
            if(!category.isMainCategory())
                counter++;
        }
        return counter;
    }

    public static final Creator<CategoryGroup> CREATOR = new Creator<CategoryGroup>() {
        @Override
        public CategoryGroup createFromParcel(Parcel in) {
            return new CategoryGroup(in);
        }

        @Override
        public CategoryGroup[] newArray(int size) {
            return new CategoryGroup[size];
        }
    };

    /**
     * Raw RealmList type, hence the casts in the counting methods.
     */
    @Override
    public RealmList realmGet$categories() {
        return categories;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$categories(RealmList categories) {
        this.categories = categories;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
