/*
 * Drives the like, dislike and reply footer under one chat message row. The constructor finds the
 * footer views and wires their clicks. bind must run before any click, because onClick reads the
 * message, position and listener it stores. Like and dislike clicks send a "RateMessage" request
 * through ChatApiClient with this holder as the callback, and onSuccess then acts on the first
 * extra value. Reply clicks open ReplyActivity carrying the message.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ssc.math.hindi.ChatModule.Common.MessageDatabase;
import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.R;

public class ChatFooterHolder implements View.OnClickListener, ChatApiClient.ApiCallback {
    private final ImageButton likeButton;
    private final ImageButton dislikeButton;
    private final ImageButton replyButton;
    private final TextView likeCount;
    private final TextView dislikeCount;
    private final TextView replyCount;
    private View rootView;
    private final LinearLayout footerView;
    private ChatMessage message;
    private int position;
    private RemoveListener listener;

    @Override
    public void onSuccess(String caller, Object... extra) {

        // The first extra must be a String: "0" asks the listener to drop this row, "1" raises the
        // like count, and any other value does nothing.
        switch ((String) extra[0]){
            case "0":
                listener.removeItem(position);
                break;
            case "1":
                MessageDatabase messageDb=MyApplication.getInstance().getMessageDatabase();
                // The new count builds on the label text set by bind, not on the message, so a
                // label showing "4" becomes 5; the label must hold a plain integer or parseInt
                // throws.
                int newLikeCount=Integer.parseInt(likeCount.getText().toString())+1;
                likeCount.setText(String.valueOf(newLikeCount));
                message.setLikeCount(String.valueOf(newLikeCount));
                // The message is updated before saving, so the stored copy holds the same count as
                // the screen.
                messageDb.saveMessage(message);
                break;
        }
    }

    @Override
    public void onFailure(String caller, Object... extra) {
        // Every failed request gets the same toast; the reply button serves only as a source of a
        // Context.
        Toast.makeText(replyButton.getContext(),"Network issue. Please try later..",Toast.LENGTH_LONG).show();
    }

    public interface RemoveListener {
        void removeItem(int position);
    }

    ChatFooterHolder(final View itemView,boolean readOnly) {

        likeButton = (ImageButton) itemView.findViewById(R.id.btnLikeHit);
        dislikeButton = (ImageButton) itemView.findViewById(R.id.btnDownHit);
        replyButton = (ImageButton) itemView.findViewById(R.id.btnReply);
        likeCount = (TextView) itemView.findViewById(R.id.tvLikehit);
        dislikeCount = (TextView) itemView.findViewById(R.id.tvDownhit);
        replyCount= (TextView) itemView.findViewById(R.id.tvReply);
        rootView = itemView;
        footerView = (LinearLayout) itemView.findViewById(R.id.footerView);
        likeCount.setOnClickListener(this);
        dislikeCount.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        // In read-only mode the reply controls are hidden but keep their space, and get no click
        // listener, so only rating stays active.
        if(readOnly){replyButton.setVisibility(View.INVISIBLE);replyCount.setVisibility(View.INVISIBLE);}
        else {
            replyCount.setOnClickListener(this);
            replyButton.setOnClickListener(this);
        }
    }


    void setFooterVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    /**
     * Runs on every rebind of a reused holder, so message, position and listener always describe
     * the row now shown.
     */
    void bind(RemoveListener listener, ChatMessage chatMessageModel, int position) {
        likeCount.setText(chatMessageModel.getLikeCount());
        dislikeCount.setText(chatMessageModel.getDislikeCount());
        replyCount.setText(chatMessageModel.getReplyCount());
        this.message = chatMessageModel;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case (R.id.tvLikehit):
            case (R.id.btnLikeHit):
                // A new client is made per click; the rating sent is "1" for like and "0" for
                // dislike, with the message id and its author's name.
                new ChatApiClient(this).request("RateMessage", message.getMessageId(),message.getUser().getName(),"1");
                break;
            case (R.id.tvDownhit):
            case (R.id.btnDownHit):
                new ChatApiClient(this).request("RateMessage", message.getMessageId(),message.getUser().getName(),"0");
                break;
            case (R.id.tvReply):
                case (R.id.btnReply):
                Intent intent =new Intent(replyCount.getContext(), ReplyActivity.class);
                intent.putExtra("MyMessage",message);
                replyCount.getContext().startActivity(intent);
                break;
        }
    }
}
