// Stand-in for the analytics SDK's tracker: records the screen views instead of sending them.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final List<String> screenViews = new ArrayList<>();

    Tracker() {
    }

    public synchronized Tracker trackScreenView(String path, String title) {
        screenViews.add(path + " | " + title);
        return this;
    }

    /**
     * The recorded views as "path | title", oldest first.
     */
    public synchronized List<String> getScreenViews() {
        return new ArrayList<>(screenViews);
    }
}
