/*
 * Only public mutable fields, no logic: numbers start at 0 and strings at null until a caller
 * fills them in.
 */
package com.yy.game.module.jscallappmodule.model;

/**
 * A user's profile as handed to a game (serialised to JSON).
 */
public class GameUserInfo {
    public long uid;
    public String nick;
    public String avatar;
    public int sex;
    public String birthday;
    public String city;
    public int zodiac;
    public String locationTude;
    public int hideLocation;
    public long vid;
    public long firstLoginTime;
    public long lastLoginTime;
}
