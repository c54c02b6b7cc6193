/*
 * Sends patch performance records to the statistics reporter, one when a patch starts and one for
 * its outcome. Every record carries act "hagoperf" and the game id in sfield, and the two kinds
 * are told apart by perftype.
 */
package com.yy.game.download.patch;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class PatchStatReporter {



    public static void reportPatchStart(String gameId) {
        StatisContent stat = new StatisContent();
        stat.put("act", "hagoperf");
        stat.put("ifield", "1");
        stat.put("sfield", gameId);
        stat.put("perftype", "download_patch");
        HiidoStatis.reportContent(stat);
    }

    public static void reportPatchSuccess(String gameId) {

        reportPatchStat(true, gameId, "");
    }

    public static void reportPatchFailure(String gameId, String errorCode) {
        reportPatchStat(false, gameId, errorCode);
    }

    /**
     * ifield is "1" for success and "0" for failure, and sfieldtwo carries the error code, which
     * is empty on success. The start record also sends ifield "1", but under a different perftype.
     */
    private static void reportPatchStat(boolean success, String gameId, String errorCode) {
        StatisContent stat = new StatisContent();
        stat.put("act", "hagoperf");
        stat.put("ifield", success ? "1" : "0");
        stat.put("sfield", gameId);
        stat.put("sfieldtwo", errorCode);
        stat.put("perftype", "download_patch_stat");
        HiidoStatis.reportContent(stat);
    }

}
