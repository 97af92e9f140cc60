/*
 * Schedules a one-shot broadcast back to this receiver after a delay. When the broadcast arrives,
 * it calls AdsManager.onResume with the received context.
 */
package fenronor.elephant.step.scent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskCheckReceiver  extends BroadcastReceiver{

    private final String tag = "TaskCheckReceiver";

    public static void scheduleCheck(Context context, int delayMillis){
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each call builds an equal PendingIntent, with request code 0 and the same target, so a
        // new schedule replaces any alarm still pending.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, TaskCheckReceiver.class), 0);
        // RTC alarms do not wake a sleeping device.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AdsManager.onResume(context);
    }
}
