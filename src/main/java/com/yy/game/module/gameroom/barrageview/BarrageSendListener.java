/*
 * The one method that receives barrage text to send. BarrageController calls it from sendBarrage.
 */
package com.yy.game.module.gameroom.barrageview;

/**
 * Sends a barrage message the user chose or typed.
 */
public interface BarrageSendListener {
    void onSendMessageBarrage(String content);
}
