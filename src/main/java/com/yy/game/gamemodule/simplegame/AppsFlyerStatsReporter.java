/*
 * Static helpers that each send one AppsFlyer event carrying only an event id: one when a
 * challenge game starts and one when a gathering game starts.
 */
package com.yy.game.gamemodule.simplegame;

import com.yy.appbase.appsflyer.AppsFlyerEvent;
import com.yy.appbase.appsflyer.AppsFlyerHelper;

/**
 * 小游戏模块 AppsFlyer 统计汇报
 */
public final class AppsFlyerStatsReporter {

    public static void reportChallengeStart() {
        AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent()
            .eventId("Start_Challenge_Game")
        );
    }

    public static void reportGatheringStart() {
        AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent()
            .eventId("Start_Gathering_Game")
        );
    }
}
