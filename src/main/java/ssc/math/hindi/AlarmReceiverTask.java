package ssc.math.hindi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import ssc.math.hindi.Service.NotifyService;

public class AlarmReceiverTask extends BroadcastReceiver {
    Context context;

    private void scheduleAlarm() {
        // Construct an intent that will execute this receiver
        Intent intent = new Intent(context, AlarmReceiverTask.class);

        // Create a PendingIntent to be triggered when the alarm goes off
        PendingIntent pIntent = PendingIntent.getBroadcast(this.context, 125647, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Setup periodic alarm every 12 hours
        AlarmManager alarm = (AlarmManager) this.context.getSystemService(this.context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Wake-up alarm, 12 hrs between alarms
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY,
                pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before scheduleAlarm, which reads this field instead of a parameter.
        this.context = context;
        // Reschedule the alarm after a reboot
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            scheduleAlarm();
        }
        // Runs for both the boot broadcast and each alarm firing; only the boot broadcast also
        // reschedules.
        context.startService(new Intent(context, NotifyService.class));
    }
}
