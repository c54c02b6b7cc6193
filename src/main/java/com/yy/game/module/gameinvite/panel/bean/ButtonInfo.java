/*
 * Holds an invite label together with the view it is shown in, as two public fields.
 */
package com.yy.game.module.gameinvite.panel.bean;

import android.view.View;

/**
 * 邀请的文本，放在按钮中
 */
public class ButtonInfo {
    public String text;
    public View view;
}
