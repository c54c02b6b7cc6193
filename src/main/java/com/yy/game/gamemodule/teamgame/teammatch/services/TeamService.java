/*
 * Team lifecycle contract for team games. It covers creating a team, with the id returned through
 * an IdListener, querying or joining a team by id, starting, cancelling or running matching, and
 * reading team info or the current team id. Results and pushes come back through the protocol
 * callback types and listener interfaces that the caller registers. Member and match listeners
 * have add/remove pairs, while the members-sync, join and invite callbacks can only be added.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import androidx.annotation.NonNull;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.NotifyCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamDissolveCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.GameStatusCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.MatchProgressCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersSyncCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.UserUpdateCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.RoomJoinCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.CancelCallback;
import com.yy.hiyo.game.base.bean.GameInfo;

public interface TeamService {
    /** 发起建房请求，成功后通过传入的 IdListener 返回 id. */
    void createTeam(GameInfo gameInfo, int gameMode, boolean isFinish, UserInfoKS leader, IdListener listener);
    /** 获取队伍信息. */
    TeamInfo getTeamInfo(String gameId);

    /** 获取当前的队伍 id */
    String getCurrentTeamId();
    void addMembersSyncCallback(TeamMembersSyncCallback callback);

    void queryTeam(String teamId, RoomJoinCallback callback);

    /** 发起加入队伍请求. */
    void joinTeam(GameInfo gameInfo, int gameMode, UserInfoKS self, String id, int matchPlayNum, GameStatusCallback callback);
    /** 开始组队匹配. */
    void startMatch(String teamId, GameInfo gameInfo, int gameMode, boolean needMic, boolean needVideo);
    /** 取消组队匹配. */
    void cancelMatch(String teamId, NotifyCallback callback);

    /**
     * Listeners added here should be removed with removeTeamMemberListener once the caller no
     * longer needs them.
     */
    void addTeamMemberListener(TeamMemberListener listener);
    void removeTeamMemberListener(TeamMemberListener listener);

    void addJoinCallback(TeamInfoListener listener);

    void addMatchListener(UserUpdateCallback onStartMatchCallback);

    void removeMatchListener(UserUpdateCallback onStartMatchCallback);

    void matchTeam(@NonNull GameInfo gameInfo, @NonNull int gameMode, @NonNull String gameId, @NonNull UserInfoKS self, @NonNull long roomId, MatchProgressCallback callback);


    void addInviteCallback(TeamDissolveCallback callback);

    void sendCommand(String teamId, int scoreBoardCxt, CancelCallback callback);
}
