/*
 * Mutable description of a game's package, plus the live state of its download and patch. Each
 * constructor creates downloadInfo with the current gid, and setGid keeps its gameId in step. The
 * two ids therefore stay equal only as long as gid is changed through setGid and not through the
 * public field.
 */
package com.yy.hiyo.game.base.bean;

/**
 * The part of a game's description that the package downloader needs: id, package url, version
 * and md5, plus the live download and patch state of that package.
 */
public class BasicGameInfo {
    /**
     * Public, so writing it directly skips the downloadInfo update that setGid performs.
     */
    public String gid;
    protected String modulerUrl;
    protected String modulerVer;
    protected String modulerMd5;
    /** The package is a gray (beta) build. */
    protected boolean moduleGray;
    /** Lowest installed version that can still be played without updating. */
    protected long minCompatibleVer;

    /** Live download state of this game's package (KVO source). */
    public GameDownloadInfo downloadInfo;
    /** Patch (incremental update) state of this game's package. */
    public PatchInfo patchInfo = new PatchInfo();
    /** Number of downloads queued ahead of this one when it was submitted. */
    public int waitDownloadGames;

    /**
     * No id yet, so the download state starts with a null game id until setGid is called.
     */
    public BasicGameInfo() {
        downloadInfo = new GameDownloadInfo(null);
    }

    public BasicGameInfo(String gid) {
        this.gid = gid;
        downloadInfo = new GameDownloadInfo(gid);
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
        // Needed because downloadInfo is a public field that callers may have set to null.
        if (downloadInfo != null) {
            downloadInfo.gameId = gid;
        }
    }

    public String getModulerUrl() {
        return modulerUrl;
    }

    public void setModulerUrl(String modulerUrl) {
        this.modulerUrl = modulerUrl;
    }

    public String getModulerVer() {
        return modulerVer;
    }

    public void setModulerVer(String modulerVer) {
        this.modulerVer = modulerVer;
    }

    public boolean isModuleGray() {
        return moduleGray;
    }

    public void setModuleGray(boolean moduleGray) {
        this.moduleGray = moduleGray;
    }

    public long getMinCompatibleVer() {
        return minCompatibleVer;
    }

    public void setMinCompatibleVer(long minCompatibleVer) {
        this.minCompatibleVer = minCompatibleVer;
    }

    public String getModulerMd5() {
        return modulerMd5;
    }

    public void setModulerMd5(String modulerMd5) {
        this.modulerMd5 = modulerMd5;
    }

    /**
     * Patch state: whether the next download is a patch against the installed package, whether a
     * patch is being applied, and whether the last patch failed (then a full download is used).
     */
    public static class PatchInfo {
        public boolean isPatch;
        public boolean patching;
        public boolean patchError;
    }

    @Override
    public String toString() {
        // Prints only the id, version and url; the md5 and the download state are left out.
        return "BasicGameInfo{gid='" + gid + "', ver='" + modulerVer + "', url='" + modulerUrl + "'}";
    }
}
