/*
 * Keeps app-wide state in public fields of the Application object, so it lasts as long as the
 * process and every component can reach it. load() fills the fields from the private "AK"
 * preferences file, and save() writes them back. save() turns the JSON fields into strings and
 * unboxes the Boolean fields, so it needs load() or direct assignment to have set them first.
 * getTracker() builds the analytics tracker on its first call and then reuses it.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

public class
Settings extends Application
{
    /**
     * Passed with SITE_ID to newTracker when the tracker is first created.
     */
    private static final String PIWIK_URL = "https://analytics.example/piwik.php";
    private static final int SITE_ID = 103;

    public Boolean tracking;
    public String token;
    public String lexikon;
    public String username;
    /**
     * Synchronized so that threads calling at the same time cannot create two trackers. If the URL
     * is malformed it logs a warning and returns null, and the field stays null, so the next call
     * tries again.
     */
    public synchronized

    Tracker getTracker() {
        if(null != mPiwikTracker)
            return mPiwikTracker;
        else {
            try {

                // This line is enough to instantiate tracker using the parameters we specified
                mPiwikTracker = Piwik.getInstance(this).newTracker(PIWIK_URL, SITE_ID);
            } catch (MalformedURLException e) {
                Log.w("", "url is malformed", e);
                return null;
            }
            return mPiwikTracker;
        }
    }
    /**
     * Null until getTracker() succeeds, and read or written only inside getTracker().
     */
    private Tracker mPiwikTracker;

    public JSONObject journal;
    public JSONArray labels;
    public JSONArray events;
    public String contacts;
    public JSONArray startRequests;
    public JSONArray stopRequests;
    public String password;
    public Boolean autologin;
    public String clipinfo;
    /**
     * Name of the preferences file that both save() and load() open, so the two must keep using
     * the same name.
     */
    private static final String PREFS = "AK";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void save()
    {
        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("clipinfo", clipinfo);
        // The JSON values are stored as their text form; load() parses that text back into
        // objects.
        editor.putString("journal", journal.toString());
        editor.putString("labels", labels.toString());
        editor.putString("events", events.toString());
        editor.putString("startRequests", startRequests.toString());
        editor.putString("stopRequests", stopRequests.toString());
        editor.putString("username",username);
        editor.putString("password",password);
        editor.putString("token",token);
        // putBoolean takes a primitive, so autologin and tracking are unboxed here and must not be
        // null.
        editor.putBoolean("autologin", autologin);
        editor.putString("lexikon",lexikon);
        editor.putString("contacts", contacts);
        editor.putBoolean("tracking", tracking);
        editor.apply(); // save async
    }

    public void load()
    {
        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        // Each missing key falls back to an empty string or false, so after load() these fields
        // are never null.
        clipinfo = settings.getString("clipinfo","");
        username = settings.getString("username", "");
        password = settings.getString("password", "");
        token = settings.getString("token", "");
        autologin = settings.getBoolean("autologin", false);
        tracking = settings.getBoolean("tracking", false);
        lexikon = settings.getString("lexikon", "");
        contacts = settings.getString("contacts","");

        // The five JSON fields are parsed one after another inside a single try.
        try {
            journal = new JSONObject(settings.getString("journal", ""));
            labels = new JSONArray(settings.getString("labels", ""));
            events = new JSONArray(settings.getString("events", ""));
            startRequests =  new JSONArray(settings.getString("startRequests", ""));
            stopRequests = new JSONArray(settings.getString("stopRequests", ""));
        }
        catch (JSONException e)
        {
            // If any one value fails to parse, all five are reset to empty, including those parsed
            // before it.
            journal = new JSONObject();
            labels = new JSONArray();
            events = new JSONArray();
            startRequests =  new JSONArray();
            stopRequests = new JSONArray();
        }
    }

}
