/*
 * Singleton resolver that sends patch output to the pre-download or the regular package path,
 * based on the game's download info.
 */
package com.yy.game.download.patch;

import com.yy.game.download.GameDownloadUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;

public class PatchPathResolverImpl implements PatchPathResolver{

    /**
     * Class initialization creates the single instance only when getInstance first touches Holder.
     */
    private static final class Holder {
        private static final PatchPathResolver instance = new PatchPathResolverImpl();
    }

    public static PatchPathResolver getInstance() {
        return PatchPathResolverImpl.Holder.instance;
    }
    @Override
    public String resolvePath(BasicGameInfo gameInfo) {
        // Reads gameInfo.downloadInfo, so both gameInfo and its downloadInfo must be non-null.
        return gameInfo.downloadInfo.isPreDownload ?  GameDownloadUtils.getPreDownloadFilePath(gameInfo) : GameDownloadUtils.getPackageFilePath(gameInfo);
    }

}
