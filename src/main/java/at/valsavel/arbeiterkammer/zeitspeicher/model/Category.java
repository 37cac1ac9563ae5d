/*
 * A Realm-stored category that can also be passed as a Parcel and offers an id and title for
 * selection lists. Its stored fields, including the main flag kept as an int, go through realmGet$
 * and realmSet$ accessors. The @Ignore fields (events, header flag, selection) live only in memory
 * and in parcels. saveYourEvents picks out this category's events from a larger list, and the hour
 * and minute getters sum that list, carrying whole hours out of the minute total. Static helpers
 * write, delete, look up and join ids, each opening and closing its own Realm.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;

import com.google.gson.annotations.SerializedName;

import io.realm.CategoryRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Category extends RealmObject implements Selectable, Parcelable, CategoryRealmProxyInterface {

    /**
     * As the primary key, a second write with the same id replaces the stored row instead of
     * adding one.
     */
    @PrimaryKey
    private int id;
    @SerializedName("user_id")
    private int userId;
    private String title;
    @SerializedName("category_group_id")
    private int categoryGroupId;
    /**
     * Kept as an int; isMainCategory reads only the value 1 as true.
     */
    @SerializedName("is_main_category")
    private int isMainCategory;
    /**
     * Not stored in Realm, so a category read back from the database has these fields at their
     * defaults.
     */
    @Ignore
    private List<Event> events;
    @Ignore
    private boolean isListTypeHeader;

    @Ignore
    private boolean isSelected;

    /**
     * New categories start selected, so the onlySelected id string includes them until they are
     * deselected.
     */
    public Category() {
        isSelected = true;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a change to one side must be
     * matched on the other.
     */
    protected Category(Parcel in) {
        isSelected = true;
        this.id = in.readInt();
        this.userId = in.readInt();
        this.title = in.readString();
        this.categoryGroupId = in.readInt();
        this.isMainCategory = in.readInt();
        this.events = in.createTypedArrayList(Event.CREATOR);
        this.isListTypeHeader = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    public boolean isMainCategory() {
        // Any other stored value, such as 0 or 2, reads as false.
        return realmGet$isMainCategory() == 1;
    }

    public void setMainCategory(boolean mainCategory) {
        realmSet$isMainCategory(mainCategory ? 1 : 0);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public String getSelectionKey() {
        // The id as a decimal string, for example 42 gives "42".
        return realmGet$id() + "";
    }

    @Override
    public String getSelectionLabel() {
        return realmGet$title();
    }

    public int getCategoryGroupId() {
        return realmGet$categoryGroupId();
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public boolean isListTypeHeader() {
        return isListTypeHeader;
    }

    public void setListTypeHeader(boolean listTypeHeader) {
        isListTypeHeader = listTypeHeader;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCategoryGroupId(int categoryGroupId) {
        realmSet$categoryGroupId(categoryGroupId);
    }

    /**
     * Inserts or replaces this category by id inside a short transaction and closes the Realm
     * afterwards.
     */
    public void writeToRealm(Context context) {

        Realm realm = RealmUtil.getInstance(context);

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();

        realm.close();
    }

    public static void deleteFromRealm(Context context, int categoryId) {

        Realm realm = RealmUtil.getInstance(context);

        realm.beginTransaction();
        // When no row has this id, nothing is deleted.
        realm.where(Category.class).equalTo("id", categoryId).findAll().deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    public Event getEventForCategory(Context context) {
        Realm realm = RealmUtil.getInstance(context);

        // Takes the first event stored with this category's id. The copy is detached so it stays
        // usable after the Realm is closed, and it stays null when there is no match.
        Event event = realm.where(Event.class).equalTo("categoryId", getId()).findFirst();
        if(event != null) {
            event = realm.copyFromRealm(event);
        }
        realm.close();
        return event;
    }

    /**
     * Replaces any earlier list and keeps only events whose category id equals this id; allEvents
     * must not be null.
     */
    public void saveYourEvents(List<Event> allEvents){
        events = new ArrayList<Event>();
        for (Event mEvent: allEvents) {
            if(mEvent.getCategoryId() == this.realmGet$id()){
                events.add(mEvent);
            }
        }
    }

    /**
     * Sums each event's hours and leftover minutes and adds the whole hours held in the minute
     * total. For example, events of 1 h 40 and 2 h 35 give 3 h and 75 min, so the result is 4. A
     * null events list gives 0.
     */
    public int getHours(){
        int hours = 0;
        int remainingMinutes = 0;
        if(events != null) {
            for (Event event : events) {
                hours += event.getHours();
                remainingMinutes += event.getRemainingMinutes();
            }

            hours += remainingMinutes/60;
            remainingMinutes += (remainingMinutes-(remainingMinutes/60)*60);
        }
        return hours;
    }

    /**
     * Repeats the summing of getHours but returns only the minutes left after removing whole
     * hours.
     */
    public int getRemainingMinutes(){

        int remainingMinutes = 0;
        if(events != null) {
            int hours = 0;
            for (Event event : events) {
                hours += event.getHours();
                remainingMinutes += event.getRemainingMinutes();
            }

            hours += remainingMinutes/60;
            // Minutes modulo 60: the 75 from the getHours example becomes 75 - 60 = 15.
            remainingMinutes = (remainingMinutes-(remainingMinutes/60)*60);
        }
        return remainingMinutes;
    }

    public String getHourString() {
        return this.getHours() + " h";
    }

    public String getMinuteString() {
        return this.getRemainingMinutes() + " min";
    }

    public static String getCategoryIdString(List<Category> categories) {
        return getCategoryIdString(categories, false);
    }

    /**
     * Joins ids with commas in list order. For example, ids 3, 7 and 9 with 7 deselected give
     * "3,9" when onlySelected is true and "3,7,9" when it is false. An empty list gives an empty
     * string, and onlySelected must not be null because it is unboxed.
     */
    public static String getCategoryIdString(List<Category> categories, Boolean onlySelected) {

        String categoryIDStrings = "";
        for(int i = 0; i < categories.size(); i++) {
            if(onlySelected && !categories.get(i).isSelected()) {
                continue;
            }
            // A comma goes before every id except the first one added.
            if(!categoryIDStrings.equals("")) {
                categoryIDStrings += ",";
            }
            categoryIDStrings += categories.get(i).getId();
        }

        return categoryIDStrings;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeInt(realmGet$userId());
        dest.writeString(realmGet$title());
        dest.writeInt(realmGet$categoryGroupId());
        dest.writeInt(realmGet$isMainCategory());
        // A null events list comes back as null on the reading side.
        dest.writeTypedList(this.events);
        dest.writeByte((byte) (this.isListTypeHeader ? 1 : 0));
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    /**
     * The realmGet$ and realmSet$ methods read and write the fields directly, and the public
     * getters and setters route through them.
     */
    @Override
    public int realmGet$categoryGroupId() {
        return categoryGroupId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$isMainCategory() {
        return isMainCategory;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$categoryGroupId(int categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isMainCategory(int isMainCategory) {
        this.isMainCategory = isMainCategory;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }
}
