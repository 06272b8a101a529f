package ssc.math.hindi.ChatModule.Helper;

import java.io.Serializable;

/**
 * A chat user as the chat server knows it: its id there, the Google account's unique id, the
 * display name and the avatar's URL ("" when there is none).
 */
public class ChatUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String userId;
    private final String uniqueId;
    private final String name;
    private final String avatarUrl;

    public ChatUser(String userId, String uniqueId, String name, String avatarUrl) {
        this.userId = userId;
        this.uniqueId = uniqueId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
