/*
 * Mutable team member record with value-style equality over uid, seat and captain.
 */
package com.yy.hiyo.game.base;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * One member of a game team: uid, seat, captain flag, and the member's profile when known.
 */
public class TeamUserInfo {
    private long uid;
    private long seatNumber;
    private boolean captain;
    private UserInfoKS userInfoKS;

    /**
     * A null profile gives an empty member with uid 0 and no profile; otherwise uid is copied from
     * the profile, while seat and captain stay 0 and false until set.
     */
    public static TeamUserInfo createFromUserInfo(UserInfoKS userInfo) {
        TeamUserInfo info = new TeamUserInfo();
        if (userInfo != null) {
            info.uid = userInfo.getUid();
            info.userInfoKS = userInfo;
        }
        return info;
    }

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getSeatNumber() { return seatNumber; }
    public void setSeatNumber(long seatNumber) { this.seatNumber = seatNumber; }
    public boolean isCaptain() { return captain; }
    public void setCaptain(boolean captain) { this.captain = captain; }
    public UserInfoKS getUserInfoKS() { return userInfoKS; }
    public void setUserInfoKS(UserInfoKS userInfoKS) { this.userInfoKS = userInfoKS; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TeamUserInfo)) return false;
        TeamUserInfo that = (TeamUserInfo) o;
        // Only uid, seat and captain are compared and the profile is ignored, so the same member
        // with and without a loaded profile compares equal.
        return uid == that.uid && seatNumber == that.seatNumber && captain == that.captain;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits and then mixes in the seat; leaving captain out still
        // agrees with equals.
        return (int) (uid ^ (uid >>> 32)) * 31 + (int) seatNumber;
    }

    @Override
    public String toString() {
        return "TeamUserInfo{uid=" + uid + ", seat=" + seatNumber + ", captain=" + captain + "}";
    }
}
