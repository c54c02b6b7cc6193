/*
 * Receives the team's string id and its numeric room id.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

public interface IdListener {
    /** 服务生成了队伍 id. */
    void onIdReceived(String id);
    void onRoomIdReceived(long roomId);
}
