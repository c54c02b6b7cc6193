/*
 * Describes one invite entrance by platform code, and derives its display name and icon from that
 * code at construction.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * An invite entrance: 0 in-app friends, or a share platform (1 Facebook, 2 Line, 3 Whatsapp,
 * 4 Messenger, 5 vk), with its label and icon.
 */
public class InviteEntrance {
    public final int platForm;
    public String name;
    public String desc;
    public int drawableRes;

    public InviteEntrance(int platForm) {
        // desc defaults to the empty string.
        this(platForm, "");
    }

    public InviteEntrance(int platForm, String desc) {
        this.platForm = platForm;
        this.desc = desc;
        // name and drawableRes are filled from the code here but stay public and can be changed
        // afterwards. Example: new InviteEntrance(3) gets "Whatsapp" and ic_menu_call.
        this.name = nameOf(platForm);
        this.drawableRes = iconOf(platForm);
    }

    private static String nameOf(int platForm) {
        switch (platForm) {
            case 1: return "Facebook";
            case 2: return "Line";
            case 3: return "Whatsapp";
            case 4: return "Messenger";
            case 5: return "vk";
            // Any code outside 1 to 5, including 0, falls back to "Friends".
            default: return "Friends";
        }
    }

    private static int iconOf(int platForm) {
        switch (platForm) {
            case 1: return android.R.drawable.ic_menu_share;
            case 2: return android.R.drawable.ic_menu_send;
            case 3: return android.R.drawable.ic_menu_call;
            case 4: return android.R.drawable.sym_action_chat;
            case 5: return android.R.drawable.ic_menu_share;
            // Unknown codes, including 0, get ic_menu_add.
            default: return android.R.drawable.ic_menu_add;
        }
    }
}
