/*
 * Lists the messages kept in the application's message database and, on a tap, fetches that
 * message by id, opening ReplyActivity with it when its reply count is above zero. The list is
 * reloaded from the database each time the fragment becomes visible to the user through
 * setUserVisibleHint, not in onCreateView, so messages saved or removed elsewhere appear on the
 * next visit.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.R;

public class LikeMessageFragment extends android.support.v4.app.Fragment {


    ListView listView;


    ArrayList<ChatMessage> messages;
    MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_like_message, container, false);
        listView = (ListView) view.findViewById(R.id.lvlikemessage);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new client is made for each tap, and its callback expects params[0] to be the
                // fetched ChatMessage.
                ChatApiClient chatClient = new ChatApiClient(new ChatApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String s, Object... params) {
                        ChatMessage message = (ChatMessage) params[0];

                        // The reply count is a string parsed as an integer; with zero replies the
                        // tap does nothing.
                        if (Integer.parseInt(message.getReplyCount()) > 0) {
                            Intent intent = new Intent(LikeMessageFragment.this.getActivity(), ReplyActivity.class);
                            intent.putExtra("MyMessage", message);
                            LikeMessageFragment.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String s, Object... params) {
                        // Any failed fetch shows the same toast.
                        Toast.makeText(LikeMessageFragment.this.getActivity(), "No Internet",Toast.LENGTH_SHORT
                        ).show();
                    }
                });

                // Sends the tapped message's id together with the message itself.
                chatClient.request("GetMessageByID", messages.get(i).getMessageId(), messages.get(i));
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Reloads the saved messages when the fragment becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive while the fragment is not added are ignored.
        if (isAdded() && isVisibleToUser) {

          // A fresh list and adapter are made on each visit, so the view shows what the database
          // holds now.
          messages=MyApplication.getInstance().getMessageDatabase().getMessages();
           adapter =
                    new MessageAdapter(getActivity(), messages);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Selects the last entry so the list opens at the newest saved message.
            listView.setSelection(messages.size() - 1);

        }
    }
}
