/*
 * On each alarm broadcast, if a user is logged on, marks the lvRecords list data of every instance
 * of this app's widget as changed, so each list reloads its items; when nobody is logged on the
 * alarm is ignored.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;

public class AlarmManagerTimeRefresh extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmManager", "TimeRefresh received");
        if (UserUtil.isLoggedOn(context)) {
            ComponentName widget = new ComponentName(context, WidgetProvider.class);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(widget);
            awm.notifyAppWidgetViewDataChanged(ids, R.id.lvRecords);
        }
    }
}
