/*
 * Posts a team game invite into a channel's message stream and remembers a pending team/channel
 * pair so the user can be sent back to that channel. sendGameInviteToChannel builds a
 * GameMessageModel from game data and the sender's profile and hands it to the channel's message
 * service. updateEntryTeamGameData stores the pair. A later checkNeedRecoveryChannel with the same
 * team id posts one channel-entry message and clears the pair.
 */
package com.yy.game.module.gameinvite;

import android.os.Message;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.IUserInfoService;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteToChannelService;

public class GameInviteToChannelController extends DefaultController implements IGameInviteToChannelService {

    /**
     * Both fields are set together and cleared together after a recovery; each must be non-empty
     * for recovery to happen.
     */
    private String joinTeamId;
    private String joinChannelId;
    public GameInviteToChannelController(Environment environment) {
        super(environment);
    }

    @Override
    public void sendGameInviteToChannel(String teamId, String gid, String cid, String gameName) {
        // An empty team id aborts before any service lookup.
        if(FP.empty(teamId)){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameInviteToChannelController", "sendGameInviteToChannel mRoomId is empty!!");
            }
            return;
        }
        IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
        GameInfo gameInfo = gameInfoService.getGameInfoByGid(gid);
        if(gameInfo == null || cid == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameInviteToChannelController", "sendGameInviteToChannel gameInfo is null: %s  cid is null: %s", gameInfo == null, cid == null);
            }
            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteToChannelController", "sendGameInviteToChannel gid: %s cid: %s mRoomId: %s", gid, cid, teamId);
        }
        GameMessageModel messageModel = new GameMessageModel();
        messageModel.setGameId(gid);
        messageModel.setGameName(gameInfo.getGname());
        messageModel.setType(0);
        messageModel.setRoomId(cid);
        messageModel.setTeamId(teamId);
        messageModel.setGameTemplate(gameInfo.getTeamTemplate());
        // The module version string is parsed with Integer.valueOf, so a non-numeric version
        // throws NumberFormatException.
        messageModel.setGameVersion(Integer.valueOf(gameInfo.getModulerVer()));
        messageModel.setInviteType(2);



        IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
        // Called with a null callback and its return value used directly. When that returns null,
        // the sender's name, avatar and sex stay unset.
        UserInfoBean userInfo = userInfoService.getUserInfo(AccountUtil.getUid(), null);
        if(userInfo != null) {
            messageModel.setFromUserName(userInfo.getNick());
            messageModel.setFromUserAvatar(userInfo.getAvatar());
            messageModel.setFromUserSex(userInfo.getSex());
        }

        IChannelCenterService service = getServiceManager().getService(IChannelCenterService.class);
        service.getChannel(cid).getMsgService().sendOutsideGameInvite(messageModel, cid, gameName);
    }

    @Override
    public void checkNeedRecoveryChannel(String teamId) {

        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameInviteToChannelController", "checkNeedRecoveryChannel teamId: %s mJoinChannelId: %s joinTeamId: %s", teamId, joinChannelId, joinTeamId);
        }
        if(FP.empty(teamId) || FP.empty(joinChannelId) || FP.empty(joinTeamId)){
            return;
        }
        // Only the stored team triggers recovery; any other team id leaves the stored pair in
        // place.
        if(StringUtils.equal(teamId, joinTeamId)){
            EnterParam param = EnterParam.obtain(joinChannelId, 29);
            final Message msg = Message.obtain();
            msg.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL;
            msg.obj = param;
            sendMessage(msg);

            // Clearing both fields makes recovery one-shot until updateEntryTeamGameData is called
            // again.
            joinTeamId  = null;
            joinChannelId = null;
        }

    }

    /**
     * Overwrites any earlier pair. It must run before checkNeedRecoveryChannel for that check to
     * do anything.
     */
    public void updateEntryTeamGameData(String teamId, String channelId) {
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("GameInviteToChannelController", "updateEntryTeamGameData teamId: %s  channelId: %s", teamId, channelId);
        }
        this.joinTeamId = teamId;
        this.joinChannelId = channelId;
    }
}
