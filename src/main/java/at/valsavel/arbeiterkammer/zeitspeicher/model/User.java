package at.valsavel.arbeiterkammer.zeitspeicher.model;

import android.content.Context;
import android.location.Location;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;

import com.google.gson.annotations.SerializedName;

/**
 * Account data of auth/; bound to the profile form and stored as JSON by UserUtil.
 */
public class User {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    private String gender;
    /**
     * Whether start and stop locations are recorded; false until the server says otherwise.
     */
    private Boolean location = false;
    @SerializedName("has_read_twelve_hour_day_notice")
    private Boolean hasReadTwelveHourDayNotice = false;

    public User() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Boolean getLocation() {
        return location;
    }

    public void setLocation(Boolean location) {
        this.location = location;
    }

    public Boolean getHasReadTwelveHourDayNotice() {
        return hasReadTwelveHourDayNotice;
    }

    @Override
    public User clone() {
        User user = new User();
        user.firstName = firstName;
        user.lastName = lastName;
        user.email = email;
        user.gender = gender;
        user.location = location;
        user.hasReadTwelveHourDayNotice = hasReadTwelveHourDayNotice;
        return user;
    }

    /**
     * Compares the fields the profile form edits.
     */
    public boolean isSameUser(User user) {
        return same(firstName, user.firstName) && same(lastName, user.lastName)
                && same(email, user.email) && same(gender, user.gender)
                && same(location, user.location);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The last stored location as "gps:lat,lon,accuracy", e.g. "gps:48.2,16.37,12.0"; an empty
     * string when the stored user has location turned off or no location is known.
     */
    public static String getLastLocation(Context context) {
        Location location = UserUtil.getLastLocation(context);
        if (UserUtil.getUser(context).getLocation() && location != null) {
            return "gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy();
        }
        return "";
    }
}
