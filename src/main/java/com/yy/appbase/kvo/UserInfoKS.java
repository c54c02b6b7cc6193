/*
 * Observable user profile whose five annotated fields (uid, nick, avatar, sex, birthday) are KVO
 * properties; the other public fields are plain data that notify no one. update(Object) copies
 * those five from a protocol message through a Gson JSON tree, or passes a UserInfoKS on to
 * update(UserInfoKS), which copies every field. Each annotated write goes through setValue with
 * the matching Kvo_ key, so listeners bound to one profile object see changes in place.
 */
package com.yy.appbase.kvo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Observable user profile. Fields are public for direct reads; changes made through
 * {@link #update} go through setValue so KVO observers are notified.
 */
public class UserInfoKS extends KvoSource {
    public static final String Kvo_uid = "uid";
    public static final String Kvo_nick = "nick";
    public static final String Kvo_avatar = "avatar";
    public static final String Kvo_sex = "sex";
    public static final String Kvo_birthday = "birthday";

    private static final Gson sGson = new Gson();

    @KvoFieldAnnotation(name = Kvo_uid)
    public long uid;
    @KvoFieldAnnotation(name = Kvo_nick)
    public String nick = "";
    @KvoFieldAnnotation(name = Kvo_avatar)
    public String avatar = "";
    /** 0 female, 1 male. */
    @KvoFieldAnnotation(name = Kvo_sex)
    public int sex;
    /** yyyy-MM-dd */
    @KvoFieldAnnotation(name = Kvo_birthday)
    public String birthday = "";
    /**
     * Not annotated: this and the fields below are copied only by update(UserInfoKS), never by
     * update(Object), and changing them notifies no observer.
     */
    public String lastLoginLocation = "";
    /** "latitude,longitude" of the user's last location, empty when unknown. */
    public String locationTude = "";
    /** 1 when the user hides the location. */
    public int hideLocation;
    public long vid;
    public long firstLoginTime;
    public long lastLastLoginTime;

    public UserInfoKS() {
    }

    public UserInfoKS(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Copies the profile fields of a protocol user message (public fields uid, nick, avatar, sex,
     * birthday, as the protocol names them) into this profile. Missing fields keep their value.
     */
    public void update(Object protoUser) {
        if (protoUser == null) {
            return;
        }
        // This runtime check is needed because a UserInfoKS passed as a plain Object would
        // otherwise take the JSON path and lose the non-annotated fields.
        if (protoUser instanceof UserInfoKS) {
            update((UserInfoKS) protoUser);
            return;
        }
        // Gson omits null fields by default, so a message with nick == null leaves the current
        // nick unchanged.
        JsonElement tree = sGson.toJsonTree(protoUser);
        if (!tree.isJsonObject()) {
            return;
        }
        JsonObject obj = tree.getAsJsonObject();
        // A numeric string such as "42" reads as 42, but a non-numeric one makes Gson throw part
        // way through, with the earlier fields already set and notified.
        if (has(obj, "uid")) {
            setValue(Kvo_uid, obj.get("uid").getAsLong());
        }
        if (has(obj, "nick")) {
            setValue(Kvo_nick, obj.get("nick").getAsString());
        }
        if (has(obj, "avatar")) {
            setValue(Kvo_avatar, obj.get("avatar").getAsString());
        }
        if (has(obj, "sex")) {
            setValue(Kvo_sex, obj.get("sex").getAsInt());
        }
        if (has(obj, "birthday")) {
            setValue(Kvo_birthday, obj.get("birthday").getAsString());
        }
    }

    /**
     * Copies every field of another profile into this one.
     */
    public void update(UserInfoKS other) {
        // Copying from itself is skipped because it would only send each current value back
        // through setValue.
        if (other == null || other == this) {
            return;
        }
        setValue(Kvo_uid, other.uid);
        setValue(Kvo_nick, other.nick);
        setValue(Kvo_avatar, other.avatar);
        setValue(Kvo_sex, other.sex);
        setValue(Kvo_birthday, other.birthday);
        lastLoginLocation = other.lastLoginLocation;
        locationTude = other.locationTude;
        hideLocation = other.hideLocation;
        vid = other.vid;
        firstLoginTime = other.firstLoginTime;
        lastLastLoginTime = other.lastLastLoginTime;
    }

    private static boolean has(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        return element != null && !element.isJsonNull() && element.isJsonPrimitive();
    }

    @Override
    public String toString() {
        return "UserInfoKS{uid=" + uid + ", nick=" + nick + ", sex=" + sex + "}";
    }
}
