/*
 * Keeps a list whose first entry is always the parent message and whose remaining entries are its
 * replies. Sending starts a CreateMessage request. A successful send starts GetChatMessages for
 * the same parent, and that answer replaces every entry after the first. ChatApiClient reports
 * both outcomes to onSuccess or onFailure on the main thread.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.UUID;

import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.R;

/**
 * One message (extra "MyMessage") above its replies, with read-only footers; a sent reply is
 * created with the message as its parent and the thread is then loaded again.
 */
public class ReplyActivity extends AppCompatActivity implements ChatApiClient.ApiCallback {
    ChatMessage message;
    /**
     * Index 0 holds the parent message, and onSuccess replaces only the entries after it.
     */
    ArrayList<ChatMessage> thread = new ArrayList<>();
    ChatMessageAdapter adapter;
    ChatApiClient chatHelper = new ChatApiClient(this);
    EditText messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        message = (ChatMessage) getIntent().getSerializableExtra("MyMessage");
        thread.add(message);

        // Loading older messages and attaching images are hidden in a reply thread.
        findViewById(R.id.btnLoadMessage).setVisibility(View.GONE);
        findViewById(R.id.btnAddImage).setVisibility(View.GONE);
        messageText = (EditText) findViewById(R.id.textViewMessageText);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rviewMessages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(thread, this, true);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reply = messageText.getText().toString();
                // A reply that is empty or only whitespace is ignored, and the field is left as it
                // is.
                if (!TextUtils.isEmpty(reply.trim())) {
                    // The params are text, a fresh random local id, the room id and the parent id;
                    // ChatApiClient sends params[2] as roomId and params[3] as parentId.
                    chatHelper.request("CreateMessage", reply, UUID.randomUUID().toString(), getString(R.string.roomID), message.getMessageId());
                    // The field is cleared as soon as the request starts, before the server
                    // answers.
                    messageText.setText("");
                }
            }
        });
        loadReplies();
    }

    private void loadReplies() {
        // Asks for the messages under this parent in the app's room, sending "0" as serialNumber.
        chatHelper.request("GetChatMessages", getString(R.string.roomID), "0", message.getMessageId());
    }

    @Override
    public void onSuccess(String action, Object... params) {
        if (action.equals("CreateMessage")) {
            loadReplies();
        } else {
            // Clearing the sublist from index 1 removes the previously loaded replies in place, so
            // the list handed to the adapter keeps the parent at the top.
            thread.subList(1, thread.size()).clear();
            // Any action other than CreateMessage is treated as GetChatMessages, whose params[0]
            // is the list of replies.
            thread.addAll((ArrayList<ChatMessage>) params[0]);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String action, Object... params) {
        // A failure is only reported to the user; nothing is retried.
        Toast.makeText(this, action.equals("CreateMessage") ? "Reply not delivered" : "Network issue..", Toast.LENGTH_SHORT).show();
    }
}
