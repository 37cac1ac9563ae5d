package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;

/**
 * When the alarm from the AlarmManager went off this class sends a refresh broadcast to the WidgetProvider,
 * provided the user is logged on.
 */

public class AlarmManagerUpdateEvents extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmManager", "UpdateEvents received");
        if (UserUtil.isLoggedOn(context)) {
            // The explicit component means only WidgetProvider receives this. The action string
            // must match the one WidgetProvider checks for.
            Intent intentBroadcastRefresh = new Intent(context, WidgetProvider.class);
            intentBroadcastRefresh.setAction(WidgetProvider.REFRESH_ACTION);
            context.sendBroadcast(intentBroadcastRefresh);
        }
    }
}
