/*
 * Binds saved ChatMessage entries to rows showing the sender's name, a formatted time, an avatar,
 * text, an optional image and a remove button. Message text is split on the "ImageURL=>" marker:
 * the part before it is shown as text and the part after it is loaded as an image that opens in
 * FullScreenImagePopup when tapped. Remove deletes the message from the application's database by
 * its message id and from the backing list, then refreshes. Rows are recycled through a ViewHolder
 * kept in each row's tag, so every per-message field is set again on each bind.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.ChatModule.Helper.TimeFormatter;
import ssc.math.hindi.R;

public class MessageAdapter extends ArrayAdapter<ChatMessage> {
    /**
     * The same list is handed to ArrayAdapter, so removing from it changes the count the adapter
     * reports.
     */
    ArrayList<ChatMessage> messages;
    private final Context context;

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        super(context, 0, messages);
        this.messages = messages;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when none is offered for reuse; its holder is stored in the tag
        // and read back on every later bind.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.like_message_content, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.message = (TextView) convertView.findViewById(R.id.labelMessage);
            holder.name = (TextView) convertView.findViewById(R.id.labelName);
            holder.avatar = (ImageView) convertView.findViewById(R.id.imageAvatarButton);
            holder.post = (ImageView) convertView.findViewById(R.id.imagePost);
            holder.timeStamp = (TextView) convertView.findViewById(R.id.labelTimeStamp);
            holder.removeButton = (Button) convertView.findViewById(R.id.btnRemove);

            holder.message.setText(null);
            holder.name.setText(null);
            holder.avatar.setImageBitmap(null);
            holder.post.setImageBitmap(null);
            holder.timeStamp.setText(null);

            convertView.setTag(holder);
        }

        final ViewHolder mainViewHolder = (ViewHolder) convertView.getTag();

        final ChatMessage message = messages.get(position);

        // A space is appended after the sender's name.
        mainViewHolder.name.setText(message.getUser().getName() + " ");

        mainViewHolder.timeStamp.setText(TimeFormatter.formatTimeStamp(message.getTimeStamp()));

        // The avatar is cleared, and its pending load cancelled, before loading, so a recycled row
        // does not get the previous user's picture when this user has no image URL.
        Picasso.with(context).cancelRequest(mainViewHolder.avatar);
        mainViewHolder.avatar.setImageBitmap(null);


        // The listener is replaced on every bind and captures this bind's position, and the
        // message is read from the list again at click time.
        mainViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().getMessageDatabase().deleteMessage(messages.get(position).getMessageId());
                messages.remove(position);
                MessageAdapter.this.notifyDataSetChanged();
            }
        });

        // An empty avatar URL means no picture, and the avatar stays cleared.
        if (!message.getUser().getAvatarUrl().equals("")) {
            Picasso.with(context).load(message.getUser().getAvatarUrl()).into(mainViewHolder.avatar);
        }

        // Image messages carry the image link after the "ImageURL=>" marker
        String[] parts = message.getMessage().split("ImageURL=>");

        // For example, "seeImageURL=>L" splits into "see" and L; text without the marker gives one
        // part shown whole, and "seeImageURL=>" also gives one part because split drops the
        // trailing empty string.
        if (parts.length > 1) {

            mainViewHolder.message.setText(parts[0]);
            final String imageUrl = parts[1];
            mainViewHolder.post.setVisibility(View.VISIBLE);

            // The placeholder shows until Picasso finishes loading the image.
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.defaultloadimage).into(mainViewHolder.post);


            mainViewHolder.post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenImagePopup popup = new FullScreenImagePopup(context, imageUrl);
                    popup.show(view);
                }
            });
        } else {
            // The image is hidden and cleared so a recycled row does not show the previous
            // message's picture; the text colour is set to black only on this branch.
            mainViewHolder.post.setVisibility(View.GONE);
            mainViewHolder.post.setImageBitmap(null);
            mainViewHolder.message.setText(parts[0]);
            mainViewHolder.message.setTextColor(Color.BLACK);

        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        TextView name;
        TextView message;
        ImageView avatar;
        ImageView post;
        TextView timeStamp;
        Button removeButton;

    }
}
