/*
 * Holds one time-tracking event as a Realm-stored object that Gson fills from JSON keys and that
 * can be passed between Android components as a Parcelable. The persisted fields are stored in the
 * local Realm. The @Ignore fields carry list display state (category title, header flag, group id)
 * that lives only in memory and in parcels. Static helpers replace the whole stored event set,
 * build placeholder and header rows for lists, and sum runtimes. Instance helpers turn start, stop
 * and runtime into labels, mostly through CalendarUtil.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

public class Event extends RealmObject implements Parcelable {

    /**
     * Realm primary key, also written to parcels as a plain int.
     */
    @PrimaryKey
    private Integer id;

    @SerializedName("category_id")
    private Integer categoryId;

    @SerializedName("start_time")
    private Date startTime;

    @SerializedName("stop_time")
    private Date stopTime;

    @SerializedName("start_location")
    private String startLocation;

    @SerializedName("stop_location")
    private String stopLocation;

    private String note;

    @SerializedName("created_at")
    private Date created;

    @SerializedName("updated_at")
    private Date updated;

    @SerializedName("manually_created")
    private Boolean manuallyCreated;

    @SerializedName("is_paused")
    private Boolean paused;

    /**
     * Runtime in seconds, as getHours divides it by 60 twice.
     */
    @SerializedName("runtime")
    private Integer runtime;

    private Boolean dirty = false;

    @Ignore
    private String categoryTitle;
    @Ignore
    private boolean isListTypeHeader;
    @Ignore
    private int categoryGroupId;

    public Event() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other or every later field shifts; a date written as -1 comes back as null.
     */
    public Event(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpStopTime = in.readLong();
        stopTime = tmpStopTime == -1 ? null : new Date(tmpStopTime);
        startLocation = in.readString();
        stopLocation = in.readString();
        note = in.readString();
        dirty = in.readInt() == 1;
        long tmpCreated = in.readLong();
        created = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpUpdated = in.readLong();
        updated = tmpUpdated == -1 ? null : new Date(tmpUpdated);
        manuallyCreated = in.readInt() == 1;
        paused = in.readInt() == 1;
        runtime = in.readInt();
        categoryTitle = in.readString();
        isListTypeHeader = in.readInt() == 1;
        categoryGroupId = in.readInt();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getStopLocation() {
        return stopLocation;
    }

    public void setStopLocation(String stopLocation) {
        this.stopLocation = stopLocation;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getDirty() {
        return dirty;
    }

    public void setDirty(Boolean dirty) {
        this.dirty = dirty;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public Boolean isPaused() {
        return paused;
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public void setRuntime(Integer runtime) {
        this.runtime = runtime;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(int categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public boolean isListTypeHeader() {
        return isListTypeHeader;
    }

    public void setListTypeHeader(boolean listTypeHeader) {
        isListTypeHeader = listTypeHeader;
    }

    /**
     * Opens its own Realm instance and finds the first Category whose id equals categoryId. It
     * copies the title into a String before closing, because a managed Realm object cannot be read
     * after its Realm is closed. Returns "" when no category matches.
     */
    public String getCategoryTitleFromRealm(Context context) {
        Realm realm = RealmUtil.getInstance(context);
        Category category = realm.where(Category.class).equalTo("id", categoryId).findFirst();
        String categoryTitle;
        if (category != null) {
            categoryTitle = category.getTitle();
        } else {
            categoryTitle = "";
        }
        realm.close();
        return categoryTitle;
    }

    /**
     * A null stop time marks an event still running, so the running text replaces a date.
     */
    public String getStopTimeLabel(Context ctx) {
        if (stopTime != null) {
            return CalendarUtil.getFormattedDateTime(stopTime);
        } else {
            return ctx.getString(R.string.running);
        }
    }

    public String getJournalDurationLabel(Context ctx) {
        String duration = CalendarUtil.getFormattedTime(startTime) + " - ";
        if (stopTime != null) {
            duration += CalendarUtil.getFormattedTime(stopTime);
        } else {
            duration += ctx.getString(R.string.running);
        }
        return duration;
    }

    /**
     * Takes whole seconds from start to stop, or to now for a running event, and passes them to
     * CalendarUtil; 10:00 to 11:30 gives 5400.
     */
    public String getDuration() {
        Long interval;
        Date stopTimeToUse;
        if (stopTime == null) // current event
            stopTimeToUse = new Date();
        else
            stopTimeToUse = stopTime;
        interval = (stopTimeToUse.getTime() - startTime.getTime()) / 1000;
        return CalendarUtil.getDuration(interval);
    }

    /**
     * Same interval as getDuration, handed to CalendarUtil's journal formatter instead.
     */
    public String getDurationForJournal(){
        Long interval;
        Date stopTimeToUse;
        if (stopTime == null) // current event
            stopTimeToUse = new Date();
        else
            stopTimeToUse = stopTime;
        interval = (stopTimeToUse.getTime() - startTime.getTime()) / 1000;
        return CalendarUtil.getDurationForJournal(interval);
    }

    public Boolean getManuallyCreated() {
        return manuallyCreated;
    }

    public void setManuallyCreated(Boolean manuallyCreated) {
        this.manuallyCreated = manuallyCreated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor's read order; null dates go out as -1.
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(stopTime != null ? stopTime.getTime() : -1);
        dest.writeString(startLocation);
        dest.writeString(stopLocation);
        dest.writeString(note);
        dest.writeInt(dirty ? 1 : 0);
        dest.writeLong(created != null ? created.getTime() : -1);
        dest.writeLong(updated != null ? updated.getTime() : -1);
        dest.writeInt(manuallyCreated ? 1 : 0);
        dest.writeInt(paused ? 1 : 0);
        dest.writeInt(runtime);
        dest.writeString(categoryTitle);
        dest.writeInt(isListTypeHeader ? 1 : 0);
        dest.writeInt(categoryGroupId);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Replaces every stored event with the given list in one transaction. Deleting all events
     * first means copyToRealm never meets an already stored primary key. A null list leaves Realm
     * untouched, while an empty list clears it.
     */
    public static void writeEventsToRealm(Context context, List<Event> eventList) {
        if (eventList != null) {
            Realm realm = RealmUtil.getInstance(context);
            realm.beginTransaction();
            realm.where(Event.class).findAll().deleteAllFromRealm();
            realm.copyToRealm(eventList);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Builds a list row with no id or category id that offers a new category in the given group,
     * titled from a formatted string resource.
     */
    public static Event newNoCategoryInCategoryGroupEvent(Context context, int categoryGroupId, String categoryGroupTitle) {
        Event event = new Event();
        event.setCategoryTitle(context.getString(R.string.new_category_in_specific_group, categoryGroupTitle));
        event.setCategoryGroupId(categoryGroupId);
        event.setNote("");
        return event;
    }

    /**
     * Builds an unsaved, unpaused event for a category with no id or times yet.
     */
    public static Event newNotStartedEvent(Category category) {
        Event event = new Event();
        event.setCategoryId(category.getId());
        event.setCategoryTitle(category.getTitle());
        event.setPaused(false);
        event.setNote("");
        return event;
    }

    /**
     * Builds a section header row whose only content is the label, kept in categoryTitle.
     */
    public static Event newHeaderItemEvent(String groupLabel) {
        Event event = new Event();
        event.setCategoryTitle(groupLabel);
        event.setListTypeHeader(true);
        return event;
    }

    /**
     * Converts runtime seconds to whole hours with truncating integer division: 5430 s gives 1.
     */
    public int getHours() {
        return runtime / 60 / 60;
    }

    /**
     * Gives the minutes left after the whole hours: 5430 s is 90 minutes minus 60, so 30; leftover
     * seconds are dropped.
     */
    public int getRemainingMinutes() {
        return (runtime / 60) - (getHours() * 60);
    }

    public String getHourString() {
        return getHours() + " h";
    }

    public String getMinuteString() {
        return getRemainingMinutes() + " min";
    }

    /**
     * Adds up the runtimes in seconds; a null or empty list gives 0.
     */
    public static int getRuntimeFromEvents(List<Event> eventList) {
        int runtime = 0;
        if (eventList != null) {
            for (Event event : eventList) {
                runtime += event.getRuntime();
            }
        }
        return runtime;
    }

    /**
     * Pads numbers up to 9 with a leading zero: 7 gives "07", while 12 stays "12".
     */
    public static String formatNumberToTwoDigits(int number) {
        String returnNumber;
        if (number <= 9)
            returnNumber = "0" + String.valueOf(number);
        else
            returnNumber = String.valueOf(number);
        return returnNumber;
    }
}
