/*
 * Turns each incoming push into a ChatMessage and routes it by one static flag. While
 * ChatMessageFragment.isActive is true, the message goes out as a local "pushNotification"
 * broadcast carrying the message and the room id. Otherwise a system notification is posted that
 * opens ChatHomeTabActivity. A push whose message field is not valid JSON is logged and dropped.
 */
package ssc.math.hindi.ChatModule.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import ssc.math.hindi.ChatModule.Controller.ChatHomeTabActivity;
import ssc.math.hindi.ChatModule.Controller.ChatMessageFragment;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.R;

/**
 * Receives pushed chat messages: data "chat_room_id" and "message", the message in the chat
 * server's JSON form. While the room is open it hands the message to it; otherwise it posts a
 * notification that opens the chat.
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String roomId = remoteMessage.getData().get("chat_room_id");
        ChatMessage message;
        try {
            message = ChatMessage.fromJson(new JSONObject(remoteMessage.getData().get("message")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // isActive is read on the service's thread, and the local broadcast reaches receivers in
        // this process only.
        if (ChatMessageFragment.isActive) {
            Intent push = new Intent("pushNotification");
            // The message is sent as a Serializable extra under "MyMessage", the same key
            // ReplyActivity reads.
            push.putExtra("MyMessage", message);
            push.putExtra("chat_room_id", roomId);
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(push);
        } else {
            Intent chat = new Intent(this, ChatHomeTabActivity.class);
            chat.putExtra("chat_room_id", roomId);
            // The room name is fixed here rather than taken from the push, and ChatHomeTabActivity
            // shows it as its title.
            chat.putExtra("chat_room_name", "GK Hindi discussion");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
            // extras to the latest room id.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, chat, PendingIntent.FLAG_UPDATE_CURRENT);
            // The message needs a non-null user for the title. Posting under one fixed id makes a
            // newer message replace the previous notification instead of stacking, and
            // GcmRegistration.clearNotifications cancels it.
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(message.getUser().getName())
                    .setContentText(message.getMessage())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(GcmRegistration.NOTIFICATION_ID, notification);
        }
    }
}
