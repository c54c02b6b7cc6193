/*
 * Callback set for the in-game channel; an implementer must supply all six methods, since none has
 * a default body.
 */
package com.yy.hiyo.game.base;

/**
 * Listener of the in-game message channel: room join, sent messages, expressions and barrages.
 */
public interface IGameMsgListener {
    void onExpressNotify(long uid, String express);

    void onExpressBrocstNotify(String roomId, long uid, String express);

    void onSendMsgRes();

    void onJoinRoomSuccess();

    void onJoinRoomFail(long code);

    void onBarrageNotify(BarrageInfo info, String roomId, int type);
}
