/*
 * Holds the views of a row showing another user's message and handles taps on it. The constructor
 * clears the views, creates the footer holder for the same row, and wires the clicks. Tapping the
 * post image opens a full-screen popup of the URL the adapter stored. Tapping the avatar or the
 * name opens a context menu with two choices.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ssc.math.hindi.R;

public class LeftMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public TextView messageLabel;
    public TextView nameLabel;
    public ImageView avatarImage;
    public ImageView postImage;
    public TextView timeLabel;
    public ChatFooterHolder footer;
    String imageUrl;

    public LeftMessageHolder(View itemView, boolean readOnly) {
        super(itemView);
        messageLabel = (TextView) itemView.findViewById(R.id.labelMessage);
        nameLabel = (TextView) itemView.findViewById(R.id.labelName);
        avatarImage = (ImageView) itemView.findViewById(R.id.imageAvatarButton);
        postImage = (ImageView) itemView.findViewById(R.id.imagePost);
        timeLabel = (TextView) itemView.findViewById(R.id.labelTimeStamp);
        // Clearing drops any placeholder content from the layout before the first bind.
        messageLabel.setText(null);
        nameLabel.setText(null);
        avatarImage.setImageBitmap(null);
        postImage.setImageBitmap(null);
        timeLabel.setText(null);

        // Only these two views build the context menu, which is why onClick opens it just for
        // them.
        nameLabel.setOnCreateContextMenuListener(this);
        avatarImage.setOnCreateContextMenuListener(this);
        avatarImage.setOnClickListener(this);
        postImage.setOnClickListener(this);
        nameLabel.setOnClickListener(this);
        footer=new ChatFooterHolder(itemView,readOnly);
    }
    /**
     * The attached image's URL, which the popup is opened with.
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
            case (R.id.imageAvatarButton):
            case (R.id.labelName):
                // showContextMenu ends up in onCreateContextMenu below, because this holder is the
                // view's menu listener.
                view.showContextMenu();
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle("Choose");
        String[] menuItems = {"Report abuse", "Endorse profile"};
        for (int i = 0; i < menuItems.length; i++) {
            // Item ids are the indexes 0 and 1 of menuItems, and the row's adapter position is
            // stored as each item's order value.
            contextMenu.add(Menu.NONE, i, getAdapterPosition(), menuItems[i]);
        }
    }

    public String getImageUrl(){
        return this.imageUrl;
    }
}
