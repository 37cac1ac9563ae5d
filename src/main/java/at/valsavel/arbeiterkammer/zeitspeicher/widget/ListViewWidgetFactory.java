package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the widget list: "group | category", the time since the event's start (up to its stop
 * once it has one) and a stop control. The time is computed in getViewAt, so every data change
 * notification shows the current time.
 */
public class ListViewWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private List<Event> events = new ArrayList<>();

    public ListViewWidgetFactory(Context context, List<Event> events) {
        this.context = context;
        // Null entries stand for categories without an event and get no row; a missing list gives
        // none at all.
        if (events != null) {
            for (Event event : events) {
                if (event != null) {
                    this.events.add(event);
                }
            }
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Event event = events.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);

        Date stopTime = event.getStopTime() != null ? event.getStopTime() : new Date();
        row.setTextViewText(R.id.listItemWidgetTitle, event.getCategoryTitle());
        row.setTextViewText(R.id.listItemWidgetTime, DateHelper.getDifferenceBetweenTwoDates(event.getStartTime(), stopTime));

        // Filled into WidgetProvider's STOP_ACTION_WIDGET template, which reads EVENT_ID.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra(WidgetProvider.EVENT_ID, event.getId().intValue());
        row.setOnClickFillInIntent(R.id.listItemWidgetStop, fillInIntent);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
