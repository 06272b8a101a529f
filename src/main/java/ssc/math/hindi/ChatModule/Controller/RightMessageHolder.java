/*
 * Holds the views of a row showing the signed-in user's own message. Only the post image reacts to
 * taps, opening a full-screen popup of the URL the adapter set. The constructor clears the views
 * and builds the footer holder for the same row.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ssc.math.hindi.R;

class RightMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView messageLabel;
    public TextView nameLabel;
    public ImageView avatarImage;
    public ImageView postImage;
    public TextView timeLabel;
    public ChatFooterHolder footer;
    /**
     * Keeps its last value when a rebound message has no image; the adapter then sets the image to
     * GONE, so that old URL can't be tapped.
     */
    String imageUrl;

    public RightMessageHolder(View itemView,boolean readOnly) {
        super(itemView);
        messageLabel = (TextView) itemView.findViewById(R.id.labelMessage);
        nameLabel = (TextView) itemView.findViewById(R.id.labelName);
        avatarImage = (ImageView) itemView.findViewById(R.id.imageAvatarButton);
        postImage = (ImageView) itemView.findViewById(R.id.imagePost);
        timeLabel = (TextView) itemView.findViewById(R.id.labelTimeStamp);
        // Clearing drops any placeholder content from the layout before the first bind.
        timeLabel.setText(null);
        messageLabel.setText(null);
        nameLabel.setText(null);
        avatarImage.setImageBitmap(null);
        postImage.setImageBitmap(null);
        postImage.setOnClickListener(this);
        // The footer shares this row's view and gets its message and position later, from the
        // adapter's bind call.
        footer=new ChatFooterHolder(itemView,readOnly);
    }
    /**
     * The attached image's URL, set by the adapter, which the full-screen popup opens.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl=imageUrl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.imagePost):
                new FullScreenImagePopup(view.getContext(),getImageUrl()).show(view);
                break;
        }
    }

    public String getImageUrl(){
        return this.imageUrl;
    }
}
