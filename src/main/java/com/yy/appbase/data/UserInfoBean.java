/*
 * Read-only view of a user profile: every getter reads a field of the one wrapped UserInfoKS, so
 * later changes to that object show through.
 */
package com.yy.appbase.data;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * A user profile as returned by the user info service; it wraps the observable profile.
 */
public class UserInfoBean {
    private final UserInfoKS userInfoKS;

    public UserInfoBean() {
        this(new UserInfoKS());
    }

    public UserInfoBean(UserInfoKS userInfoKS) {
        // A null argument is replaced with an empty profile, so the getters never meet a null
        // holder.
        this.userInfoKS = userInfoKS != null ? userInfoKS : new UserInfoKS();
    }

    public UserInfoKS getUserInfoKS() {
        return userInfoKS;
    }

    public long getUid() {
        return userInfoKS.uid;
    }

    public String getNick() {
        return userInfoKS.nick;
    }

    public String getAvatar() {
        return userInfoKS.avatar;
    }

    public int getSex() {
        return userInfoKS.sex;
    }

    public String getBirthday() {
        return userInfoKS.birthday;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" + userInfoKS + "}";
    }
}
