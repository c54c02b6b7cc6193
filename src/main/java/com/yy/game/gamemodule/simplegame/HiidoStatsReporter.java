/*
 * Static helpers that each build one Hiido event with HiidoEvent.obtain() and send it through
 * HiidoStatis.reportEvent, keeping no state between calls. Several reports share an event id and
 * are told apart by function_id, is_exit or the set of fields sent. Time-based reports take a
 * start time in milliseconds and work out the elapsed time when they are called. The
 * token-carrying reports read the token from IGameInfoService, or send null when there is no
 * service manager.
 */
package com.yy.game.gamemodule.simplegame;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * 小游戏模块 Hiido 统计汇报
 */
public final class HiidoStatsReporter {

    /**
     * Shares event id 20023773 with the load, load-success and exit reports; among the load
     * reports only function_id differs.
     */
    public static void reportLoadFail(String gid) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023773")
            .put("function_id", "load_fail")
            .put("gid", gid)
        );
    }

    public static void reportLoadSuccess(String gid) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023773")
            .put("function_id", "load_success")
            .put("gid", gid)
        );
    }

    /**
     * act_uid and roomid are always sent as the fixed string "0"; only gid varies.
     */
    public static void reportShow(String gid) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023777")
            .put("function_id", "show")
            .put("act_uid", "0")
            .put("roomid", "0")
            .put("gid", gid)
        );
    }

    public static void reportLoad(String gid, int gameType) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023773")
            .put("function_id", "load")
            .put("gid", gid)
            .put("game_type", String.valueOf(gameType))
        );
    }

    /**
     * Sends is_exit instead of a function_id on the shared load event id.
     */
    public static void reportExit(String gid, int gameType) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023773")
            .put("is_exit", "1")
            .put("game_type", String.valueOf(gameType))
            .put("gid", gid)
        );
    }

    /**
     * Elapsed time is measured at call time, so call this when play ends; a startTime taken 1500
     * ms earlier gives game_time "1500".
     */
    public static void reportPlayTime(String gid, long startTime) {
        String duration = String.valueOf(System.currentTimeMillis() - startTime);
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20025735")
            .put("gid", gid)
            .put("game_time", duration)
        );
    }

    /**
     * token is null when no service manager exists; otherwise it is the URL-encoded algorithm
     * token from IGameInfoService.
     */
    public static void reportGameStart(String gid, String roomId) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20024337")
            .put("function_id", "game_start")
            .put("gid", gid)
            .put("room_id", roomId)
            .put("token", ServiceManagerProxy.getServiceManager() == null ?
                null : ((IGameInfoService) ServiceManagerProxy.getServiceManager()
                    .getService(IGameInfoService.class)).getAlgorithmTokenUrlencode())
        );
    }

    /**
     * Sends no function_id, and Math.abs keeps game_time non-negative, so a startTime 200 ms in
     * the future still yields "200".
     */
    public static void reportGameTimeWithToken(String gid, long startTime) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()


            .eventId("20024337")
            .put("gid", gid)
            .put("game_time", String.valueOf(Math.abs(System.currentTimeMillis() - startTime)))
            .put("token", ServiceManagerProxy.getServiceManager() == null ?
                null : ((IGameInfoService) ServiceManagerProxy.getServiceManager()
                    .getService(IGameInfoService.class)).getAlgorithmTokenUrlencode())
        );
    }

    /**
     * game_time is computed before the event is built; page_id is fixed at "2" and the token is
     * read the same way as in reportGameStart.
     */
    public static void reportGameFinish(String gid, String roomId, String userId, long startTime) {
        String gameTime = String.valueOf(System.currentTimeMillis() - startTime);
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20024337")

            .put("room_id", userId)
            .put("game_time", gameTime)

            .put("function_id", "game_finish")
            .put("gid", gid)
            .put("page_id", "2")
            .put("token", ServiceManagerProxy.getServiceManager() == null ?
                null : ((IGameInfoService) ServiceManagerProxy.getServiceManager()
                    .getService(IGameInfoService.class)).getAlgorithmTokenUrlencode())
        );
    }

    /**
     * game_type is always the fixed string "2" here, unlike reportLoad, which takes it as a
     * parameter.
     */
    public static void reportGameEntry(String gid) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20025783")
            .put("gid", gid)
            .put("game_type", "2")
        );
    }

    /**
     * Same event id and function_id as reportFinishGame, plus the elapsed game_time.
     */
    public static void reportFinishGameTime(String gid, long startTime) {
        String gameTime = String.valueOf(System.currentTimeMillis() - startTime);
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20024421")
            .put("gid", gid)
            .put("game_time", gameTime)
            .put("function_id", "finish_game")
        );
    }

    public static void reportFinishGame(String gid) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20024421")
            .put("function_id", "finish_game")
            .put("gid", gid)
        );
    }
}
