/*
 * Counts game starts made on the same day as the stored new-user start time, in an executor task,
 * and sends a ten-games event once the count reaches 10. The count is kept in SettingFlags, so it
 * survives restarts.
 */
package com.yy.game.gamemodule;

import com.yy.appbase.appsflyer.AppsFlyerEvent;
import com.yy.appbase.appsflyer.AppsFlyerHelper;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.TimeUtils;

/**
 * 新用户当天玩游戏的累计数统计
 */
public final class NewUserGameCounter {

    static void checkNewUserGameCount() {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long startPlayTime = SettingFlags.getLongValue("appsflyer_new_user_start_time");
                // Zero or a negative value means no start time is stored, so nothing is counted.
                if (startPlayTime <= 0) {
                    return;
                }

                final int startPlayCounts = SettingFlags.getIntValue("new_user_start_game_counts");
                // At 10 the event has already been sent, so counting stops there.
                if (startPlayCounts == 10) {
                    return;
                }

                // Only starts on the same day are counted. For example, a stored count of 9 on
                // that day becomes 10, is saved, and sends the event, while on the next day
                // nothing changes.
                if (TimeUtils.isSameDay(startPlayTime, System.currentTimeMillis())) {
                    final int cynStartPlayCounts = startPlayCounts + 1;
                    SettingFlags.setIntValue("new_user_start_game_counts", cynStartPlayCounts);
                    if (cynStartPlayCounts == 10) {
                        AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent()
                                .eventId(AppsFlyerEvent.TEN_GAMES));
                    }
                }
            }
        });
    }
}
