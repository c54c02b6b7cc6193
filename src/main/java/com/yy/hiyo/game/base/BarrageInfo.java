package com.yy.hiyo.game.base;

import com.google.gson.Gson;

/**
 * One barrage (bullet comment) in a game room: who sent it and what it says. Sent and received as
 * JSON, so the field names are the wire names.
 */
public class BarrageInfo {
    public User user;
    public Barrage mDanmu;

    public BarrageInfo() {
    }

    public BarrageInfo(User user, Barrage barrage) {
        this.user = user;
        this.mDanmu = barrage;
    }

    public String toJson() {
        return new Gson().toJson(this, BarrageInfo.class);
    }

    public static class User {
        public long uid;
        public String avatar;
        public String nick;
        public int sex;

        public User() {
        }

        public User(long uid, String avatar, String nick, int sex) {
            this.uid = uid;
            this.avatar = avatar;
            this.nick = nick;
            this.sex = sex;
        }
    }

    public static class Barrage {
        public String txt;
        public long ts;
        public String color;

        public Barrage() {
        }

        public Barrage(String txt, long ts, String color) {
            this.txt = txt;
            this.ts = ts;
            this.color = color;
        }
    }
}
