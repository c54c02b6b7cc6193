/*
 * Keeps an in-memory list of pending game invites and expires them. Every add restarts a
 * one-second tick on a main-looper Handler. Each tick removes received or sent invites older than
 * 30 seconds, reports each one through InviteTimeoutListener, and schedules another tick while any
 * entries remain. Every method that touches the list is synchronized, so the tick and callers on
 * other threads see one consistent list.
 */
package com.yy.game.module.gameinvite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.game.utils.TimeUtils2;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.base.bean.IndieGameInviteData;

import java.util.ArrayList;
import java.util.List;

public class GameInviteListManager {
    /**
     * Keeps insertion order and does not reject a repeated pkId, so lookups and removals act on
     * the first match.
     */
    private List<GameInviteData> inviteList = new ArrayList<GameInviteData>();
    /**
     * Set by the owner. While it is null, expired entries are removed without any notice.
     */
    private InviteTimeoutListener listener;

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // checkTimeouts returns the number of entries left, so ticking stops once the
                    // list is empty and restarts on the next add.
                    if (checkTimeouts() > 0) {
                        timeoutHandler.removeMessages(0);
                        timeoutHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }

        }
    };

    public void setListener(InviteTimeoutListener listener) {
        this.listener = listener;
    }

    public synchronized ArrayList<GameInviteData> getInviteList(long selfUid, long targetUid) {
        return getInviteListByFlag(selfUid, targetUid, GameProDef.STATE_RECEIVE_INVITE);
    }

    public synchronized ArrayList<GameInviteData> getInviteListByFlag(long selfUid, long targetUid, int flag) {
        ArrayList<GameInviteData> needInviteList = new ArrayList<GameInviteData>();
        // Non-positive uids return an empty list. This also excludes group entries, which are
        // stored with target 0.
        if (selfUid <= 0 || targetUid <= 0)
            return needInviteList;

        // Entries of every state and origin qualify; only the two uids are compared.
        for (int i = 0; i < inviteList.size(); i++) {
            GameInviteData cachedInviteData = inviteList.get(i);
            if (cachedInviteData.mSelfUid == selfUid && cachedInviteData.mTargetUid == targetUid)
                needInviteList.add(cachedInviteData);
        }
        return needInviteList;
    }

    public synchronized void removeInvite(String pkId) {
        if (TextUtils.isEmpty(pkId))
            return;

        // Stops after the first match, so a pkId cached twice leaves its second copy behind.
        for (int i = 0; i < inviteList.size(); i++) {
            GameInviteData cachedInviteData = inviteList.get(i);
            if (pkId.equals(cachedInviteData.mPkId)) {
                inviteList.remove(cachedInviteData);
                break;
            }
        }
    }

    public synchronized void addInvite(GameInfo gameInfo, long selfUid, long targetUid, String pkId, int state, long time , int gameTemplate,
                                       boolean isGoldGame, int timeTye) {
        // One-to-one invites are tagged IM_PK_REQ with an empty team id.
        addInviteData(gameInfo, selfUid, targetUid, pkId, state, time, gameTemplate, isGoldGame, "", GameProDef.IM_PK_REQ, timeTye);
    }

    public synchronized void addGroupInvite(GameInfo gameInfo, long selfUid, String pkId, int state, long time , int gameTemplate,
                                       boolean isGoldGame, String teamId, int timeTye) {
        // Group invites carry target 0 and GROUP_PK_REQ, so they are kept only when teamId is
        // non-empty.
        addInviteData(gameInfo, selfUid, 0, pkId, state, time, gameTemplate, isGoldGame, teamId, GameProDef.GROUP_PK_REQ, timeTye);
    }

    private synchronized void addInviteData(GameInfo gameInfo, long selfUid, long targetUid, String pkId, int state, long time, int gameTemplate,
                                    boolean isGoldGame, String teamId, int fromType, int timeType) {
        // Rejects entries with no GameInfo or pkId, a non-positive self uid, or neither a positive
        // target nor a team id. A rejected add also leaves the tick unscheduled.
        if (gameInfo == null || TextUtils.isEmpty(pkId) || selfUid <= 0 || (targetUid <= 0 && StringUtils.isEmpty(teamId)) )
            return;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteListManager", "addGameInvite pkId=%s, gameId=%s", pkId, gameInfo.getGid());
        }
        GameInviteData inviteInfo = new GameInviteData(gameInfo, selfUid, targetUid, pkId, time, state, gameTemplate, fromType, teamId, timeType);
        inviteInfo.isGoldGame = isGoldGame;
        inviteList.add(inviteInfo);
        // Removing the pending tick before posting keeps at most one queued. Each add therefore
        // pushes the next check a full second later.
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public synchronized void addIndieInvite(GameInfo gameInfo, long selfUid, long targetUid, String pkId, int state, long time ,
                                            int gameTemplate, boolean isGoldGame, String teamId, int fromType, String roomId,
                                            String infoPayload, int timeType) {
        if (gameInfo == null || TextUtils.isEmpty(pkId) || selfUid <= 0 || (targetUid <= 0 && StringUtils.isEmpty(teamId)))
            return;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteListManager", "addGameInvite roomId=%s, gameId=%s", roomId, gameInfo.getGid());
        }
        // Uses the same checks and scheduling as addInviteData, but stores an IndieGameInviteData
        // carrying the room id and info payload.
        IndieGameInviteData inviteInfo = new IndieGameInviteData(gameInfo, selfUid, targetUid, pkId, time, state,gameTemplate, fromType, teamId, timeType);
        inviteInfo.isGoldGame = isGoldGame;
        inviteInfo.setRoomId(roomId);
        inviteInfo.setInfoPayload(infoPayload);
        inviteList.add(inviteInfo);
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private synchronized int checkTimeouts() {
        // Walks backwards so that remove(i) does not shift entries still to be visited.
        for (int i = inviteList.size() - 1; i >= 0; i--) {
            GameInviteData cachedInviteData = inviteList.get(i);
            if (cachedInviteData.mState == GameProDef.STATE_RECEIVE_INVITE) {
                // Received invites are aged against TimeUtils2.getCurrentTime, whereas sent
                // invites below use the device clock.
                int delta = (int) (TimeUtils2.getCurrentTime() - cachedInviteData.mInviteTime) / 1000;
                if (delta > 30) {
                    GameInviteData removeGameInviteData = inviteList.remove(i);
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameInviteListManager", "checkTimeoutInvite STATE_RECEIVE_INVITE", removeGameInviteData.mPkId);
                    }
                    // The listener runs inside this synchronized method, on the main looper
                    // thread.
                    if (listener != null) {
                        listener.onInviteTimeout(removeGameInviteData);
                    }
                }
            } else if (cachedInviteData.mState == GameProDef.STATE_SEND_INVITE) {
                // Example: sent at 10000 ms, a tick at 41000 gives 31 and expires the entry, while
                // a tick at 40999 gives 30 and keeps it.
                int delta = (int) (System.currentTimeMillis() - cachedInviteData.mInviteTime) / 1000;
                if (delta > 30) {
                    GameInviteData removeGameInviteData = inviteList.remove(i);
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameInviteListManager", "checkTimeoutInvite STATE_SEND_INVITE", removeGameInviteData.mPkId);
                    }
                    if (listener != null) {
                        listener.onInviteTimeout(removeGameInviteData);
                    }
                }
            }
        }
        return inviteList.size();
    }

    public synchronized boolean hasInvite(String pkId) {
        boolean isExist = false;
        // An empty pkId is never reported as present.
        if (TextUtils.isEmpty(pkId))
            return isExist;

        for (int i = 0; i < inviteList.size(); i++) {
            GameInviteData cachedInviteData = inviteList.get(i);
            if (pkId.equals(cachedInviteData.mPkId)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public interface InviteTimeoutListener {
        void onInviteTimeout(GameInviteData removeGameInviteData);
    }
}
