/*
 * Turns one invite action into a single English sentence for the chat. Missing names fall back to
 * neutral words, and a cancel takes precedence over the operate value.
 */
package com.yy.hiyo.im;

/**
 * Builds the tip text shown in a chat for a game-invite action.
 * operate: 0 invite, 1 accept, 2 reject, 3 timeout/expired; fromSelf: the action was done by
 * the current user; isCancel: the invite was cancelled.
 */
public final class GameInviteTipsUtil {

    private GameInviteTipsUtil() {
    }

    public static String getTips(int operate, boolean fromSelf, boolean isCancel, String myName,
                                 String otherName, String gameName) {
        // Null or empty names are replaced so the sentence still reads; e.g. operate 0, not
        // fromSelf, with null otherName and gameName gives "Your friend invited you to play a
        // game".
        String self = isEmpty(myName) ? "You" : myName;
        String other = isEmpty(otherName) ? "Your friend" : otherName;
        String game = isEmpty(gameName) ? "a game" : gameName;
        // Cancel is checked first, so operate is ignored here: operate 1 with isCancel true still
        // gives a cancel tip.
        if (isCancel) {
            return fromSelf ? self + " cancelled the invite to play " + game
                    : other + " cancelled the invite to play " + game;
        }
        switch (operate) {
            case 0:
                return fromSelf ? self + " invited " + other + " to play " + game
                        : other + " invited you to play " + game;
            case 1:
                return fromSelf ? self + " accepted the invite to play " + game
                        : other + " accepted your invite to play " + game;
            case 2:
                return fromSelf ? self + " declined the invite to play " + game
                        : other + " declined your invite to play " + game;
            // Any operate outside 0 to 2, including 3 and negative values, gives this expiry
            // sentence, and it is the same whether or not fromSelf is set.
            default:
                return "The invite to play " + game + " has expired";
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
