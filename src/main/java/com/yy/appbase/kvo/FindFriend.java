/*
 * Plain value object for a friend in friend lists, built from a protocol user message by transform
 * or filled by setters. transform turns the message into a Gson JSON tree and copies each named
 * key only when its value is a JSON primitive, so absent, null or nested values leave the
 * defaults: empty strings, zero and offline. The online helpers classify the integer status
 * against the four STATUS constants.
 */
package com.yy.appbase.kvo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A friend entry of the friend finder / invite lists, with the friend's online state.
 */
public class FindFriend {
    /** Values of {@link #getOnlineStatus()}. */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_IN_GAME = 2;
    public static final int STATUS_MATCHING = 3;

    /**
     * Gson instances are thread-safe, so this one static instance serves every transform call.
     */
    private static final Gson sGson = new Gson();

    private long uid;
    private String nick = "";
    private String avatar = "";
    private int sex;
    private String alias = "";
    /** Relation type of the friend (0 plain friend). */
    private long type;
    private int onlineStatus = STATUS_OFFLINE;

    public FindFriend() {
    }

    /**
     * Builds a friend from a protocol user message (public fields uid, nick, avatar, sex, alias,
     * type, online_status as the protocol names them; missing ones keep their defaults).
     */
    public static FindFriend transform(Object protoUser) {
        FindFriend friend = new FindFriend();
        if (protoUser == null) {
            return friend;
        }
        // Gson's default settings leave out null fields, so a message with nick == null yields no
        // "nick" key and the friend keeps the empty-string default. Keys follow the message's
        // serialized field names, which is why online_status is spelled as the protocol spells it.
        JsonElement tree = sGson.toJsonTree(protoUser);
        // A message that serializes to a primitive or an array yields a friend with all defaults
        // instead of an error.
        if (!tree.isJsonObject()) {
            return friend;
        }
        JsonObject obj = tree.getAsJsonObject();
        JsonElement e;
        // A string primitive such as "123" still reads as 123, but a non-numeric one makes Gson
        // throw NumberFormatException out of transform.
        if ((e = prim(obj, "uid")) != null) {
            friend.uid = e.getAsLong();
        }
        if ((e = prim(obj, "nick")) != null) {
            friend.nick = e.getAsString();
        }
        if ((e = prim(obj, "avatar")) != null) {
            friend.avatar = e.getAsString();
        }
        if ((e = prim(obj, "sex")) != null) {
            friend.sex = e.getAsInt();
        }
        if ((e = prim(obj, "alias")) != null) {
            friend.alias = e.getAsString();
        }
        if ((e = prim(obj, "type")) != null) {
            friend.type = e.getAsLong();
        }
        if ((e = prim(obj, "online_status")) != null) {
            friend.onlineStatus = e.getAsInt();
        }
        return friend;
    }

    /**
     * A JsonNull, an object or an array counts as absent, just like a missing key.
     */
    private static JsonElement prim(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        return element != null && element.isJsonPrimitive() ? element : null;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /** Online in any way (idle, in game or matching). */
    public boolean isOnline() {
        // Any non-zero value counts, so a value such as 7, outside the four constants, is also
        // treated as online.
        return onlineStatus != STATUS_OFFLINE;
    }

    public boolean isInGame() {
        return onlineStatus == STATUS_IN_GAME;
    }

    public boolean isMatching() {
        return onlineStatus == STATUS_MATCHING;
    }

    @Override
    public String toString() {
        return "FindFriend{" + uid + ", " + nick + ", status=" + onlineStatus + "}";
    }
}
