/*
 * Robolectric tests for the chat. Each test runs against a ChatServer that is started before it
 * and stopped after it, on the port named in the chat_server_url resource. Helpers drive the app's
 * own ChatApiClient to prepare server state: signIn registers an account as the stored user,
 * othersPost creates messages as "other" and then signs "me" back in, and byId reads a message
 * back. Tests then open ChatHomeTabActivity on room 1, wait through Await for background answers,
 * and check the room's list, views, toasts, dialogs and notifications. Because signIn changes the
 * stored user, the order of helper calls decides who wrote each message.
 */
package ssc.math.hindi.ChatModule.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chatserver.ChatServer;
import ssc.math.hindi.Await;
import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.Helper.ChatMessage;
import ssc.math.hindi.ChatModule.gcm.PushMessageService;
import ssc.math.hindi.MainActivity;
import ssc.math.hindi.R;

/** The chat against the chat server stand-in, started for each test. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatServer server;

    @Before
    public void startServer() throws Exception {
        // The server listens on the port from the app's own chat URL, so the app's requests reach
        // it with no other setup.
        server = ChatServer.start(Uri.parse(app.getString(R.string.chat_server_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs one action through the app's client; null when it failed. */
    static Object[] call(String action, Object... params) throws Exception {
        // A one-slot array lets the anonymous callbacks hand back their answer. A failure stores
        // {null}, so the wait ends either way and the caller can still tell the two cases apart.
        final Object[][] answer = new Object[1][];
        new ChatApiClient(new ChatApiClient.ApiCallback() {
            public void onSuccess(String a, Object... result) { answer[0] = result; }
            public void onFailure(String a, Object... result) { answer[0] = new Object[]{null}; }
        }).request(action, params);
        Await.until(() -> answer[0] != null);
        // Turns the failure marker, a single null element, back into null; any other result array
        // is returned as the callback received it.
        return answer[0].length == 1 && answer[0][0] == null ? null : answer[0];
    }

    /** Registers the account, which makes it the stored user. */
    static void signIn(String account) throws Exception {
        // Builds the account from the given id so that names and emails differ per account;
        // "token" and "1" are passed on as the remaining Register arguments.
        call("Register", new GoogleSignInAccount(account, account + " name", account + "@example.org", ""), "token", "1");
    }

    /** Posts the messages as another user, then signs "me" in. */
    static List<String> othersPost(String parentId, String... texts) throws Exception {
        signIn("other");
        List<String> ids = new ArrayList<>();
        for (String text : texts) {
            // Element 1 of a CreateMessage answer is read as the new message's id. Tests pass "0"
            // as the parent for room posts and a message id for replies.
            ids.add((String) call("CreateMessage", text, "local", "1", parentId)[1]);
        }
        // Switching back to "me" leaves these posts written by someone else, which the tests on
        // row sides, pushes and likes depend on.
        signIn("me");
        return ids;
    }

    static ChatMessage byId(String id) throws Exception {
        return (ChatMessage) call("GetMessageByID", id)[0];
    }

    private ActivityController<ChatHomeTabActivity> home;

    private ChatMessageFragment openRoom() throws Exception {
        home = Robolectric.buildActivity(ChatHomeTabActivity.class, new Intent()
                .putExtra("chat_room_id", "1").putExtra("chat_room_name", "GK Hindi discussion")).setup();
        // The room is the first fragment the activity holds. Waiting for its progress dialog to
        // close means the first page load has answered.
        ChatMessageFragment room = (ChatMessageFragment) home.get().getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> !room.progressDialog.isShowing());
        return room;
    }

    private static RecyclerView.ViewHolder row(ChatMessageFragment room, int position) throws Exception {
        // RecyclerView creates row holders only after layout, so this waits until the row at that
        // position exists.
        Await.until(() -> room.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return room.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void signInRegistersAndOpensTheChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.chat));
        // With no stored user yet, choosing chat starts an activity for result with code 9001, and
        // the same code carries the result back below.
        assertEquals(9001, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Takes the start recorded by the menu choice off the application's list, so the wait
        // below ends only on a start that follows sign-in.
        shadowOf(app).getNextStartedActivity();
        main.onActivityResult(9001, Activity.RESULT_OK, new Intent()
                .putExtra(Auth.SignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("acct-1", "Asha", "asha@example.org", "")));
        // Registration answers on a background request, so the chat screen opens only after the
        // server has replied.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ChatHomeTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", MyApplication.getInstance().getUserPreferences().getUser().getName());

        // With a user now stored, the same menu item opens the chat directly, on the room named by
        // the roomID resource.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.chat));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatHomeTabActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(app.getString(R.string.roomID), chat.getStringExtra("chat_room_id"));
    }

    @Test
    public void signInFailuresAreShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled sign-in result is expected to show up only as a toast.
        main.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Failed to google login authentication", ShadowToast.getTextOfLatestToast());

        // Stopping the server first makes registration fail on the network, and the app is
        // expected to report that in a dialog, not a toast.
        server.stop();
        new ChatRegistrar(main).registerAccount(new GoogleSignInAccount("acct-1", "Asha", "asha@example.org", ""));
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Network Issue. Please try later.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void chatHomePagesTheRoomAndTheSavedMessages() throws Exception {
        signIn("me");
        openRoom();
        ViewPager pager = home.get().findViewById(R.id.chatPager);
        assertEquals("GK Hindi discussion", home.get().getTitle().toString());
        // The pager is expected to hold two pages: the room first, and the saved-messages page at
        // index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Saved messages", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void roomLoadsPagesAndSendsWithALocalEcho() throws Exception {
        // Twenty-five posts are five more than the first load. The room should show messages 6 to
        // 25, and the load button should fetch messages 1 to 5.
        String[] texts = new String[25];
        for (int i = 0; i < 25; i++) texts[i] = "message " + (i + 1);
        othersPost("0", texts);
        ChatMessageFragment room = openRoom();
        assertEquals(20, room.adapter.getItemCount());
        assertEquals("message 6", room.messages.get(0).getMessage());

        // The load button shows at the top while the room holds more than is loaded.
        room.recyclerView.scrollToPosition(0);
        Await.until(() -> room.loadButton.getVisibility() == View.VISIBLE);
        room.loadButton.performClick();
        Await.until(() -> room.messages.size() == 25);
        assertEquals("message 1", room.messages.get(0).getMessage());
        // Once all 25 messages are loaded, the button is expected to be INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, room.loadButton.getVisibility());

        room.messageText.setText("hello");
        room.getView().findViewById(R.id.buttonSendMessage).performClick();
        // Sending appends a local echo at once, before the server answers. The echo turns
        // delivered when the create request returns, and the id it then carries finds the stored
        // text on the server.
        ChatMessage echo = room.messages.get(25);
        assertEquals("hello", echo.getMessage());
        assertFalse(echo.isDelivered());
        Await.until(echo::isDelivered);
        assertEquals("hello", byId(echo.getMessageId()).getMessage());
    }

    @Test
    public void roomShowsTheEmptyViewWhenItCannotLoad() throws Exception {
        signIn("me");
        // With the server down, the first load fails and the empty view shows, yet a send still
        // adds its local echo to the adapter.
        server.stop();
        ChatMessageFragment room = openRoom();
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.empty_view).getVisibility());
        room.messageText.setText("hello");
        room.getView().findViewById(R.id.buttonSendMessage).performClick();
        assertEquals(1, room.adapter.getItemCount());
    }

    @Test
    public void getChatMessagesMergesOverlapsAndPrependsOlderPages() throws Exception {
        signIn("me");
        ChatMessageFragment room = openRoom();
        // Calls the fragment's callback directly with made-up pages whose messages differ only by
        // id.
        room.onSuccess("GetChatMessages", messages("1", "2", "3"));
        // An overlapping page should add only the unseen id 4, and a page of lower ids should go
        // in front, keeping the list ordered.
        room.onSuccess("GetChatMessages", messages("2", "3", "4"));
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(room.messages));
        room.onSuccess("GetChatMessages", messages("-1", "0"));
        assertEquals(Arrays.asList("-1", "0", "1", "2", "3", "4"), ids(room.messages));
        // A restart reloads the newest page while a local echo is still undelivered.
        server.stop();
        room.messageText.setText("not yet sent");
        room.getView().findViewById(R.id.buttonSendMessage).performClick();
        // The undelivered echo from the failed send must stay at the end after this reload merges
        // ids that are already known.
        room.onSuccess("GetChatMessages", messages("3", "4"));
        assertEquals(Arrays.asList("-1", "0", "1", "2", "3", "4", ""), ids(room.messages));
    }

    private static ArrayList<ChatMessage> messages(String... ids) throws Exception {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (String id : ids) {
            // Each message gets only an id and a user name, which is enough for checks that
            // compare ids.
            messages.add(ChatMessage.fromJson(new JSONObject().put("messageId", id).put("user", new JSONObject().put("name", "x"))));
        }
        return messages;
    }

    private static List<String> ids(List<ChatMessage> messages) {
        List<String> list = new ArrayList<>();
        for (ChatMessage message : messages) list.add(message.getMessageId());
        return list;
    }

    @Test
    public void anImageIsCaptionedUploadedAndShownFullScreen() throws Exception {
        signIn("me");
        ChatMessageFragment room = openRoom();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered as the content behind the picked URI, so the app reads real
        // image bytes from the content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        // The fragment is handed a result with request code 1 and the picked URI; the test then
        // expects a caption popup to appear.
        room.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Await.until(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.editText)).setText("my sum");
        popup.findViewById(R.id.buttonUpload).performClick();
        Await.until(() -> room.messages.size() == 1 && room.messages.get(0).isDelivered());
        // The local echo holds the caption, then ImageURL=>, then the local URI, while the stored
        // message carries a server images/ address instead.
        assertEquals("my sumImageURL=>" + picked, room.messages.get(0).getMessage());
        String sent = byId(room.messages.get(0).getMessageId()).getMessage();
        assertTrue(sent, sent.startsWith("my sumImageURL=>" + app.getString(R.string.chat_server_url) + "images/"));

        // Tapping the posted image is expected to open a second popup holding the full-size view.
        row(room, 0).itemView.findViewById(R.id.imagePost).performClick();
        Await.until(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.imageFull) != null);
    }

    @Test
    public void aLikeIsCountedAndSavedAndADislikeRemovesTheRow() throws Exception {
        String id = othersPost("0", "rate me", "and me").get(0);
        ChatMessageFragment room = openRoom();
        // Row 0 is the first post; its like and dislike buttons and its like count sit inside the
        // row's item view.
        View footer = row(room, 0).itemView;
        footer.findViewById(R.id.btnLikeHit).performClick();
        Await.until(() -> "1".equals(((TextView) footer.findViewById(R.id.tvLikehit)).getText().toString()));
        // A like also saves the message to the local database, so it shows up first there.
        assertEquals(id, MyApplication.getInstance().getMessageDatabase().getMessages().get(0).getMessageId());

        footer.findViewById(R.id.btnDownHit).performClick();
        // A dislike is expected to drop the row locally and raise the server's dislike count to 1,
        // leaving the second post as the only row.
        Await.until(() -> room.messages.size() == 1);
        assertEquals("and me", room.messages.get(0).getMessage());
        assertEquals("1", byId(id).getDislikeCount());
    }

    @Test
    public void rowsOfTheSignedInUserAreOnTheRight() throws Exception {
        othersPost("0", "theirs");
        ChatMessageFragment room = openRoom();
        room.messageText.setText("mine");
        room.getView().findViewById(R.id.buttonSendMessage).performClick();
        // View type 0 marks a row by another user and 1 a row by the signed-in user.
        assertEquals(0, room.adapter.getItemViewType(0));
        assertEquals(1, room.adapter.getItemViewType(1));
    }

    @Test
    public void reportAndEndorseAreSentFromTheContextMenu() throws Exception {
        othersPost("0", "spam");
        ChatMessageFragment room = openRoom();
        // Menu items 0 and 1 are tried in turn. Both answer with the same toast, so the toasts are
        // reset first and each wait needs a fresh toast.
        for (int item = 0; item < 2; item++) {
            ShadowToast.reset();
            room.onContextItemSelected(new RoboMenuItem(item));
            Await.until(() -> "Report Updated ".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void repliesAreShownAndSent() throws Exception {
        String parent = othersPost("0", "question").get(0);
        othersPost(parent, "answer 1", "answer 2");
        // The reply screen is opened with the parent message, fetched from the server, as the
        // MyMessage extra.
        ReplyActivity replies = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("MyMessage", byId(parent))).setup().get();
        // The thread starts with three rows for two replies. After sending, the new reply is the
        // fourth row and the server counts three replies.
        Await.until(() -> replies.adapter.getItemCount() == 3);
        ((EditText) replies.findViewById(R.id.textViewMessageText)).setText("answer 3");
        replies.findViewById(R.id.buttonSendMessage).performClick();
        Await.until(() -> replies.adapter.getItemCount() == 4);
        assertEquals("answer 3", replies.thread.get(3).getMessage());
        assertEquals("3", byId(parent).getReplyCount());
    }

    @Test
    public void savedMessagesAreListedRemovedAndOpenTheirReplies() throws Exception {
        String parent = othersPost("0", "saved", "kept").get(0);
        othersPost(parent, "a reply");
        MyApplication.getInstance().getMessageDatabase().saveMessage(byId(parent));
        // Saves the parent and the post created right after it, "kept", whose id is taken as the
        // parent's id plus one.
        MyApplication.getInstance().getMessageDatabase().saveMessage(byId(String.valueOf(Integer.parseInt(parent) + 1)));
        openRoom();
        ((ViewPager) home.get().findViewById(R.id.chatPager)).setCurrentItem(1);
        ListView saved = home.get().findViewById(R.id.lvlikemessage);
        Await.until(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2);

        // Clicking the first saved row should open the reply screen for that message.
        saved.performItemClick(null, 0, 0);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(parent, ((ChatMessage) open.getSerializableExtra("MyMessage")).getMessageId());

        // The first row's remove button should delete the saved parent and leave only the kept
        // message.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.btnRemove).performClick();
        assertEquals("kept", MyApplication.getInstance().getMessageDatabase().getMessages().get(0).getMessage());
        assertEquals(1, MyApplication.getInstance().getMessageDatabase().getMessages().size());
    }

    /**
     * Builds a push payload whose message field is a JSON string holding the text and its author's
     * uniqueId.
     */
    private static RemoteMessage push(String roomId, String uniqueId, String text) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("chat_room_id", roomId);
        data.put("message", new JSONObject().put("messageId", "99").put("message", text)
                .put("user", new JSONObject().put("uniqueId", uniqueId).put("name", uniqueId)).toString());
        return new RemoteMessage(data);
    }

    @Test
    public void pushesForTheOpenRoomFromOthersAreAppendedElseNotified() throws Exception {
        othersPost("0", "first");
        ChatMessageFragment room = openRoom();
        PushMessageService service = Robolectric.buildService(PushMessageService.class).create().get();
        // Pushes for another room, or written by "me", are not expected to be added. Only the
        // third push is, and it also raises a toast.
        service.onMessageReceived(push("2", "other", "another room"));
        service.onMessageReceived(push("1", "me", "my own"));
        service.onMessageReceived(push("1", "other", "pushed"));
        Await.until(() -> room.messages.size() > 1);
        assertEquals(2, room.messages.size());
        assertEquals("pushed", room.messages.get(1).getMessage());
        assertEquals("New message", ShadowToast.getTextOfLatestToast());

        // Once the room is stopped, the same kind of push becomes a notification that opens the
        // chat home, and resuming the room clears it.
        home.pause().stop();
        service.onMessageReceived(push("1", "other", "while away"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(ChatHomeTabActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        home.start().resume();
        assertEquals(0, shadowOf(notifications).size());
    }
}
