/*
 * Posts a quiz notification each time the service is created or started. It lists the top-level
 * .txt assets and picks one at random. Tapping the notification opens TestQuesActivity with that
 * file name and fixed question and answer keys as extras. Binding is not supported, and no
 * notification is posted when no .txt asset exists.
 */
package ssc.math.hindi.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import java.io.IOException;
import java.util.ArrayList;

import ssc.math.hindi.ExamTest.TestQuesActivity;
import ssc.math.hindi.R;

public class NotifyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A first start runs both onCreate and onStartCommand, so the notification is posted
        // twice, but the fixed id 1 makes the second replace the first.
        showQuizNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showQuizNotification();
        return START_STICKY_COMPATIBILITY;
    }

    private void showQuizNotification() {
        Uri alarmSound = RingtoneManager.getDefaultUri
                (RingtoneManager.TYPE_NOTIFICATION);
        final AssetManager assets = getApplicationContext().getAssets();
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] examFiles = listTextAssets(assets, list);
            // An asset root with no .txt files ends here before the notification manager is
            // touched.
            if (examFiles.length <= 0) {
                return;
            }

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Context context = getApplicationContext();
            Intent intent = new Intent(context, TestQuesActivity.class);
            // Pick a random exam file from the assets
            intent.putExtra("ExamName", examFiles[(int) (Math.random() * examFiles.length)]);
            intent.putExtra("QuestionIdentifier", "q");
            intent.putExtra("OptionCount", 5);
            intent.putExtra("AnswerIdentifier", "an");
            intent.putExtra("QuestionId", "qid");
            // Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent, so each new post
            // overwrites the extras and an older notification opens the newly chosen exam.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle("Today's Quiz")
                    .setContentText("Check your preparation with exam")
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(contentIntent)
                    .setSound(alarmSound)
                    .setAutoCancel(true);
            Notification notification = builder.build();
            mNotificationManager.notify(1, notification);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] listTextAssets(final AssetManager assets, final ArrayList<String> list) throws IOException {
        // Only the asset root is read; for names {"a.txt", "b.png"} the result is ["a.txt"]. Names
        // are appended to the caller's list, so it must start empty.
        final String[] names = assets.list("");
        for (String name : names)
            if (name.endsWith(".txt"))
                list.add(name);
        return list.toArray(new String[list.size()]);
    }
}
