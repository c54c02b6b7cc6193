/*
 * Reports mini-game download analytics. It sends load start, success and failure events through
 * one shared builder, plus a cancel record sent as raw content. Each load event carries the game
 * id, whether a positive uid exists, the download type, whether Wi-Fi is active, whether the game
 * is the preloaded one, the first-game deep link and the pre-download flag. Load time is attached
 * to every event except the start event.
 */
package com.yy.game.download.stat;

import android.content.Context;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * 小游戏下载统计
 */
public class GameDownloadStat {

    /**
     * Sent as the act field of the cancel record only; load events use an event id instead.
     */
    private static String actName = "hagodownload";

    // 加载成功
    public static void reportLoadSuccess(String gameId, GameDownloadInfo.DownloadType downloadType, long loadTime, boolean isPreDownload){
        reportLoadEvent(gameId, downloadType, loadTime, "load_success", isPreDownload);
    }

    // 开始加载
    public static void reportLoadStart(String gameId, GameDownloadInfo.DownloadType downloadType, boolean isPreDownload){
        // Passes 0 as the load time, but reportLoadEvent drops it for "load_start", so start
        // events carry no load_time.
        reportLoadEvent(gameId, downloadType, 0, "load_start", isPreDownload);
    }

    // 加载失败
    public static void reportLoadFail(String gameId, GameDownloadInfo.DownloadType downloadType, long loadTime, boolean isPreDownload){
        reportLoadEvent(gameId, downloadType, loadTime, "load_fail", isPreDownload);
    }

    private static void reportLoadEvent(String gameId, GameDownloadInfo.DownloadType downloadType, long loadTime,
                                        String functionId, boolean isPreDownload) {
        // Each flag is sent as "1" or "0": load_page is "0" when AccountUtil.getUid() is positive,
        // download_type is "1" only for silent downloads, network_environment is "1" only while
        // Wi-Fi is active, and pre_download_mode is "1" when gameId equals
        // RuntimeContext.sPreLoadGameId.
        HiidoEvent event = HiidoEvent.obtain().eventId("20024991")
                .put("function_id", functionId)
                .put("gid", gameId)
                .put("load_page", AccountUtil.getUid() > 0 ? "0" : "1")
                .put("download_type", downloadType == GameDownloadInfo.DownloadType.silent ? "1" : "0")
                .put("network_environment", NetworkUtils.isWifiActive(RuntimeContext.sApplicationContext) ? "1" : "0")
                .put("pre_download_mode", RuntimeContext.sPreLoadGameId.equals(gameId) ? "1" : "0")
                .put("deeplink", RuntimeContext.sFirstGameDeepLink)
                .put("is_pre_download", isPreDownload ? "1" : "0");
        // The comparison ignores case, so success and failure events get load_time and the start
        // event does not.
        if (!StringUtils.equalsIgnoreCase(functionId, "load_start")) {
            event.put("load_time", String.valueOf(loadTime));
        }
        HiidoStatis.reportEvent(event);
    }


    /**
     * Builds a cancel record with res 2, the uid, the network type under both net and hynet, and
     * the game mode. netc is "1" when a network is available. downLoadType is sent as the raw
     * integer.
     */
    public static void reportCancel(Context context, GameInfo gameInfo, int downLoadType) {
        StatisContent content = new StatisContent();
        // 下载阶段
        content.put("res", 2);
        // 用户id
        content.put("uid", String.valueOf(AccountUtil.getUid()));
        content.put("net", String.valueOf(NetworkUtils.getNetworkType(context)));
        content.put("dgroup", "1");
        // 游戏类型
        content.put("subgroup", String.valueOf(gameInfo.getGameMode()));
        content.put("hynet", String.valueOf(NetworkUtils.getNetworkType(context)));
        // 下载类型
        content.put("downloadtype", downLoadType);
        content.put("netc",NetworkUtils.isNetworkAvailable(context)? "1" : "0");
        content.put("act", actName);
        MLog.debug("GameDownloadStat", "cancel " + content.toString());
        HiidoStatis.reportContent(content);
    }

}
