/*
 * Holds one chat message: its text, author, ids, order in the room and counts. It is Serializable,
 * so it can travel in intent extras and be stored as a blob by MessageDatabase. fromJson fills it
 * from the server's JSON and leaves the author null when the JSON has no user object.
 */
package ssc.math.hindi.ChatModule.Helper;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One chat message, as the chat server sends it or as a local echo before delivery. Text fields
 * start empty and counts start "0", so callers can compare and parse them on any message.
 */
public class ChatMessage implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved blobs and intent extras readable across builds, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String message = "";
    private ChatUser user;
    /**
     * Changed only through setLocalId; fromJson leaves it "".
     */
    private String localId = "";
    private String messageId = "";
    private int serialNumber;
    private int totalCount;
    private String timeStamp = "";
    /**
     * Starts true, so every parsed message counts as delivered; only setDelivered(false) marks one
     * as pending.
     */
    private boolean delivered = true;
    private String likeCount = "0";
    private String dislikeCount = "0";
    private String replyCount = "0";

    /**
     * Reads a message in the chat server's JSON form.
     */
    public static ChatMessage fromJson(JSONObject json) {
        ChatMessage m = new ChatMessage();
        // A missing key gives "" from optString and 0 from optInt, and the three counts fall back
        // to "0", so absent fields match the field initializers.
        m.messageId = json.optString("messageId");
        // optInt also parses a numeric string; a value that isn't a number gives 0.
        m.serialNumber = json.optInt("serialNumber");
        m.totalCount = json.optInt("totalCount");
        m.message = json.optString("message");
        m.timeStamp = json.optString("timeStamp");
        m.likeCount = json.optString("likeCount", "0");
        m.dislikeCount = json.optString("dislikeCount", "0");
        m.replyCount = json.optString("replyCount", "0");
        JSONObject user = json.optJSONObject("user");
        // Without a user object, user stays null and getUser returns null.
        if (user != null) {
            m.user = userFromJson(user);
        }
        return m;
    }

    /**
     * Package-private so that ChatApiClient's Register can reuse it for the stored user; any
     * missing key becomes "".
     */
    static ChatUser userFromJson(JSONObject json) {
        return new ChatUser(json.optString("userId"), json.optString("uniqueId"), json.optString("name"), json.optString("avatarUrl"));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChatUser getUser() {
        return user;
    }

    public void setUser(ChatUser user) {
        this.user = user;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * The number of messages in this message's room or reply thread.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public String getReplyCount() {
        return replyCount;
    }
}
