package ssc.math.hindi.ChatModule.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the device and reads the picked one.
 */
public class ImagePicker {
    /**
     * The last picked image, read by the upload.
     */
    public static Uri imageUri;

    public static Intent getPickImageIntent(Context context) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        return Intent.createChooser(pick, "Choose an image");
    }

    /**
     * Null when nothing was picked or the image can't be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        imageUri = data.getData();
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
