package fenronor.elephant.step.scent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskCheckReceiver  extends BroadcastReceiver{

    private final String tag = "TaskCheckReceiver";

    public static void scheduleCheck(Context c, int s){
        AlarmManager alarmMgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // Same request code and intent on every call, so a new schedule replaces any pending
        // alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(c, 0, new Intent(c, TaskCheckReceiver.class), 0);
        // s is in milliseconds; RTC alarms do not wake a sleeping device.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + s, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AdsManager.onResume(context);
    }
}
