/*
 * Keeps the signed-in user's data as strings in the private "user" SharedPreferences file. The
 * User and AuthToken are stored as JSON through GsonUtil, and the last location as three decimal
 * strings. Every access goes through read and write, so all keys share that one file. Being logged
 * in means only that a token string is stored. clearUserData deletes the cached Event and Category
 * rows from Realm and removes every key this class sets.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import io.realm.Realm;

public class UserUtil {

    public static String test() {
        return "test";
    }

    // Complex data

    public static void clearUserData(Context context) {

        // remove all from realm
        Realm realm = RealmUtil.getInstance(context);
        // Both deletes run in one transaction so they are committed together, and the Realm is
        // closed after the commit.
        realm.beginTransaction();

        realm.where(Event.class).findAll().deleteAllFromRealm();
        realm.where(Category.class).findAll().deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();

        // Writing null removes the key. Afterwards hasToken is false, getUser yields an empty User
        // and getLastLocation returns null.
        write(context, "user", null);
        write(context, "token", null);
        write(context, "location_lat", null);
        write(context, "location_lon", null);
        write(context, "location_acc", null);
    }

    public static void setUser(Context context, User user) {
        write(context, "user", GsonUtil.getInstance().toJson(user));
    }

    public static User getUser(Context context) {
        User user;
        // Gson returns null for a null JSON string, so a user that was never stored becomes a new
        // User instead of null.
        user = GsonUtil.getInstance().fromJson(read(context, "user"), User.class);
        if(user == null) {
            user = new User();
        }
        return user;
    }

    public static AuthToken getToken(Context context) {
        // Unlike getUser, this returns null when no token is stored.
        return GsonUtil.getInstance().fromJson(read(context, "token"), AuthToken.class);
    }

    public static Boolean hasToken(Context context) {
        // Checks only that a token string exists; it is neither parsed nor validated.
        String tokenString = read(context, "token");
        return tokenString != null;
    }

    public static void setToken(Context context, AuthToken authToken) {
        write(context, "token", GsonUtil.getInstance().toJson(authToken));
    }

    public static Location getLastLocation(Context context) {
        Location location;
        try {
            // If any of the three keys is missing, parsing null throws and the catch returns null;
            // a malformed stored value does the same.
            location = new Location("");
            location.setLatitude(Double.parseDouble(read(context, "location_lat")));
            location.setLongitude(Double.parseDouble(read(context, "location_lon")));
            location.setAccuracy(Float.parseFloat(read(context, "location_acc")));
        } catch (Exception e) {
            location = null;
        }
        return location;
    }

    public static void setLastLocation(Context context, Location location) {
        // A null location leaves the stored one unchanged.
        if(location != null) {
            // Concatenation stores each value as text that parseDouble and parseFloat read back in
            // getLastLocation.
            write(context, "location_lat", "" + location.getLatitude());
            write(context, "location_lon", "" + location.getLongitude());
            write(context, "location_acc", "" + location.getAccuracy());
        }
    }

    // ------------------------------------------------------------------------------
    // GENERALIZED METHODS
    // ------------------------------------------------------------------------------

    /**
     * Reads string from *shared* preferences.
     *
     * @param context Context to fetch preferences
     * @param key Key of saved String
     * @return String for given key or null, if not set
     */
    private static String read(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }

    /**
     * Writes string into *shared* preferences.
     *
     * @param context Context to fetch preferences
     * @param key Key of saved String
     * @param content String to save
     */
    private static void write(Context context, String key, String content) {
        SharedPreferences sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, content);
        // commit writes synchronously, so the value is saved before this returns; its success
        // result is ignored.
        editor.commit();
    }

    /**
     * Same result as hasToken, unboxed to a primitive boolean.
     */
    public static boolean isLoggedOn(Context context) {
        return UserUtil.hasToken(context);
    }
}
