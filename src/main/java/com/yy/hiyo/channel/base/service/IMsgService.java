package com.yy.hiyo.channel.base.service;

import com.yy.appbase.im.GameMessageModel;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

/**
 * Message service of one channel: sends messages and tells listeners about received messages and
 * send status changes.
 */
public interface IMsgService {

    void addDataListener(IDataListener listener);

    void removeDataListener(IDataListener listener);

    void sendMsg(BaseImMsg msg);

    void sendOutsideGameInvite(GameMessageModel model, String cid, String gameName);

    interface IDataListener {
        /** Whether this listener wants messages of the channel groupId. */
        boolean expectMsg(String groupId, BaseImMsg msg);

        void onReceiveMsg(BaseImMsg msg);

        /** state 1: sent, 2: failed. */
        void onMsgStatuChanged(BaseImMsg msg, int state);
    }
}
