/*
 * Shows the image at a URL in a full-screen, focusable PopupWindow with a blue background, loading
 * it with Picasso. The caller builds it with a context and the URL, then calls show with a view
 * that anchors the popup, which appears centred over that view's window. Each call to show creates
 * a new window.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

import ssc.math.hindi.R;

public class FullScreenImagePopup
{
    Context context;
    String imageUrl;
    ImageView imageView;
    FullScreenImagePopup(Context context,String imageUrl)
    {
     this.context=context;
     this.imageUrl=imageUrl;
    }

    PopupWindow popupWindow;
    public void show(final View anchor) {
        LayoutInflater layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView =layoutInflater.inflate(R.layout.activity_full_screen_image, null);
        // The last argument makes the window focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLUE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        imageView=(ImageView)popupView.findViewById(R.id.imageFull);

        // Picasso loads the image asynchronously, so the popup can appear before the picture fills
        // in.
        Picasso.with(context).load(imageUrl).into(imageView);
        // Posting to the anchor delays the show until the anchor's message queue runs it.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.CENTER,0,0);
            }
        });

    }
}
