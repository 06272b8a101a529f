/*
 * Saves the registered ChatUser as four strings in the private "chat_user" shared-preferences file
 * and rebuilds it from them. storeUser writes all four strings in one edit, and getUser reads them
 * back.
 */
package ssc.math.hindi.ChatModule.Common;

import android.content.Context;
import android.content.SharedPreferences;

import ssc.math.hindi.ChatModule.Helper.ChatUser;

/**
 * The chat user this device registered, kept in shared preferences.
 */
public class UserPreferences {
    private final SharedPreferences preferences;

    UserPreferences(Context context) {
        preferences = context.getSharedPreferences("chat_user", Context.MODE_PRIVATE);
    }

    /**
     * Null until the chat server has registered this device's account.
     */
    public ChatUser getUser() {
        String userId = preferences.getString("userId", null);
        // userId marks whether a user is stored at all; when it is present, the other three
        // strings fall back to "" if missing.
        if (userId == null) {
            return null;
        }
        return new ChatUser(userId, preferences.getString("uniqueId", ""), preferences.getString("name", ""),
                preferences.getString("avatarUrl", ""));
    }

    /**
     * commit blocks until the values are written, and ChatApiClient's Register calls this on its
     * background thread.
     */
    public void storeUser(ChatUser user) {
        preferences.edit()
                .putString("userId", user.getUserId())
                .putString("uniqueId", user.getUniqueId())
                .putString("name", user.getName())
                .putString("avatarUrl", user.getAvatarUrl())
                .commit();
    }
}
