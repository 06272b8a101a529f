/*
 * Shows one chat room's messages in a RecyclerView and sends text and image messages through a
 * ChatApiClient, whose results come back to onSuccess and onFailure keyed by the action name given
 * to request. onStart asks for the latest page and shows a progress dialog that the reply hides;
 * the load button asks for the page before the oldest loaded message. Sent messages are appended
 * at once as undelivered local echoes tagged with a random local id, and the matching
 * "CreateMessage" success marks that echo delivered. While resumed, pushes arrive as local
 * broadcasts and are appended when they belong to this room and come from another user.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.UUID;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.ChatModule.Helper.ImagePicker;
import ssc.math.hindi.ChatModule.Helper.TimeFormatter;
import ssc.math.hindi.ChatModule.gcm.FcmTokenProvider;
import ssc.math.hindi.ChatModule.gcm.GcmRegistration;
import ssc.math.hindi.R;

/**
 * The fragment is the ApiCallback of its own chatHelper, so every request it makes reports back to
 * onSuccess or onFailure here.
 */
public class ChatMessageFragment extends android.support.v4.app.Fragment implements ChatApiClient.ApiCallback {

    /**
     * Static, so it holds whichever instance last set it. It is set true in onStart() and false in onStop().
     */
    public static boolean isActive = false;

    RecyclerView recyclerView;
    EditText messageText;
    FcmTokenProvider gcmClient;
    /**
     * Backing list of the adapter; the first "GetChatMessages" reply replaces it with the received
     * list and builds a new adapter around it, so code must read this field each time instead of
     * keeping an older reference.
     */
    ArrayList<ChatMessage> messages;
    ChatApiClient chatHelper;
    ChatMessageAdapter adapter;
    /**
     * Created on first use in showProgress and kept afterwards; hideProgress dismisses it but
     * leaves the reference, so later calls show the same dialog again.
     */
    ProgressDialog progressDialog;
    private BroadcastReceiver receiver;


    /**
     * Read from a string resource in onCreate(Bundle). It is empty until then.
     */
    String roomId = "";

    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private TextView emptyView;

    /**
     * Tags the image picker launch so onActivityResult handles only that result.
     */
    private int requestCode = 1;

    private void openImagePicker() {
        // The chosen image comes back to onActivityResult under requestCode.
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), requestCode);
    }

    private void hideProgress() {
        // Does nothing when no dialog exists yet or it is not showing, so every reply path can
        // call it without checking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();

        }
    }

    /**
     * Starts invisible; the scroll listener shows it at the top of the list while older messages
     * remain, and every later page reply hides it again.
     */
    Button loadButton;


    /**
     * No message is created here: the "Uploadimage" reply to onSuccess brings back the link, the
     * Uri and the caption, and only then is the message sent and shown; the dialog stays up until
     * that reply or its failure.
     */
    private void uploadImage(
            Bitmap bitmap, Uri image, String text) {
        showProgress("Uploading...");
        chatHelper.request("Uploadimage", bitmap, image, text);
    }

    /**
     * A push is shown only when it carries a message, names this room and was sent by someone
     * other than the local user, so a message this user sent, already appended by sendMessage, is
     * not listed twice.
     */
    private void onPushReceived(Intent intent) {
        ChatMessage msg = (ChatMessage) intent.getSerializableExtra("MyMessage");
        // This local roomId hides the field, which is why the comparison below reads this.roomId.
        String roomId = intent.getStringExtra("chat_room_id");
        if (msg != null && roomId.equals(this.roomId) && !msg.getUser().getUniqueId().equals(MyApplication.getInstance().getUserPreferences().getUser().getUniqueId())) {
            messages.add(msg);

            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messages.size() - 1);
            new GcmRegistration().notifyNewMessage();
        }
    }

    private void showProgress(String message) {
        // One dialog is reused across calls and only its text changes, so a second call while it
        // is showing just replaces the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);

        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Input that is empty or only whitespace is ignored, but a non-blank message is sent
     * untrimmed: typing "  hi " sends "  hi ". The echo shares msgid with the request, which is
     * how the "CreateMessage" success finds it and marks it delivered.
     */
    public void sendMessage(View view) {
        String message = messageText.getText().toString();
        if (!TextUtils.isEmpty(messageText.getText().toString().trim())) {
            String msgid = UUID.randomUUID().toString();
            chatHelper.request("CreateMessage", message, msgid, roomId, "0");

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessage(message);
            chatMessage.setUser(MyApplication.getInstance().getUserPreferences().getUser());
            chatMessage.setDelivered(false);
            chatMessage.setLocalId(msgid);

            messages.add(chatMessage);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messages.size() - 1);
            // The field is cleared only after the text has been read and sent, so an ignored blank
            // input stays as typed.
            messageText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_message, container, false);



        // Passing this makes the fragment's onSuccess and onFailure receive every chatHelper
        // result.
        chatHelper = new ChatApiClient(this);

        messageText = (EditText) view.findViewById(R.id.textViewMessageText);
        // The client is tied to the host activity through enableAutoManage and is connected in
        // onStart and disconnected in onStop for the App Indexing calls; a failed connection only
        // shows a toast.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), new com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {//internet problem
                        Toast.makeText(ChatMessageFragment.this.getActivity(), "Network issue..", Toast.LENGTH_SHORT).show();
                    }
                })
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API)
                .addApi(AppIndex.API)
                .build();

        emptyView=(TextView)view.findViewById(R.id.empty_view);

        loadButton = (Button) view.findViewById(R.id.btnLoadMessage);
        loadButton.setVisibility(View.INVISIBLE);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the page before the oldest loaded message by passing its serial number;
                // messages.get(0) needs at least one message, and the scroll listener shows the
                // button only when the list is not empty.
                chatHelper.request("GetChatMessages", roomId, String.valueOf(messages.get(0).getSerialNumber()), "0");
            }
        });


        gcmClient = new FcmTokenProvider();
        recyclerView = (RecyclerView) view.findViewById(R.id.rviewMessages);
        messages = new ArrayList<>();
        // The adapter exists before the first load, so a message sent or pushed before it (or
        // after it failed) can be shown.
        adapter = new ChatMessageAdapter(messages, getActivity(), false);
        recyclerView.setAdapter(adapter);

      LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        // Rows are laid out from the bottom, so a short conversation sits next to the input field
        // with the newest message last.
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        // Draws the divider drawable under each row; the decoration also adds a fixed gap below
        // every row.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Shows the load button when the top is reached and older messages remain
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The layout manager's item count is the adapter size, which is the number of
                // loaded messages.
                int itemCount = lm.getItemCount();

                // The first callback after the view is created is ignored because firstLoad is
                // still true; every later one re-evaluates, and the button shows only when the
                // first row is fully visible at the top.
                if (!firstLoad && lm.findFirstCompletelyVisibleItemPosition() == 0 && messages.size() > 0) {

                    // The first message's total count is taken as the room total, and the button
                    // stays visible while that total exceeds itemCount.
                    if (messages.get(0).getTotalCount() > itemCount) {
                        loadButton.setVisibility(View.VISIBLE);
                        loadButton.bringToFront();
                    } else {
                        loadButton.setVisibility(View.INVISIBLE);
                    }

                } else {
                    loadButton.setVisibility(View.INVISIBLE);
                }
                firstLoad = false;
            }
        });

        // Registered in onResume and unregistered in onPause, so pushes are handled only while the
        // fragment is in the foreground.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The registered filter allows only this action, and the check repeats it before
                // the intent is read.
                if (intent.getAction().equals("pushNotification")) {
                    onPushReceived(intent);

                }
            }
        };
        ImageButton sendMessageButton = (ImageButton) view.findViewById(R.id.buttonSendMessage);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(view);
            }
        });

        ImageButton chooseImage = (ImageButton) view.findViewById(R.id.btnAddImage);
        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoose(v);
            }
        });

        return view;
    }

    /**
     * Builds a new action on each call; onStart passes one to AppIndexApi.start and onStop passes
     * another to end.
     */
    public Action buildViewAction() {

        final Thing object = new Thing.Builder().setName("Message Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request that ended with RESULT_OK is handled; a cancelled pick does
        // nothing.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            final Bitmap image = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
            // When no bitmap could be read from the result, no popup opens and nothing is sent.
            if (image != null) {

                ImageMessagePopup imagePopup = new ImageMessagePopup(new ImageMessagePopup.ImageSendCallback() {
                    @Override
                    public void onSend(Bitmap bitmap, String text) {
                        // The picked bitmap goes to the upload together with the Uri held in
                        // ImagePicker.imageUri and the caption typed in the popup.
                        uploadImage(image, ImagePicker.imageUri, text);

                    }
                }, getActivity(), image);

                // The root view only anchors the popup, which shows centred over it.
                imagePopup.show(messageText.getRootView());

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView and onStart, so every request made later sees the
        // resource value, not the empty default.
        roomId = getResources().getString(R.string.roomID);
    }

    /**
     * True until the scroll listener's first callback, which clears it.
     */
    boolean firstLoad = true;

    /**
     * Dispatches on the action string the request was made with; params differ per action:
     * "CreateMessage" gets the local id then the server id, "GetChatMessages" a list of messages,
     * and "Uploadimage" the link, the Uri and the caption.
     */
    @Override
    public void onSuccess(String action, Object... params) {
        switch (action) {
            case "CreateMessage":

                for (ChatMessage message : messages) {
                    // Finds the echo added by sendMessage or the upload path through its local id;
                    // when none matches, the list is left as it is.
                    if (message.getLocalId().equals(params[0])) {
                        message.setDelivered(true);
                        message.setMessageId((String) params[1]);
                        // The delivered echo gets the current local time as its timestamp, not a
                        // time from the reply.
                        message.setTimeStamp(TimeFormatter.currentTimeStamp());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                break;

            case "GetChatMessages":
                hideProgress();
                ArrayList<ChatMessage> received = ((ArrayList<ChatMessage>) params[0]);

                // Only an empty list is replaced, so no echo or pushed message can be lost by the
                // swap.
                if (messages.size() == 0) {
                    messages = received;
                    adapter = new ChatMessageAdapter(messages, getActivity(), false);
                    recyclerView.setAdapter(adapter);

                } else {
                    if (received.size() > 0) {
                        // Position in the list where the received messages overlap the loaded ones.
                        // The newest delivered message is matched: undelivered local echoes after
                        // it have no server id yet.
                        int newest = messages.size() - 1;
                        while (newest > 0 && !messages.get(newest).isDelivered()) newest--;
                        // Marks that no received message matched, which sends the reply to the
                        // prepend branch below.
                        int splitIndex = -10000;
                        for (int i = 0; i < received.size(); i++) {
                            if (received.get(i).getMessageId().equals(messages.get(newest).getMessageId())) {
                                // Aligns the two lists: received entry i belongs at messages slot
                                // splitIndex + i. For example, loaded C, D, E and received A, B,
                                // C, D, E match E at i = 4, giving 2 - 4 = -2, so A and B are
                                // skipped and C, D, E replace slots 0 to 2.
                                splitIndex = newest - i;
                                break;
                            }
                        }

                        if (splitIndex != -10000) {
                            for (int i = 0; i < received.size(); i++) {
                                // A slot is negative when received has more entries before the match
                                // than messages holds; those entries are skipped.
                                if (splitIndex + i < 0)
                                    continue;
                                // A received entry whose slot is past the end or holds another id
                                // is appended; for example, loaded C, D and received C, D, E match
                                // D at i = 1, giving 0, and E lands in slot 2, past the end, so it
                                // is appended.
                                if (splitIndex + i < messages.size() && messages.get(splitIndex + i).getMessageId().equals(received.get(i).getMessageId()))
                                    messages.set(splitIndex + i, received.get(i));
                                else {
                                    messages.add(received.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no overlap the reply is taken as an older page and put before
                            // all loaded messages; for example, loaded C, D, E and received A, B
                            // give A, B, C, D, E, scrolled to position 1.
                            messages.addAll(0, received);
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(received.size() - 1);// scroll to the last of the loaded earlier messages
                        }

                    }

                    // Every reply after the first hides the button; the next scroll decides
                    // whether to show it again.
                    loadButton.setVisibility(View.INVISIBLE);
                }
                // Hidden after any successful load, including one that returned no messages.
                emptyView.setVisibility(View.GONE);

                break;

            case "ReportChatUserSpam":
                Toast.makeText(getActivity(), "Report Updated ",Toast.LENGTH_SHORT).show();
                break;


            case "Uploadimage":
                hideProgress();
                String link = (String) params[0];
                Uri uri = (Uri) params[1];
                String message = (String) params[2];
                String msgid = UUID.randomUUID().toString();
                // A "CreateMessage" request is sent only when the link starts with "http"; the
                // local echo is added either way.
                if (link.startsWith("http")) {
                    // The message text joins the caption, the marker and the link, so caption
                    // "see" and link L give "seeImageURL=>L"; the adapters split on the same
                    // marker.
                    chatHelper.request("CreateMessage", message + "ImageURL=>" + link, msgid, roomId, "0");
                }
                ChatMessage chatMessage = new ChatMessage();

                // The echo carries the local Uri after the marker, so the picked image can be
                // shown before the link is stored.
                chatMessage.setMessage(message + "ImageURL=>" + uri.toString());
                chatMessage.setUser(MyApplication.getInstance().getUserPreferences().getUser());
                chatMessage.setLocalId(msgid);
                chatMessage.setDelivered(false);

                messages.add(chatMessage);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(messages.size() - 1);

                break;
        }
    }

    /**
     * No state is rolled back here: an undelivered echo stays in the list, and the upload and load
     * paths only close the dialog.
     */
    @Override
    public void onFailure(String action, Object... params) {
        switch (action) {
            case "CreateMessage":
                Toast.makeText(getActivity(), "Message not delivered ",Toast.LENGTH_SHORT).show();
                break;
            case "Uploadimage":
                hideProgress();
                Toast.makeText(getActivity(), "Image failed to upload",Toast.LENGTH_SHORT).show();
                break;
            case "ReportChatUserSpam":
                break;

            case "GetChatMessages":
                hideProgress();
                // Shown on every failed load, even when messages are already on screen.
                emptyView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item's order is taken as the index of the message it was opened on.
        int i = item.getOrder();

        String userID = messages.get(i).getUser().getUserId();
        // Item id 0 sends the report request with "1" and id 1 with "0"; any other id sends
        // nothing, though the item still counts as handled.
        switch (item.getItemId()) {
            case 0:

                chatHelper.request("ReportChatUserSpam", userID, "1");
                break;
            case 1:

                chatHelper.request("ReportChatUserSpam", userID, "0");
                break;
        }

        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        apiClient.connect();
        // Runs on every start, so once messages are loaded, a return to this screen, for example
        // after the image picker, merges a fresh first page instead of replacing the list.
        chatHelper.request("GetChatMessages", roomId, "0", "0");
        showProgress("Message Loading..");
        AppIndex.AppIndexApi.start(apiClient, buildViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;

        // The indexing action is ended before the client disconnects, mirroring the order in
        // onStart.
        AppIndex.AppIndexApi.end(apiClient, buildViewAction());
        apiClient.disconnect();
    }

    public void onChoose(View view) {
        openImagePicker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes are received only between onResume() and onPause(). The filter action is the same one
        // onReceive checks.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("pushNotification"));
        // The broadcast receiver is registered before the notifications are cleared.
        GcmRegistration.clearNotifications();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, balancing the registration in onResume.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }
}
