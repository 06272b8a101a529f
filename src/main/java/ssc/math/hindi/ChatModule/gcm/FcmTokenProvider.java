package ssc.math.hindi.ChatModule.gcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * This install's push token, and the push topics it listens to.
 */
public class FcmTokenProvider {
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
}
