package ssc.math.hindi.ChatModule.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import ssc.math.hindi.ChatModule.Common.MyApplication;

/**
 * Tells the user of new chat messages: a notice while the room is open, a notification (posted by
 * PushMessageService under NOTIFICATION_ID) while it is not.
 */
public class GcmRegistration {
    static final int NOTIFICATION_ID = 100;

    public void notifyNewMessage() {
        Toast.makeText(MyApplication.getInstance(), "New message", Toast.LENGTH_SHORT).show();
    }

    public static void clearNotifications() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
