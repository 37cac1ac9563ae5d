// Stand-in for the analytics SDK's entry point: hands out trackers for a checked tracker URL.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {

    private static final Piwik INSTANCE = new Piwik();

    public static Piwik getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Fails for a malformed tracker URL; the stand-in sends nothing, so the site id is not kept.
     */
    public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
        new URL(trackerUrl);
        return new Tracker();
    }
}
