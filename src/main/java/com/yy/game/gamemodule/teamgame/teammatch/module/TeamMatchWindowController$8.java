package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.msg.GameMessageController;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.CheckGoinConifg;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the result of checking the current user's coins before a match, then checks the other
 * members' coins if there are any.
 */
class TeamMatchWindowController$8 implements ICommonCallback<CheckGoinConifg> {
    final TeamMatchWindowController this$0;

    TeamMatchWindowController$8(TeamMatchWindowController teamMatchWindowController) {
        this.this$0 = teamMatchWindowController;
    }

    @Override
    public void onSuccess(CheckGoinConifg checkGoinConifg, Object... objArr) {
        // Holds 1, used both as the array length and as the lone-member count at 456.
        int i = 1;
        if (FeatureLog.isLogLevelBlowInfo()) {
            String str = "FTGameCoins";
            String str2 = "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH success state: %s";
            Object[] objArr2 = new Object[i];
            int i2 = 0;
            // A null result is logged as status 0.
            if (checkGoinConifg != null) {
                i2 = checkGoinConifg.status;
            }
            objArr2[0] = Integer.valueOf(i2);
            FeatureLog.i(str, str2, objArr2);
        }
        if (this.this$0.teamMatchView == null) {
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH, mTeamMatchWindow = null", new Object[0]);
            }
            return;
        }
        Object sendMessageSync = this.this$0.sendMessageSync(GameMessageController.MSG_GET_MY_COINS);
        // The balance is shown only when the message returns a Long and coin display is on.
        if ((sendMessageSync instanceof Long) && this.this$0.coinsShowFlag) {
            this.this$0.teamMatchView.updateCoinsInfo(ResourceUtils.getString(R.string.tips_my_coins), ((Long) sendMessageSync).longValue(), 0L, false);
        }
        // Status 1 means the user has enough coins; any other status stops here without a message.
        if (checkGoinConifg != null && checkGoinConifg.status == 1) {
            TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(this.this$0.teamId);
            if (teamInfo == null) {
                MLog.error("TeamMatchWindowController", "team info null, match fail!", new Object[0]);
            } else {
                List teamUserInfoList = teamInfo.getTeamUserInfoList();
                List arrayList = new ArrayList();
                // Null members are skipped so only real uids are checked.
                for (TeamUserInfo teamUserInfo : (List<TeamUserInfo>) teamUserInfoList) {
                    if (teamUserInfo != null) {
                        arrayList.add(Long.valueOf(teamUserInfo.getUid()));
                    }
                }
                // A team of just the current user starts the match with no further check.
                if (arrayList.size() == i && arrayList.contains(Long.valueOf(AccountUtil.getUid()))) {
                    this.this$0.clickMatch();
                    return;
                }
                // The user's own uid is dropped; they were already checked above.
                arrayList.remove(Long.valueOf(AccountUtil.getUid()));
                MLog.error("TeamMatchWindowController", "check other coins:%s", arrayList);
                // With no other members left, nothing more needs checking.
                if (arrayList.isEmpty()) {
                    this.this$0.clickMatch();
                } else {
                    this.this$0.sendMessage(GameMessageController.MSG_CHECK_USERS_COIN_ENOUGH, -1, -1, new CheckGoinConifg(new ICommonCallback<CheckGoinConifg>() {
                        @Override
                        public void onSuccess(CheckGoinConifg checkGoinConifg, Object... objArr) {
                            // A null reply or a failure leaves the match unstarted with no
                            // message.
                            if (checkGoinConifg != null) {
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info("TeamMatchWindowController", "check opponent user coins back,status:%d", Integer.valueOf(checkGoinConifg.status));
                                }
                                if (checkGoinConifg.status == 1) {
                                    TeamMatchWindowController$8.this.this$0.clickMatch();
                                } else {
                                    ToastUtils.showToast(TeamMatchWindowController$8.this.this$0.mContext, ResourceUtils.getString(R.string.tips_someone_coin_not_enought), 0);
                                }
                            }
                        }

                        @Override
                        public void onFail(int i, String str, Object... objArr) {
                        }
                    }, this.this$0.gameInfo, arrayList));
                }
            }
        }
    }

    @Override
    public void onFail(int i, String str, Object... objArr) {
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH failed", new Object[0]);
        }
    }
}
