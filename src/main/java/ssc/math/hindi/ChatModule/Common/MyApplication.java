/*
 * Keeps a static reference to the running Application, set in onCreate. It builds one
 * UserPreferences and one MessageDatabase on their first request and hands those same instances to
 * every later caller.
 */
package ssc.math.hindi.ChatModule.Common;

import android.app.Application;

/**
 * The application: gives the chat code its stored user and its saved-message database.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private UserPreferences userPreferences;
    private MessageDatabase messageDatabase;

    public static synchronized MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so code without a Context, such as ChatApiClient, can reach the preferences and
        // the database.
        instance = this;
    }

    public synchronized UserPreferences getUserPreferences() {
        // Because the getter is synchronized, first calls that arrive together from background
        // tasks still share one instance.
        if (userPreferences == null) {
            userPreferences = new UserPreferences(this);
        }
        return userPreferences;
    }

    public synchronized MessageDatabase getMessageDatabase() {
        if (messageDatabase == null) {
            messageDatabase = new MessageDatabase(this);
        }
        return messageDatabase;
    }
}
