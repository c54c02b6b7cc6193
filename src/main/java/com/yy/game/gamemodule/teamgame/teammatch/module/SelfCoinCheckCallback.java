/*
 * Handles the result of the current user's coin check. It refreshes the shown balance, then
 * decides whether clickMatch runs now or after a second check of the teammates. Members come from
 * TeamRoomDataModel.instance for the controller's teamId. The teammates' check is sent as
 * MSG_CHECK_USERS_COIN_ENOUGH, carrying a nested callback, the game info and their uids.
 * clickMatch runs only when the user's own status is STATUS_ENOUGH and either no other member
 * remains or the teammates' reply is also STATUS_ENOUGH.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.widget.Toast;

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
class SelfCoinCheckCallback implements ICommonCallback<CheckGoinConifg> {
    final TeamMatchWindowController controller;

    SelfCoinCheckCallback(TeamMatchWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(CheckGoinConifg data, Object... ext) {
        if (FeatureLog.isLogLevelBlowInfo()) {
            int status = CheckGoinConifg.STATUS_UNKNOWN;
            // A null result is logged as status 0.
            if (data != null) {
                status = data.status;
            }
            FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH success state: %s", Integer.valueOf(status));
        }
        // With the view gone, only the log line is written: no balance, no match and no second
        // check.
        if (this.controller.teamMatchView == null) {
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH, mTeamMatchWindow = null", new Object[0]);
            }
            return;
        }
        Object myCoins = this.controller.sendMessageSync(GameMessageController.MSG_GET_MY_COINS);
        // The balance is shown only when the message returns a Long and coin display is on.
        if ((myCoins instanceof Long) && this.controller.coinsShowFlag) {
            // Change 0 with showChange false means only the label and amount appear, with no gain
            // or loss suffix.
            this.controller.teamMatchView.updateCoinsInfo(ResourceUtils.getString(R.string.tips_my_coins), ((Long) myCoins).longValue(), 0L, false);
        }
        // Status 1 means the user has enough coins; any other status stops here without a message.
        if (data != null && data.status == CheckGoinConifg.STATUS_ENOUGH) {
            TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(this.controller.teamId);
            // Missing team info only logs an error, and the match does not start.
            if (teamInfo == null) {
                MLog.error("TeamMatchWindowController", "team info null, match fail!", new Object[0]);
            } else {
                // Uids are stored as Long objects, so remove(Long.valueOf(...)) below removes by
                // value, not by index.
                List uids = new ArrayList();
                // Null members are skipped so only real uids are checked.
                for (TeamUserInfo teamUserInfo : teamInfo.getTeamUserInfoList()) {
                    if (teamUserInfo != null) {
                        uids.add(Long.valueOf(teamUserInfo.getUid()));
                    }
                }
                // A team of just the current user starts the match with no further check.
                if (uids.size() == 1 && uids.contains(Long.valueOf(AccountUtil.getUid()))) {
                    this.controller.clickMatch();
                    return;
                }
                // The user's own uid is dropped; they were already checked above.
                uids.remove(Long.valueOf(AccountUtil.getUid()));
                // For example, members 11 and 22, with the current user as 22, leave [11] here to
                // be checked.
                MLog.error("TeamMatchWindowController", "check other coins:%s", uids);
                // With no other members left, nothing more needs checking.
                if (uids.isEmpty()) {
                    this.controller.clickMatch();
                } else {
                    // The payload is a new CheckGoinConifg holding the nested callback, the
                    // controller's gameInfo and the remaining uids; the two -1 arguments are
                    // passed as they stand.
                    this.controller.sendMessage(GameMessageController.MSG_CHECK_USERS_COIN_ENOUGH, -1, -1, new CheckGoinConifg(new ICommonCallback<CheckGoinConifg>() {
                        @Override
                        public void onSuccess(CheckGoinConifg data, Object... ext) {
                            // A null reply or a failure leaves the match unstarted with no
                            // message.
                            if (data != null) {
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info("TeamMatchWindowController", "check opponent user coins back,status:%d", Integer.valueOf(data.status));
                                }
                                if (data.status == CheckGoinConifg.STATUS_ENOUGH) {
                                    controller.clickMatch();
                                } else {
                                    // Any status other than STATUS_ENOUGH shows the short toast
                                    // and leaves the match unstarted.
                                    ToastUtils.showToast(controller.mContext, ResourceUtils.getString(R.string.tips_someone_coin_not_enought), Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        @Override
                        public void onFail(int errCode, String msg, Object... ext) {
                        }
                    }, this.controller.gameInfo, uids));
                }
            }
        }
    }

    @Override
    public void onFail(int errCode, String msg, Object... ext) {
        // A failed self check only logs; no toast, no balance update and no match.
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked MSG_CHECK_SELF_COIN_ENOUGH failed", new Object[0]);
        }
    }
}
