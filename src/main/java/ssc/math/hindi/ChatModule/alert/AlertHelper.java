package ssc.math.hindi.ChatModule.alert;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Shows a message in an alert with one OK button.
 */
public class AlertHelper {
    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
