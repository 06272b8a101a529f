/*
 * Feeds a RecyclerView with chat messages, choosing a left or right row layout by comparing each
 * message's author name with the signed-in user's name. onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder fills the row through bindLeft or bindRight, then binds the
 * row's footer with this adapter as its RemoveListener. removeItem changes the same list object
 * the caller passed in, so the caller sees removals too.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.ChatModule.Helper.TimeFormatter;
import ssc.math.hindi.R;

public class ChatMessageAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatFooterHolder.RemoveListener {
    final int viewTypeLeft=0;
    final int viewTypeRight =1;
    Context context;
    boolean readOnly=false;
    private List<ChatMessage> messages;
    /**
     * readOnly is handed to every holder, whose footer then hides the reply controls.
     */
    public ChatMessageAdapter(List<ChatMessage> messages,Context context,boolean readOnly) {
        this.messages = messages;
        this.context = context;
        this.readOnly=readOnly;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Messages written by the signed-in user are shown on the right
        boolean isRight=MyApplication.getInstance().getUserPreferences().getUser().getName().contentEquals(messages.get(position).getUser().getName());
        return (isRight ? viewTypeRight : viewTypeLeft);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only the two types from getItemViewType arrive here; any other value would leave vh
        // null.
        switch (viewType) {
            case viewTypeLeft:
                v = inflater.inflate(R.layout.layoutmessagelistleft, parent, false);
                vh = new LeftMessageHolder(v,readOnly);
                break;
            case viewTypeRight:
                v = inflater.inflate(R.layout.layoutmessagelistright, parent, false);
                vh = new RightMessageHolder(v,readOnly);
                break;
        }
        return vh;
    }

    private void bindLeft(LeftMessageHolder holder, int position){
        ChatMessage m = messages.get(position);

        holder.nameLabel.setText(m.getUser().getName() + " ");
        holder.timeLabel.setText(TimeFormatter.formatTimeStamp(m.getTimeStamp()));
        // Holders are reused, so the avatar is cleared, and its pending load cancelled, first. If
        // the URL is empty, the row stays blank instead of showing the previous message's picture.
        Picasso.with(context).cancelRequest(holder.avatarImage);
        holder.avatarImage.setImageBitmap(null);

        if(!m.getUser().getAvatarUrl().equals("")){
            Picasso.with(context).load(m.getUser().getAvatarUrl())
                    .into(holder.avatarImage);
        }
        // An attached image is appended to the text after the "ImageURL=>" marker
        String []parts=m.getMessage().split("ImageURL=>");
        if(parts.length>1){
            holder.messageLabel.setText(parts[0]);
            String imageUrl=parts[1];
            holder.setImageUrl(imageUrl);
            holder.postImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.defaultloadimage)
                    .into(holder.postImage);
        }
        else {
            // Hiding and clearing the post image keeps a recycled row from showing the previous
            // message's picture.
            holder.postImage.setVisibility(View.GONE);
            holder.postImage.setImageBitmap(null);
            holder.messageLabel.setText(parts[0]);
            holder.messageLabel.setTextColor(Color.BLACK);
        }

    }

    private void bindRight(RightMessageHolder holder, final int position){
        ChatMessage m = messages.get(position);
        holder.nameLabel.setText(m.getUser().getName() + " ");
        // An undelivered message shows no time, and its footer is made invisible, so it can't be
        // rated or replied to yet.
        holder.timeLabel.setText(m.isDelivered() ? TimeFormatter.formatTimeStamp(m.getTimeStamp()) : "");
        Picasso.with(context).cancelRequest(holder.avatarImage);
        holder.avatarImage.setImageBitmap(null);
        holder.footer.setFooterVisibility(m.isDelivered() ? View.VISIBLE : View.INVISIBLE);
        if(!m.getUser().getAvatarUrl().equals("")){
            Picasso.with(context).load(m.getUser().getAvatarUrl())
                    .into(holder.avatarImage);
        }
        String []parts=m.getMessage().split("ImageURL=>");
        if(parts.length>1){
            holder.messageLabel.setText(parts[0]);
            String imageUrl=parts[1];
            holder.setImageUrl(imageUrl);
            holder.postImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.defaultloadimage)
                    .into(holder.postImage);
        }
        else {
            holder.postImage.setVisibility(View.GONE);
            holder.postImage.setImageBitmap(null);
            // With no marker the split returns the whole text, so this equals parts[0].
            holder.messageLabel.setText(m.getMessage());
            holder.messageLabel.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case viewTypeLeft:
                LeftMessageHolder lvh=(LeftMessageHolder) holder;
                bindLeft(lvh, position);
                // The footer is bound after the body, so its clicks act on this message and
                // position.
                lvh.footer.bind(this, messages.get(position),  position);
                break;
            case viewTypeRight:
                RightMessageHolder rvh=(RightMessageHolder) holder;
                bindRight(rvh, position);
                rvh.footer.bind(this, messages.get(position),  position);
                break;
        }
    }

    @Override
    public void removeItem(int position) {
        messages.remove(position);
        // notifyItemRemoved animates the removal, and the range change rebinds the rows after it,
        // so their footers get the shifted positions. Without it, a later removal from one of
        // those rows would pass a stale index.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, messages.size());
    }
}
