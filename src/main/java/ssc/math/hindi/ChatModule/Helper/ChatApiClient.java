/*
 * Each request starts an AsyncTask on the shared thread pool, and its doInBackground runs call.
 * call picks the action by name, builds a URL-encoded form or a multipart body, sends it through
 * send, and turns the JSON answer into an Object[] of results. onPostExecute then passes those
 * results to onSuccess, or passes the original params to onFailure when call threw. CreateMessage
 * and ReportChatUserSpam read the stored user through MyApplication, so they need an earlier
 * successful Register or they end in onFailure.
 */
package ssc.math.hindi.ChatModule.Helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MinimalField;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.R;

/**
 * Runs one chat server action off the main thread and answers its callback on the main thread.
 * Each action is a POST to the server's base URL plus the action's name, answered with JSON; a
 * failed request, a status other than 2xx or a reply that does not parse is onFailure(action).
 */
public class ChatApiClient {

    public interface ApiCallback {
        /**
         * Here params are the results of call, which differ per action, not the params of the
         * request.
         */
        void onSuccess(String action, Object... params);

        /**
         * Here params are the ones the request was made with.
         */
        void onFailure(String action, Object... params);
    }

    private final ApiCallback callback;

    public ChatApiClient(ApiCallback callback) {
        this.callback = callback;
    }

    public void request(final String action, final Object... params) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several requests run at once instead of
        // queuing on AsyncTask's serial executor.
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... voids) {
                try {
                    // Any exception is caught and turned into null, including a cast or index
                    // error caused by params of the wrong kind.
                    return call(action, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object[] result) {
                // Null is the only failure signal; actions with nothing to return give an empty
                // array so that they still count as a success.
                if (result == null) {
                    callback.onFailure(action, params);
                } else {
                    callback.onSuccess(action, result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the action and returns what onSuccess hands back.
     */
    private Object[] call(String action, Object[] params) throws Exception {
        switch (action) {
            case "Register": {
                // The params are the signed-in account, the push token and the app id.
                GoogleSignInAccount account = (GoogleSignInAccount) params[0];
                JSONObject user = new JSONObject(post(action, "accountId", account.getId(), "name", account.getDisplayName(),
                        "email", account.getEmail(), "photoUrl", account.getPhotoUrl(), "fcmToken", params[1], "appId", params[2]));
                // The server's user JSON is stored before success is reported, so the callback can
                // read the stored user right away.
                MyApplication.getInstance().getUserPreferences().storeUser(ChatMessage.userFromJson(user));
                return new Object[0];
            }
            case "GetChatMessages": {
                // The params are room id, serial number and parent id; the server answers with a
                // JSON array of messages.
                JSONArray array = new JSONArray(post(action, "roomId", params[0], "serialNumber", params[1], "parentId", params[2]));
                ArrayList<ChatMessage> messages = new ArrayList<>();
                for (int n = 0; n < array.length(); n++) {
                    messages.add(ChatMessage.fromJson(array.getJSONObject(n)));
                }
                return new Object[]{messages};
            }
            case "CreateMessage": {
                // This throws when no user is stored, and the request then ends in onFailure.
                String userId = MyApplication.getInstance().getUserPreferences().getUser().getUserId();
                JSONObject reply = new JSONObject(post(action, "message", params[0], "roomId", params[2], "parentId", params[3], "userId", userId));
                // Returns the caller's local id (params[1]) paired with the messageId the server
                // assigned.
                return new Object[]{params[1], reply.getString("messageId")};
            }
            case "Uploadimage": {
                // The params are a Bitmap followed by two values that are passed through to the
                // result; the bitmap is compressed in memory as JPEG at quality 90.
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ((Bitmap) params[0]).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                // The part's header holds Content-Disposition with name "image" and filename
                // "image.jpg", then Content-Type image/jpeg, then the body's transfer encoding.
                FormBodyPart part = new FormBodyPart("image", new ByteArrayBody(jpeg.toByteArray(), ContentType.create("image/jpeg"), "image.jpg"));
                // A random UUID used as the boundary is very unlikely to appear inside the JPEG
                // bytes.
                String boundary = UUID.randomUUID().toString();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                StringBuilder head = new StringBuilder("--" + boundary + "\r\n");
                // Each header field is appended in its string form, followed by CRLF.
                for (MinimalField field : part.getHeader()) {
                    head.append(field).append("\r\n");
                }
                // The empty line that ends the part's headers has to come before the body bytes.
                body.write(head.append("\r\n").toString().getBytes("UTF-8"));
                part.getBody().writeTo(body);
                // Under the multipart standard, the CRLF in front of the closing "--boundary--"
                // belongs to the delimiter, not to the image.
                body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                JSONObject reply = new JSONObject(send(action, "multipart/form-data; boundary=" + boundary, body.toByteArray()));
                // Returns the link the server gives for the uploaded image, followed by params[1]
                // and params[2] unchanged.
                return new Object[]{reply.getString("link"), params[1], params[2]};
            }
            case "ReportChatUserSpam":
                // The params are the reported user's id and a flag; the stored user is sent as the
                // reporter.
                post(action, "userId", params[0], "flag", params[1],
                        "reporterId", MyApplication.getInstance().getUserPreferences().getUser().getUserId());
                return new Object[0];
            case "RateMessage":
                // The params are message id, author name and rating; the result is the server's
                // "result" string.
                return new Object[]{new JSONObject(post(action, "messageId", params[0], "authorName", params[1], "rating", params[2])).getString("result")};
            case "GetMessageByID":
                return new Object[]{ChatMessage.fromJson(new JSONObject(post(action, "messageId", params[0])))};
            default:
                // An unknown action throws, so it reaches onFailure like any other error.
                throw new IllegalArgumentException("Unknown chat action " + action);
        }
    }

    /**
     * Posts form fields given as name, value, name, value...
     */
    private String post(String action, Object... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // fields must hold pairs. Names are not encoded, values are URL-encoded and null becomes
        // "". For example ("roomId", "7", "parentId", null) gives roomId=7&parentId=.
        for (int n = 0; n < fields.length; n += 2) {
            form.append(n == 0 ? "" : "&").append(fields[n]).append('=')
                    .append(URLEncoder.encode(fields[n + 1] == null ? "" : fields[n + 1].toString(), "UTF-8"));
        }
        return send(action, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    private String send(String action, String contentType, byte[] body) throws IOException {
        // The action name is appended directly to the configured base URL string.
        URL url = new URL(MyApplication.getInstance().getString(R.string.chat_server_url) + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Closing the output stream finishes sending the body before the status code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Integer division maps every status from 200 to 299 to 2; for example 404/100 is 4,
            // which becomes an IOException.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(action + " answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // The reply is read until read returns -1 and buffered whole, and it is decoded as
                // UTF-8 only afterwards, so a multibyte character split between two reads stays
                // intact.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } finally {
            // disconnect runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
