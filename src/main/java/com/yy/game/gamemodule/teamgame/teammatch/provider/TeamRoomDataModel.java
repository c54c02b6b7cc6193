/*
 * Keeps a process-wide, in-memory cache of TeamInfo records keyed by team id, held by the single
 * enum constant. The initTeamInfo overloads and the template and status setters get a record
 * through checkTeamInfo, which returns the cached one or a fresh one when absent; they fill in
 * fields and then put it back under its id. getTeamInfo reads entries, clearTeamInfo drops them,
 * and removeTeamNumber edits a record in place. An empty team id is never stored: the setters and
 * removeTeamNumber return early for it, and initTeamInfo hands back a record that is not cached.
 * Log lines are written only when the info log level is enabled.
 */
package com.yy.game.gamemodule.teamgame.teammatch.provider;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.logger.MLog;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:队伍和房间数据管理
 */

public enum TeamRoomDataModel {
    //单例,内部维护了Team信息
    instance;

    private static final String TAG = "TeamRoomDataModel";
    /**
     * Cache of TeamInfo by team id; an entry stays until clearTeamInfo removes it, so a later
     * initTeamInfo with the same id updates that object instead of replacing it.
     */
    private Map<String, TeamInfo> mTeamInfoMap = new ConcurrentHashMap<>();

    /**
     * Fills the cached or fresh record for a team and sets maxNum as its player number. The
     * current account's uid becomes captain only when isCreate is true; otherwise a cached record
     * keeps whatever captain it already had.
     */
    public TeamInfo initTeamInfo(boolean isCreate, String gameId, int teamTemplate, String teamId, int maxNum) {
        TeamInfo teamInfo = checkTeamInfo(teamId);
        teamInfo.setGameId(gameId);
        teamInfo.setTeamTemplate(teamTemplate);
        teamInfo.setPlayerNumber(maxNum);
        teamInfo.setTeamId(teamId);
        if (isCreate) {
            teamInfo.setCaptainUid(AccountUtil.getUid());
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "设置Team信息成功:" + teamInfo);
        }
        // With an empty id the filled TeamInfo is still returned to the caller, but it is not
        // cached, so getTeamInfo cannot find it later.
        if (null != mTeamInfoMap && !TextUtils.isEmpty(teamId)) {
            mTeamInfoMap.put(teamId, teamInfo);
        }
        return teamInfo;
    }

    /**
     * Overwrites every field it is given, including captain and member list, and stores
     * isWaifTimeOutUser through setCanPlay. changeTeamInfo delegates here.
     */
    public TeamInfo initTeamInfo(boolean isWaifTimeOutUser, String gameId, int teamTemplate, String teamId, int maxNum, long captainUid, List<TeamUserInfo> teamUserInfoList) {
        TeamInfo teamInfo = checkTeamInfo(teamId);
        teamInfo.setCanPlay(isWaifTimeOutUser);
        teamInfo.setGameId(gameId);
        teamInfo.setTeamTemplate(teamTemplate);
        teamInfo.setPlayerNumber(maxNum);
        teamInfo.setTeamId(teamId);
        teamInfo.setCaptainUid(captainUid);
        teamInfo.setTeamUserInfoList(teamUserInfoList);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "设置Team信息成功:" + teamInfo);
        }
        if (null != mTeamInfoMap && !TextUtils.isEmpty(teamId)) {
            mTeamInfoMap.put(teamId, teamInfo);
        }
        return teamInfo;
    }

    /**
     * Variant that also stores room id and url, and stores needStartTip through setGoldGame; the
     * player number on a cached record is left unchanged.
     */
    public TeamInfo initTeamInfo(String gameId, int teamTemplate, String teamId, long captainUid, List<TeamUserInfo> teamUserInfoList, String roomId,
                                 String url, boolean needStartTip) {
        TeamInfo teamInfo = checkTeamInfo(teamId);
        teamInfo.setGameId(gameId);
        teamInfo.setTeamTemplate(teamTemplate);
        teamInfo.setTeamId(teamId);
        teamInfo.setTeamUserInfoList(teamUserInfoList);
        teamInfo.setRoomId(roomId);
        teamInfo.setUrl(url);
        teamInfo.setCaptainUid(captainUid);
        teamInfo.setGoldGame(needStartTip);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "设置Team信息成功:" + teamInfo);
        }
        if (null != mTeamInfoMap && !TextUtils.isEmpty(teamId)) {
            mTeamInfoMap.put(teamId, teamInfo);
        }
        return teamInfo;
    }

    /**
     * Changes only the template. An empty id is logged and ignored; an id that is not cached gets
     * a new TeamInfo stored under it that holds just the new template.
     */
    public void setTeamTemplete(String teamId, int teamTemplate) {
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "setTeamTemplete:TeamId为空");
            }
            return;
        }
        TeamInfo teamInfo = checkTeamInfo(teamId);
        // The previous template is read before the overwrite only so the log line can show the old
        // and new values.
        int lastTemplete = teamInfo.getTeamTemplate();
        teamInfo.setTeamTemplate(teamTemplate);
        if (null != mTeamInfoMap) {
            mTeamInfoMap.put(teamId, teamInfo);
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "TeamId:" + teamId + "从之前的模式:" + lastTemplete + "修改为:" + teamTemplate);
        }
    }

    /**
     * Same flow as setTeamTemplete, applied to status: the old status is captured for the log, and
     * an uncached non-empty id gets a new record cached.
     */
    public void setTeamStatus(String teamId, int status) {
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "setTeamStatus:TeamId为空");
            }
            return;
        }
        TeamInfo teamInfo = checkTeamInfo(teamId);
        int lastStatus = teamInfo.getStatus();
        teamInfo.setStatus(status);
        if (null != mTeamInfoMap) {
            mTeamInfoMap.put(teamId, teamInfo);
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "TeamId:" + teamId + "从之前的状态:" + lastStatus + "修改为:" + status);
        }
    }

    /**
     * Returns null for a null or unknown id instead of creating a record, unlike checkTeamInfo;
     * nothing is added to the map.
     */
    public TeamInfo getTeamInfo(String teamId) {
        if (null != mTeamInfoMap && teamId != null) {
            if (mTeamInfoMap.containsKey(teamId)) {
                return mTeamInfoMap.get(teamId);
            }
        }
        return null;
    }

    /**
     * Removes the entry when present. A null or unknown id only logs a failure message and throws
     * nothing.
     */
    public void clearTeamInfo(String teamId) {
        if (null != mTeamInfoMap && teamId != null && mTeamInfoMap.containsKey(teamId)) {
            TeamInfo teamInfo = mTeamInfoMap.remove(teamId);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "清除Team成功:" + teamInfo);
            }
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "清除Team失败，没有该Team:" + teamId);
            }
        }
    }

    /**
     * Same as the seven-argument initTeamInfo, but maxNum comes before teamId here, and type is
     * passed in as the template.
     */
    public TeamInfo changeTeamInfo(boolean isWaifTimeOutUser, String gameId, int type, int maxNum, String teamId, long captainUid, List<TeamUserInfo> teamUserInfoList) {
        return initTeamInfo(isWaifTimeOutUser, gameId, type, teamId, maxNum, captainUid, teamUserInfoList);
    }

    /**
     * Expects the team to be cached already: checkTeamInfo returns the stored object, the member
     * is removed from it in place, and nothing is put back into the map.
     */
    public void removeTeamNumber(String teamId, TeamUserInfo teamUserInfo) {
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "removeTeamNumber:teamId为空");
            }
            return;
        }
        if (teamUserInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "removeTeamNumber:teamId:" + teamId + ", remove的teamUserInfo为空");
            }
            return;
        }
        TeamInfo teamInfo = checkTeamInfo(teamId);
        teamInfo.removeTeamUserInfo(teamUserInfo);
    }

    /**
     * Returns the stored TeamInfo, or a new TeamInfo when the id is empty or not cached. The new
     * one is not stored here; each caller decides whether to put it in the map.
     */
    private TeamInfo checkTeamInfo(String teamId) {
        if (null == mTeamInfoMap) {
            mTeamInfoMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(teamId)) {
            return new TeamInfo();
        }
        if (!mTeamInfoMap.containsKey(teamId)) {
            return new TeamInfo();
        }
        return mTeamInfoMap.get(teamId);
    }
}
