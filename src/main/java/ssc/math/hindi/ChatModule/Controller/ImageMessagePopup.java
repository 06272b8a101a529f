/*
 * Shows a picked bitmap in a full-screen popup with a caption field and a send button. The caller
 * supplies a callback, a context and the bitmap, then calls show with an anchor view; pressing
 * send closes the popup and passes the bitmap and the typed caption to the callback, which
 * ChatMessageFragment uses to start an upload. In the shown code the send button is the only path
 * that calls the callback.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ssc.math.hindi.R;

public class ImageMessagePopup {

    ImageSendCallback listener;
    Context context;
    Bitmap bitmap;
    private ImageView imageView;
    public interface ImageSendCallback {
        /**
         * Receives the bitmap given to the constructor and the caption, which is an empty string
         * when nothing was typed.
         */
        void onSend(Bitmap bitmap, String text);
    }
    ImageMessagePopup(ImageSendCallback listener, Context context, Bitmap bitmap) {
        this.listener = listener;
        this.context = context;
        this.bitmap = bitmap;
    }

    PopupWindow popupWindow;

    private void dismiss() {
        // popupWindow is set only in show, so show must run first.
        popupWindow.dismiss();
    }

    public void show(final View anchor) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popupView = layoutInflater.inflate(R.layout.imagemessagelayout, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLUE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ImageButton sendButton = (ImageButton) popupView.findViewById(R.id.buttonUpload);
        imageView = (ImageView) popupView.findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);
        // Posting to the anchor delays the show until the anchor's message queue runs it.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption is read when send is pressed, so the text typed up to that moment is
                // used.
                EditText text = (EditText) popupView.findViewById(R.id.editText);
                dismiss();
                // The popup is closed before the callback runs.
                listener.onSend(bitmap, text.getText().toString());
            }
        });
    }
}
