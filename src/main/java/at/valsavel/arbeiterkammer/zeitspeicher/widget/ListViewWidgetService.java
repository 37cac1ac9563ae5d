package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the widget's list with a ListViewWidgetFactory built from the events passed as JSON in the intent.
 */

public class ListViewWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.d("VALSAVEL", "ListViewWidgetService");

        List<Event> events = new ArrayList<>();
        // The key must match the extra WidgetProvider puts. Gson returns null for a missing extra,
        // so events can be null.
        String eventJson = intent.getStringExtra(WidgetProvider.EVENT_LIST);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the Event element type. Without it Gson would build
        // generic maps instead of Event objects.
        Type eventType = new TypeToken<List<Event>>() {}.getType();
        events = gson.fromJson(eventJson, eventType);
        return (new ListViewWidgetFactory(this.getApplicationContext(), events));
    }
}
