/*
 * Manages game package downloads. A request first passes availability and state checks, then goes
 * to submitDownload. If the game is already up to date, nothing is queued. If a task for the same
 * URL is already queued, it is reused. Otherwise a new Downloader is built, for a patch or a full
 * package and with an md5 check where applicable, and filed under its DownloadType in downloaders.
 * The nested DownloadCallback reports results back: onStart records downloadingTask, onComplete
 * applies a patch or finishes the game, and onError either retries a full package after a failed
 * patch or reports the error. Pause reasons in pauseBusinesses and changes of download conditions
 * pause and resume queued tasks. The current task's game info is watched through Kvo, and outcomes
 * are broadcast through NotificationCenter.
 */
package com.yy.game.download;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.yy.appbase.dowload.DownloadBussinessGroup;
import com.yy.appbase.envsetting.EnvSettingType;
import com.yy.appbase.envsetting.EnvSettings;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.FileUtils;
import com.yy.base.utils.MD5Utils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.R;
import com.yy.game.download.patch.PatchApplier;
import com.yy.game.download.patch.PatchCallback;
import com.yy.game.download.patch.PatchStatReporter;
import com.yy.game.download.patch.PatchUrlBuilder;
import com.yy.game.download.stat.GameDownloadStat;
import com.yy.game.download.version.GameVersion;
import com.yy.hago.gamesdk.remotedebug.RemoteGameDebugService;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.DownloadGameErrorInfo;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState;
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadType;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.helper.GameReportV1;

import downloader.DownloadClient;
import downloader.Downloader;
import downloader.IDownloadCallback;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared state is downloadingTask, the per-type downloaders map, pauseBusinesses and
 * startTimes. Callbacks, background executor runnables and main-thread posts all read and write
 * it. Of all the methods here, only doSubmitDownload is synchronized.
 */
public class GameDownloadManager implements GameDownloadManager2 {
    /**
     * Business keys currently asking for a pause; downloads may run only while this list is empty
     * (see canDownload). Entries are added without a duplicate check, and remove drops only one
     * occurrence, so each pause by the same business needs its own matching resume.
     */
    private final List<String> pauseBusinesses = new ArrayList<>();

    /**
     * The task that last reported onStart. It is cleared when that task finishes or is cancelled,
     * or when its silent list is cancelled. Its callback's gameInfo is the instance watched
     * through Kvo, and its callback's downloadType is what getDownloadingType returns.
     */
    private Downloader downloadingTask;       //当前正在下载的任务
    /**
     * Queued tasks keyed by DownloadType. Each list is a CopyOnWriteArrayList, so loops keep
     * iterating a snapshot while callbacks remove entries. addDownloader removes every entry with
     * the same URL, across all types, before adding a new one.
     */
    private final Map<DownloadType, List<Downloader>> downloaders = new ConcurrentHashMap<DownloadType, List<Downloader>>();  //下载任务Map

    /**
     * Start time in milliseconds per game id. It is set in onStart and removed in onComplete or on
     * a non-patch failure, and the difference is reported to GameDownloadStat as the load
     * duration.
     */
    private final Map<String, Long> startTimes = new HashMap<>(3);

    /**
     * Requests a by_hand download for info and returns the startDownload result. That result is
     * true only when submitDownload finds the stored game already up to date.
     */
    @Override
    public boolean isGameDownloaded(@NonNull BasicGameInfo info) {
        return startDownload(info, GameDownloadInfo.DownloadType.by_hand);
    }

    /**
     * @param info 游戏详情数据信息
     * @param type 下载类型：用户手动主动下载等
     * @return 下载是否成功
     */
    @Override
    public boolean startDownload(@NonNull BasicGameInfo info, DownloadType type) {
        // Silent downloads get priority 10 and every other type gets 100. The value ends up in
        // Downloader.Builder.setPriority.
        int priorityFlag = 100;
        if (type == GameDownloadInfo.DownloadType.silent) {
            priorityFlag = 10;
        }
        return startDownloadWithFlag(info, type, priorityFlag);
    }

    /**
     * Runs the checks that come before submission, in this order: availability, rejection of a
     * waiting game, rejection of a duplicate request of the same type, upgrade of the recorded
     * type, then either marking by_hand-level requests as waiting or starting to watch them.
     * Returns true only when submitDownload answers 0, the already-valid case, so a task that was
     * queued successfully returns false.
     */
    @Override
    public boolean startDownloadWithFlag(@NonNull BasicGameInfo info, DownloadType type, int priorityFlag) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "downloadGame mDownloaders.size: %d, type: %s", FP.size(downloaders.get(type)), type);
        }

        // Error toasts are shown only for by_hand and no_pause requests; silent requests fail
        // without any UI.
        if (!checkGameAvailable(info, type == GameDownloadInfo.DownloadType.by_hand || type == GameDownloadInfo.DownloadType.no_pause)) {
            return false;
        }

        // A game already marked download_wait is not submitted a second time.
        if (info.downloadInfo.getState() == GameDownloadInfo.DownloadState.download_wait) {
            MLog.error("GameDL", "downloadGame: state is wait,return");
            return false;
        }

        // Only the same type counts as a duplicate. A different type falls through, so a by_hand
        // request for a game that is downloading silently continues and can raise the recorded
        // type.
        if (info.downloadInfo.downloadType == type && (info.downloadInfo.getState() == GameDownloadInfo.DownloadState.download_start
                || info.downloadInfo.getState() == GameDownloadInfo.DownloadState.downloading
                || info.downloadInfo.getState() == GameDownloadInfo.DownloadState.download_complete)) {
            MLog.error("GameDL", "downloadGame is already start");
            return false;
        }

        // The recorded type only ever rises by getValue. For example, a silent task asked for
        // again as by_hand becomes by_hand, but a later silent request never lowers a by_hand one.
        if (info.downloadInfo.downloadType.getValue() < type.getValue()) {
            MLog.debug("GameDL", "downloadGame upgrade downloadType to " + type.getValue());
            info.downloadInfo.downloadType = type;
        }

        // Only types at or above by_hand touch state and watching here. For silent submissions the
        // state is left to the download callbacks.
        if (info.downloadInfo.downloadType.getValue() >= DownloadType.by_hand.getValue()) {
            // A non-empty by_hand or no_pause list counts as pending.
            if (hasPendingDownloads()) {      //检查是否有高优先级的下载对象，把当前的设置为等待状态
                // When a by_hand or no_pause task is already queued, this game becomes
                // download_wait unless it is already starting or downloading. This keeps a running
                // task from being pushed back to waiting.
                if (info.downloadInfo.getState() != GameDownloadInfo.DownloadState.download_start
                        && info.downloadInfo.getState() != GameDownloadInfo.DownloadState.downloading) {
                    info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_wait);
                }
            } else {  //没有高优先级下载任务则直接设置成下载开始
                // Binds Kvo to info.downloadInfo. If the current task belongs to the same game id,
                // its callback is also switched to this instance, so later progress updates land
                // on the instance being shown as started.
                watchGameInfo(info);
                info.downloadInfo.setState(DownloadState.download_start);
            }
        }

        //提交下载任务
        int valid = submitDownload(type, info, priorityFlag);
        // submitDownload returns 0 for an up-to-date game, 1 for failure and 2 for a task that is
        // submitted or already queued.
        return valid == 0;
    }

    /**
     * Deletes every queued silent task and empties the silent list. When the current task is
     * silent and one of them, downloadingTask is cleared first, so the pause and resume logic no
     * longer treats it as running. DownloadCallback.onError also calls this when the error text
     * reports ENOSPC.
     */
    public void cancelAutoDownload() {
        List<Downloader> list = downloaders.get(DownloadType.silent);
        if (!MLog.isLogLevelAboveDebug() && MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "cancelAutoDownload silent size: %s", FP.size(list));
        }

        if (!FP.empty(list)) {
            for (Downloader downloader : list) {
                if (getDownloadingType() == DownloadType.silent && isSameDownloader(downloadingTask, downloader)) {
                    downloadingTask = null;
                }
                downloader.delete();
            }
            // The list object itself stays in the map, so later silent submissions add to the same
            // list.
            list.clear();
        }


        logDownloadEvent("取消自动游戏下载 ");
    }

    /**
     * 取消下载游戏数据
     */
    @Override
    public void onDownloadError(BasicGameInfo info) {
        if (!MLog.isLogLevelAboveDebug() && MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "cancelDownload info: %s", info);
        }

        if (info != null) {

            String modulerUrl = info.getModulerUrl();
            // A patch task is queued under the patch URL, so a lookup by the full-package URL
            // would not find it.
            if (info.patchInfo.isPatch) {
                modulerUrl = getPatchUrl(info);
                info.patchInfo.isPatch = false;
            }

            Downloader downloader = DownloadClient.instance().findItem(modulerUrl);

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "cancelDownload is downloading task: %s", downloader != null ? downloader.getUrl() : "");
            }

            unwatchGameInfo(info);
            int type = -1;
            if (downloader != null) {
                type = downloader.downloadType;
            }
            if (info instanceof GameInfo) {
                GameDownloadStat.reportCancel(RuntimeContext.sApplicationContext, (GameInfo) info, type);
            }

            DownloadClient.instance().removeTask(modulerUrl);
            cancelDownloadingTask(modulerUrl);
            // Resetting to none drops the type raised by startDownloadWithFlag, and the state then
            // follows what is on disk rather than the cancelled task.
            info.downloadInfo.downloadType = DownloadType.none;
            if (GameVersion.INSTANCE.isGameLatest(info)) {
                info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_complete);
            } else {
                info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_not);
            }

            logDownloadEvent("取消游戏下载 " + info.getGid());
        }
    }

    /**
     * Registers business as a pause reason. Only when the list was empty before the add are the
     * downloaders paused and GAME_DOWNLOAD_PAUSE sent; a second reason just adds to the list,
     * because the check runs before the add.
     */
    @Override
    public void onGameRemoved(String business) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "pauseAllDownload business: %s, mCanDownload: %s," +
                            "mSilentDownloaders.size: %s, mDownloaders.size: %s, mDownloadingType: %s, mDownloadingTask: %s",
                    business, pauseBusinesses.size(), FP.size(downloaders.get(DownloadType.silent)),
                    FP.size(downloaders.get(DownloadType.by_hand)), getDownloadingType(), downloadingTask != null ? downloadingTask.getUrl() : "");
        }

        if (canDownload()) {
            pauseAllDownloaders();
            notifyDownloadPause();
            logDownloadEvent("暂停游戏下载 ");
        }
        pauseBusinesses.add(business);
    }

    /**
     * Removes one occurrence of business. Resuming and GAME_DOWNLOAD_RESTART_ALL happen only when
     * there were reasons before the removal and none remain after it. Example: with reasons [a,
     * a], finishing a leaves [a]; size was 2 but canDownload is still false, so nothing resumes
     * until a is finished a second time.
     */
    @Override
    public void onDownloadFinished(String business) {
        int size = pauseBusinesses.size();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "restartAllDownload business: %s, mCanDownload: %s, "
                            + "mSilentDownloaders.size: %s, mDownloaders.size: %s, mDownloadingTask: %s",
                    business, size,
                    FP.size(downloaders.get(DownloadType.silent)),
                    FP.size(downloaders.get(DownloadType.by_hand)),
                    downloadingTask != null ? downloadingTask.getUrl() : "");
        }

        pauseBusinesses.remove(business);
        if (size > 0 && canDownload()) {
            notifyRestartAll();
            resumeAllDownloaders();
            logDownloadEvent("[检查]重新开始游戏下载 ");
        }
    }

    @Override
    public void setDownloadConditions(boolean oldValid, boolean newValid) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "onNetworkChanged oldValid: %s, newValid: %s, " +
                            "mCanDownload: %b, mDownloadingType: %d, " +
                            "mSilentDownloaders.size: %s, mDownloaders.size: %s, mDownloadingTask: %s",
                    oldValid,
                    newValid,
                    pauseBusinesses.size(), getDownloadingType(),
                    FP.size(downloaders.get(DownloadType.silent)),
                    FP.size(downloaders.get(DownloadType.by_hand)),
                    downloadingTask != null ? downloadingTask.getUrl() : "");
        }

        // While a business pause is active, tasks are left alone, and onDownloadFinished decides
        // when they resume.
        if (!canDownload()) {
            return;
        }
        if (oldValid == newValid) {
            return;
        }

        if (oldValid) {
            pauseAllDownloaders();
        } else {
            resumeAllDownloaders();
        }
    }

    /**
     * 检测该游戏是否有效
     *
     * @return true  游戏可下载   false  游戏不可下载
     */
    private boolean checkGameAvailable(BasicGameInfo info, boolean canShowToast) {
        if (info == null) {
            return false;
        }

        if (info instanceof GameInfo) {
            GameInfo gameInfo = (GameInfo) info;
            if (RuntimeContext.sIsDebuggable && MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "gS: %s, gid: %s, isFixing: %b, isFull: %b", gameInfo.getGname(),
                        info.gid, gameInfo.isFixing(), gameInfo.isFull());
            }
            if (gameInfo.isBetaTest()) {
                if (canShowToast) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_beta_test_game), Toast.LENGTH_LONG);
                }
                return true;
            } else {
                if (gameInfo.isFull()) {
                    if (canShowToast) {
                        TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG);
                    }
                    return false;
                }
                if (gameInfo.isFixing()) {
                    if (canShowToast) {
                        TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG);
                    }
                    return false;
                }
                return true;
            }
        }

        return true;
    }

    /**
     * Deletes queued tasks except those in the no_pause list and those whose raw downloadType is
     * 3, then deletes the current task unless its callback type is no_pause. The lists themselves
     * are not modified, so resumeAllDownloaders can later restart the same Downloader objects.
     */
    private void pauseAllDownloaders() {
        for (Map.Entry<DownloadType, List<Downloader>> entry : downloaders.entrySet()) {
            if (entry.getKey() != DownloadType.no_pause && !FP.empty(entry.getValue())) {
                for (Downloader download : entry.getValue()) {
                    if (download.downloadType != 3) {
                        download.delete();
                    }
                }
            }
        }
        if (downloadingTask != null && getDownloadingType() != DownloadType.no_pause) {
            downloadingTask.delete();
        }
    }

    /**
     * Runs on a background executor. The current task is resumed first, then every task in lists
     * whose type value is at least by_hand, skipping the current task so it is not started twice.
     * Silent lists are not iterated, so a silent task is resumed here only when it is the current
     * task.
     */
    private void resumeAllDownloaders() {
        YYTaskExecutor.execute(() -> {
            if (downloadingTask != null) {
                resumeDownloader(downloadingTask);
            }
            for (Map.Entry<DownloadType, List<Downloader>> entry : downloaders.entrySet()) {
                if (entry.getKey().getValue() >= DownloadType.by_hand.getValue()) {  //只对手动生效
                    for (Downloader download : entry.getValue()) {
                        if (downloadingTask != download) {
                            resumeDownloader(download);
                        }
                    }
                }
            }
        });
    }

    private boolean hasPendingDownloads() {
        return !FP.empty(downloaders.get(DownloadType.by_hand)) || !FP.empty(downloaders.get(DownloadType.no_pause));
    }

    /**
     * A task already flagged complete is not started again. Its callback's onComplete is replayed
     * so completion handling still runs; without a callback the task is only removed from the
     * bookkeeping. Any other task is given start().
     */
    private void resumeDownloader(Downloader download) {
        if (download == null) {
            return;
        }
        if (download.mIsComplete) {
            //下载完成标记的情况下， 不去调用start()
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "checkDownloadFileFinish had download finish %s", download);
            }
            IDownloadCallback temp = download.getCallback();
            if (temp != null) {
                temp.onComplete(download);
            } else {
                onDownloadFinishedRemove(download);
            }
        } else {
            download.start();
        }
    }

    /**
     * 检查游戏文件是否有效
     *
     * @return true    游戏文件有效   false    游戏文件无效
     */
    @Override
    public boolean isDownloading(BasicGameInfo info) {
        // Returns true only when checkGameState answers 0, which happens when
        // GameVersion.isGameReady holds. As side effects, that check sets download_finish on
        // success and posts a download error when the URL is empty or storage is low.
        int state = checkGameState(info);
        return state == 0;
    }

    /**
     * 检查游戏文件是否有效
     *
     * @return 0        游戏资源有效且又下载完成可启动游戏   1    游戏资源要继续下载   100    游戏资源不完整 url为空下载失败   101    SD卡可用容量不足
     */
    private int checkGameState(BasicGameInfo info) {
        MLog.debug("GameDL", "checkGameValid, info: %s", info);

        if (GameVersion.INSTANCE.isGameReady(info)) {
            if (RuntimeContext.isInGray()) {
                MLog.debug("GameDL", "game file is valid, don't need to download again, info: %s", info);
            }
            //游戏文件下载完成
            info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_finish);
            return 0;
        } else {
            if (TextUtils.isEmpty(info.getModulerUrl())) {
                if (!MLog.isLogLevelAboveDebug() && MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "checkGameValid download url is empty, game info: %s", info);
                }
                onDownloadError(info, 100, "download game url is empty");
                return 100;
            }
            if (!GameDownloadUtils.hasEnoughSdCard()) {
                //SD卡可用容量不足
                onDownloadError(info, 101, "sdcard available size is not enough");
                return 101;
            }
        }

        //游戏文件不完整
        return 1;
    }

    /**
     * Uses the same result codes as checkGameState, but readiness here means
     * GameVersion.isGameLatest. submitDownload uses it to decide whether anything needs
     * downloading.
     */
    private int checkGameValidity(BasicGameInfo info) {
        MLog.debug("GameDL", "checkGameValid, info: %s", info);

        if (GameVersion.INSTANCE.isGameLatest(info)) {
            if (RuntimeContext.isInGray()) {
                MLog.debug("GameDL", "game file is valid, don't need to download again, info: %s", info);
            }
            //游戏文件下载完成
            info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_finish);
            return 0;
        } else {
            if (TextUtils.isEmpty(info.getModulerUrl())) {
                if (!MLog.isLogLevelAboveDebug() && MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "checkGameValid download url is empty, game info: %s", info);
                }
                onDownloadError(info, 100, "download game url is empty");
                return 100;
            }
            if (!GameDownloadUtils.hasEnoughSdCard()) {
                //SD卡可用容量不足
                onDownloadError(info, 101, "sdcard available size is not enough");
                return 101;
            }
        }

        //游戏文件不完整
        return 1;
    }

    //提交下载
    //  0 游戏文件已有效  1 下载失败   2 已提交或已经在下载队列中
    private int submitDownload(DownloadType type, @NonNull BasicGameInfo info, int priority) {
        int valid = checkGameValidity(info);

        MLog.debug("GameDL", "download type: %s, valid: %d, gid: %s, priority: %d", type, valid, info.getGid(), priority);

        // For a game served through the remote debug service, the result is forced to 1, so it is
        // downloaded even when the stored version already counts as valid.
        boolean isDebugGame = RemoteGameDebugService.Companion.useRemoteIp(info.getGid());
        MLog.debug("GameDL", "isDebugGame %s , info: %s", isDebugGame, info);
        if (isDebugGame) {
            valid = 1;
        }
        // Example: 101 (low storage) maps to 1, failure. A result of 1 either reuses the queued
        // task and returns 2, or builds a new one, returning 2 on success and 1 when
        // doSubmitDownload refuses.
        if (valid == 0) {
            return 0;
        } else if (valid == 100 || valid == 101) {
            return 1;
        } else {
            if (!replaceSameTaskInstance(info, type)) {  //如果现在能替换downloader的 gameInfo实例就算提交成功
                boolean ret = doSubmitDownload(type, info, priority);
                if (ret) {
                    return 2;
                } else {
                    return 1;
                }
            } else {    //同个任务已经处于队列
                return 2;
            }
        }
    }

    /**
     * 如果对应下载任务实例的类型是游戏下载详情, 则将downloader的callback实例换成最新传进来的info
     * 因为某些情况下会出现info是同游戏id,但是是不同游戏详情实例的情况,那样在下载进度回调中拿到的info就不是当前最新状态的了
     *
     * @param info 最新的GameInfo实例
     * @param type 下载类型
     * @return 是否替换成功
     */
    private boolean replaceSameTaskInstance(@NonNull BasicGameInfo info, DownloadType type) {
        // The lookup is by the full-package URL, so a task queued under a patch URL is not found
        // here.
        Downloader downloader = DownloadClient.instance().findItem(info.getModulerUrl());
        if (downloader != null && downloader.getCallback() instanceof DownloadCallback) {
            if (RuntimeContext.isInGray() && MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "replaceSameTaskInstance the same download task url had in queue, url: %s", info.getModulerUrl());
            }
            DownloadCallback callback = (DownloadCallback) downloader.getCallback();
            // A queued task below by_hand is not reused for a request at by_hand or above.
            // Returning false makes the caller build a new task, and addDownloader then replaces
            // the old entry that has the same URL.
            if ((callback.downloadType.getValue() < DownloadType.by_hand.getValue() && type.getValue() >= DownloadType.by_hand.getValue())) {
                if (RuntimeContext.isInGray() && MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "replaceSameTaskInstance same url but different type to download, gid: %s", info.getGid());
                }
                return false;
            }
            // When the callback already holds this same instance, the method returns false, and
            // submitDownload goes on to build a new task for the URL.
            if (callback.gameInfo != info) {
                if (RuntimeContext.isInGray() && MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "replaceSameTaskInstance same url but different instance, gid: %s, old: %s, new: %s",
                            info.getGid(), callback.gameInfo.hashCode(), info.hashCode());
                }
                // Kvo follows the current task's info, so when this is the current task the
                // binding moves from the old instance to the new one before the swap.
                if (downloadingTask == downloader) {
                    unwatchGameInfo(callback.gameInfo);
                    watchGameInfo(info);
                }
                callback.gameInfo = info;
                return true;
            }
        }
        return false;
    }

    /**
     * 游戏下载成功后的处理
     *
     * @param info 游戏详情数据
     */
    private void onGameDownloaded(@NonNull final BasicGameInfo info) {
        // Both sides are parsed with safeParseInt. Example: stored 12 and new 13 gives 12 < 13, so
        // the directory is cleaned; stored 13 and new 13 does not clean unless the game is gray.
        long parsedInt = StringUtils.safeParseInt(info.getModulerVer());
        long storedLatestVersion = StringUtils.safeParseInt(GameVersion.INSTANCE.getModulerVer(info.gid));
        boolean isClearPath = GameVersion.INSTANCE.isGrayGame(info.getGid()) || storedLatestVersion < parsedInt;

        //灰度包或版本更新时清理游戏目录中的其他包
        if (isClearPath) {
            GameVersion.INSTANCE.updateGameInfo(info);
        }

        if (YYTaskExecutor.isMainThread()) {
            notifyDownloadFinish(info);
            if (isClearPath) {
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //删除gameDir下面多余的包
                        YYFileUtils.removeDirFiles(GameDownloadUtils.getGameDir(info), new String[]{GameDownloadUtils.getGameFilePath(info)});
                    }
                });
            }
        } else {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadFinish(info);
                }
            });

            if (isClearPath) {
                //删除gameDir下面多余的包
                YYFileUtils.removeDirFiles(GameDownloadUtils.getGameDir(info), new String[]{GameDownloadUtils.getGameFilePath(info)});
            }
        }
    }

    @UiThread
    private void notifyDownloadFinish(@NonNull BasicGameInfo info) {
        info.downloadInfo.setState(GameDownloadInfo.DownloadState.download_finish);
        unwatchGameInfo(info);

        Notification notification = Notification.obtain(NotificationIdDef.GAME_DOWNLOAD_FINISH);
        info.waitDownloadGames = countDownloaders();
        notification.extObj = info;
        NotificationCenter.getGlobalInstance().notify(notification);

        GameReportV1.Companion.reportGameDownload(info.gid, info.patchInfo.isPatch ? "2" : "1", 0L, "0");
    }

    /**
     * Codes 3, -2, -3 and -4 are ignored here; they are the same codes DownloadCallback.onError
     * does not treat as failures. Code 4 also deletes the whole game directory in the background.
     * The UI update is posted as an idle main-thread runnable, so the state and notification
     * change only after pending main-thread work.
     */
    private void onDownloadError(@NonNull final BasicGameInfo info, final int code, final String msg) {
        if (code != 3 && code != -2 && code != -4 && code != -3) {
            if (code == 4) {
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //删除游戏目录
                        FileUtils.delete(GameDownloadUtils.getGameDir(info));
                    }
                });
            }
            YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadError(info, code, msg);
                }
            });
        }
    }

    @UiThread
    private void notifyDownloadError(@NonNull BasicGameInfo gameInfo, int downloadErrCode, String downloadErrInfo) {
        gameInfo.downloadInfo.downloadErrCode = downloadErrCode;
        gameInfo.downloadInfo.downloadErrInfo = downloadErrInfo;
        gameInfo.downloadInfo.setState(GameDownloadInfo.DownloadState.download_fail);
        unwatchGameInfo(gameInfo);

        Notification notification = Notification.obtain(NotificationIdDef.GAME_DOWNLOAD_ERROR);
        DownloadGameErrorInfo downloadGameErrorInfo = new DownloadGameErrorInfo();
        downloadGameErrorInfo.gameInfo = gameInfo;
        downloadGameErrorInfo.code = downloadErrCode;
        downloadGameErrorInfo.msg = downloadErrInfo;

        notification.extObj = downloadGameErrorInfo;
        NotificationCenter.getGlobalInstance().notify(notification);

        GameReportV1.Companion.reportGameDownload(gameInfo.gid, gameInfo.patchInfo.isPatch ? "2" : "1", 0L, String.valueOf(downloadGameErrorInfo.code));
    }

    private void notifyDownloadStart(@NonNull BasicGameInfo info) {
        Notification notification = Notification.obtain(NotificationIdDef.GAME_DOWNLOAD_START);
        notification.extObj = info;
        NotificationCenter.getGlobalInstance().notify(notification);
    }

    private void notifyDownloadPause() {
        Notification notification = Notification.obtain(NotificationIdDef.GAME_DOWNLOAD_PAUSE);
        NotificationCenter.getGlobalInstance().notify(notification);
    }

    /**
     * extObj is the count of queued by_hand and no_pause tasks, boxed as an Integer.
     */
    private void notifyRestartAll() {
        Notification notification = Notification.obtain(NotificationIdDef.GAME_DOWNLOAD_RESTART_ALL);
        notification.extObj = countDownloaders();
        NotificationCenter.getGlobalInstance().notify(notification);
    }

    /**
     * The state moves to downloading on the first progress call. The total is written only when it
     * differs, so repeated progress calls rewrite only the progress value.
     */
    private void onProgress(@NonNull BasicGameInfo info, long totalSize, long curSize) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("GameDL", "onProgress gid: %s, info hashCode: %s", info.getGid(), info.hashCode());
        }
        if (info.downloadInfo.getState() != GameDownloadInfo.DownloadState.downloading) {
            info.downloadInfo.setState(GameDownloadInfo.DownloadState.downloading);
        }

        if (info.downloadInfo.getTotalBytes() != totalSize) {
            info.downloadInfo.setTotalBytes(totalSize);
        }

        info.downloadInfo.setProgress(curSize);
    }

    /**
     * Under the Dev or Test environment setting, the host of the package URL is swapped for a
     * fixed host. String.replace swaps every occurrence of the host text, not only the host part.
     * A URL that URI cannot parse, or one without a host, throws inside the try and is returned
     * unchanged.
     */
    private String getDownloadUrl(BasicGameInfo info) {
        String downloadUrl = info.getModulerUrl();

        if (EnvSettings.instance().getGameDownloadUriSettingValue() == EnvSettingType.Dev) {
            String test_host = "dev-packages.example";
            try {
                URI uri1 = new URI(downloadUrl);
                downloadUrl = downloadUrl.replace(uri1.getHost(), test_host);
            } catch (Exception ex) {
                MLog.error("GameDL", ex);
            }
        } else if (EnvSettings.instance().getGameDownloadUriSettingValue() == EnvSettingType.Test) {
            String test_host = "test-packages.example";
            try {
                URI uri1 = new URI(downloadUrl);
                downloadUrl = downloadUrl.replace(uri1.getHost(), test_host);
            } catch (Exception ex) {
                MLog.error("GameDL", ex);
            }
        }

        return downloadUrl;
    }

    /**
     * Builds and queues one Downloader. The steps run in this order: drop a silent request while a
     * patch is being applied; use a pre-downloaded package when present; decide between a patch
     * and the full package; reject non-web zip URLs; pick the URL; configure the builder; add the
     * task to downloaders; start it if nothing pauses it. It is reached from submitDownload, from
     * main-thread posts after a failed pre-download and from patch and error callbacks. It returns
     * true when a task was queued or a pre-downloaded file is being handled.
     */
    private synchronized boolean doSubmitDownload(final DownloadType type, @NonNull final BasicGameInfo info, int priority) {

        //检查是否在补丁包中
        if (info.patchInfo.isPatch && info.patchInfo.patching && type == DownloadType.silent) {
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("FTPatch", "patching gid: %s", info.getGid());
            }
            return false;
        }

        // With pre-download enabled and a package already in the pre-download directory, a request
        // that is itself a pre-download is treated as done. Any other request hands the file to
        // handleExistPackage, which always returns true and does the md5 check and move in the
        // background.
        if (PreDownloadConfig.isEnabled() && isPackageExists(info)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "already pre downloaded complete file." + " isPreDownload :" + info.downloadInfo.isPreDownload);
            }
            if (info.downloadInfo.isPreDownload) {
                return true;
            }
            boolean handleSuccess = handleExistPackage(info, type, priority);
            if (handleSuccess) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "handleExistPkg success.");
                }
                return true;
            }
        }

        boolean isAlreadyDownload = GameVersion.INSTANCE.isAlreadyDownloaded(info.gid);
        String gameVersion = GameVersion.INSTANCE.getModulerVer(info.gid);
        String gameMd5 = GameVersion.INSTANCE.getModulerMd5(info.gid);
        boolean grayGame = GameVersion.INSTANCE.isGrayGame(info.gid);
        // A patch is used only when some version is already on disk, the game is not gray and no
        // earlier patch attempt failed. patchError is set when a patch download or patch
        // application fails, and it is cleared below when a full package is submitted.
        info.patchInfo.isPatch = !grayGame && isAlreadyDownload && !info.patchInfo.patchError;
        if (RuntimeContext.isInGray() && FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTPatch", "isAlreadyDownload = " + isAlreadyDownload + "info.isPatch = " + info.patchInfo.isPatch + "  info.gid = " + info.getGid() + " version = " + gameVersion + " md5 = " + gameMd5 + " grayGame = " + grayGame);
        }
        String strUrl = info.getModulerUrl();

        // Packages for non-web GameInfo must not be zip files; error 102 is posted and nothing is
        // queued.
        if (!StringUtils.isEmpty(strUrl) && strUrl.endsWith(".zip") && info instanceof GameInfo && !((GameInfo) info).isWebGame()) {
            MLog.info("GameDL", "can not download the zip package!!has update to lua,use the pkg package,gameinfo:%s", info);
            onDownloadError(info, 102, "url is zip package");
            return false;
        }
        //检查是否为调试网页游戏
        strUrl = RemoteGameDebugService.Companion.replaceDownloadUrl(strUrl, info.getGid());
        boolean useRemoteDebugUrl = false;
        if (StringUtils.isEmpty(strUrl)) {
            strUrl = getDownloadUrl(info);
        } else {
            useRemoteDebugUrl = true;
        }

        if (RuntimeContext.isInGray()) {
            MLog.debug("GameDL", "type: %s, priority: %s, downloadUrl: %s!", type, priority, strUrl);
        }

        if (TextUtils.isEmpty(strUrl)) {
            MLog.error("GameDL", "downloadUrl: %s is empty, game info : %s", strUrl, info);
            return false;
        }

        //补丁包的url不为空则用补丁的地址下载,为空则下载完整包
        if (info.patchInfo.isPatch) {
            String patchUrl = getPatchUrl(info);
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("FTPatch", "patchUrl = " + patchUrl);
            }
            info.patchInfo.patching = true;
            if (StringUtils.isEmpty(patchUrl)) {
                info.patchInfo.isPatch = false;
                info.patchInfo.patching = false;
            } else {
                strUrl = patchUrl;
            }
        } else {
            info.patchInfo.patchError = false;
        }
        // Pre-downloads go to the shared pre-download directory, which is where isPackageExists
        // and handleExistPackage look for the package file later.
        String mPath = info.downloadInfo.isPreDownload ? GameDownloadUtils.getPreDownloadDir() : GameDownloadUtils.getGameDir(info);
        String fileName = info.patchInfo.isPatch ? GameDownloadUtils.getPatchFileName(info) : GameDownloadUtils.getPackageFileName(info);


        if (RuntimeContext.sIsDebuggable) {
            MLog.debug("GameDL", "submit dowanloder url:%s,fileParentPath:%s,fileName:%s,type:%d", strUrl, mPath, fileName, type.getValue());
            if (info.patchInfo.isPatch)
                FeatureLog.d("FTPatch", "fileName = " + fileName);
        }
        Downloader.Builder bob = new Downloader.Builder(strUrl, mPath, fileName);
        bob.setPriority(priority);
        bob.setSupportContinueTransfer(true);
        bob.setTaskGroup(DownloadBussinessGroup.GAME_PACKAGE);
        if (info instanceof GameInfo) {
            bob.setTaskSubGroup(String.valueOf(((GameInfo) info).getGameMode()));
        }
        //非补丁包且非调试地址时校验md5
        if (!info.patchInfo.isPatch && !useRemoteDebugUrl) {
            if (RuntimeContext.sIsDebuggable)
                FeatureLog.d("FTPatch", "check md5  url = " + info.getModulerUrl() + "  md5 = " + info.getModulerMd5());
            bob.setFileEtagCheckContent("md5", info.getModulerMd5());
        } else {
            if (!info.patchInfo.isPatch && useRemoteDebugUrl) {
                if (RuntimeContext.sIsDebuggable)
                    FeatureLog.d("FTPatch", "not check md5  url = " + info.getModulerUrl() + "  md5 = " + info.getModulerMd5());
            }
        }

        bob.setCallBack(new DownloadCallback(info, type, priority));
        // Patch tasks get one retry and their own task group. When a patch download still fails,
        // onError falls back to a full package.
        if (info.patchInfo.isPatch) {
            bob.setMaxRetryTimes(1);
            bob.setTaskGroup(DownloadBussinessGroup.GAME_PACKAGE_PATCH);
        }

        bob.setDownloadType(type.getValue());

        // Silent tasks are throttled by getSilentSpeedLimit and report progress with interval -1.
        // Other types get -1 for the speed limit and a progress interval of 50.
        if (type == DownloadType.silent) {//静默下载  //点击下载
            bob.setTaskSpeedLimitPerMicsecondValue(getSilentSpeedLimit());
            bob.setProgressInterval(-1);
        } else {
            bob.setTaskSpeedLimitPerMicsecondValue(-1);
            bob.setProgressInterval(50);
        }
        final Downloader downloader = bob.build();
        // downloadType and mIsPatch are also set on the built object; pauseAllDownloaders and
        // onComplete read them back.
        downloader.downloadType = type.getValue();
        downloader.mIsPatch = info.patchInfo.isPatch;
        //添加新下载器
        addDownloader(type, downloader);

        // The task starts right away only when no pause reason exists or it is no_pause. Otherwise
        // it waits in its list for resumeAllDownloaders.
        if (canDownloadNow(type)) {
            //开始下载
            downloader.start();
            if (!MLog.isLogLevelAboveDebug())
                MLog.debug("GameDL", "mDownloadingType: %s, type: %s, mDownloadingTask: %s, downloader: %s",
                        getDownloadingType(), type, downloadingTask, downloader);
            // When a by_hand-level task starts while a different silent task is current, the
            // silent task is deleted on a background thread after a delay of 100. The condition is
            // checked again at that point, because onStart may have changed downloadingTask in the
            // meantime.
            if (shouldPauseForSilent(type, downloader)) {
                //之前下载的是静默任务   如果现在下载的是手工下载  静默下载要停掉
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldPauseForSilent(type, downloader)) {
                            Downloader d = downloadingTask;
                            if (!MLog.isLogLevelAboveDebug())
                                MLog.debug("GameDL", "delete d: %s", d);
                            if (d != null) {
                                d.delete();
                            }
                        }
                    }
                }, 100);
            }
        }
        return true;
    }

    /**
     * Looks only in the pre-download directory, not in the game directory.
     */
    private boolean isPackageExists(BasicGameInfo info) {
        String packagePath = getPackagePath(info);
        return YYFileUtils.isFileExisted(packagePath);
    }

    /**
     * The parts are joined by plain concatenation, with no separator added.
     */
    private String getPackagePath(BasicGameInfo info) {
        return (GameDownloadUtils.getPreDownloadDir() + GameDownloadUtils.getPackageFileName(info));
    }

    /**
     * Returns true immediately; the work runs on a background thread. When the file's md5 matches,
     * the file is renamed into the game directory, then marked complete and finished on the main
     * thread. A failed rename, an exception or an md5 mismatch goes to onPreparePackageFail, which
     * deletes the file and resubmits a normal download.
     */
    private boolean handleExistPackage(final BasicGameInfo info, final DownloadType type, final int priority) {
        final File existFile = new File(getPackagePath(info));
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "handleExistPkg() -> existFile:" + existFile.getAbsolutePath());
        }
        YYTaskExecutor.execute(() -> {
            String md5 = MD5Utils.fileMd5(existFile);
            // This is a case-insensitive suffix match: an expected value "xxABC" and a computed
            // "abc" count as equal.
            boolean equals = StringUtils.endsWithIgnoreCase(info.getModulerMd5(), md5);
            if (equals) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "handleExistPkg() -> md5 equals.");
                }
                try {
                    File targetFile = new File(GameDownloadUtils.getGameDir(info)
                            + GameDownloadUtils.getPackageFileName(info));
                    // The game directory and an empty target file are created when absent, before
                    // the rename.
                    if (!targetFile.exists()) {
                        YYFileUtils.createDir(GameDownloadUtils.getGameDir(info), false);
                        targetFile.createNewFile();
                    }

                    boolean ret = existFile.renameTo(targetFile);

                    if (ret) {
                        YYTaskExecutor.postToMainThread(() -> {
                            info.downloadInfo.setState(DownloadState.download_complete);
                            onGameDownloaded(info);
                        });
                        // The success result is reported right after the main-thread work is
                        // posted, so it can arrive before that work runs.
                        PreDownloadReporter.INSTANCE.reportUsePreDownloadResult(info.gid, info.getModulerVer(), 0L);
                    } else {
                        onPreparePackageFail(info, existFile, type, priority, PreDownloadError.MOVE_FILE_ERROR.getCode());
                    }
                } catch (Exception e) {
                    MLog.error("GameDL", "handleExistPkg() -> copyFile failed," + e);
                    onPreparePackageFail(info, existFile, type, priority, PreDownloadError.MOVE_FILE_ERROR.getCode());
                }
            } else {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "handleExistPkg() -> md5 not equals.");
                }
                onPreparePackageFail(info, existFile, type, priority, PreDownloadError.MD5_NOT_EQUALS.getCode());
            }
        });
        return true;
    }

    /**
     * Deleting the file first means isPackageExists is false on the resubmit, so doSubmitDownload
     * takes the normal download path instead of looping back here.
     */
    private void onPreparePackageFail(BasicGameInfo info, File existFile, DownloadType type, int priority, int errorCode) {
        YYFileUtils.delete(existFile);
        YYTaskExecutor.postToMainThread(() -> doSubmitDownload(type, info, priority));
        PreDownloadReporter.INSTANCE.reportUsePreDownloadResult(info.gid, info.getModulerVer(), errorCode);
    }

    /**
     * A per-task callback holding the game info, type and priority the task was submitted with.
     * replaceSameTaskInstance and updateWatchedInfo can swap gameInfo for a newer instance of the
     * same game, so progress and results update the latest instance.
     */
    private class DownloadCallback implements IDownloadCallback {

        BasicGameInfo gameInfo;
        String fullPath;
        String parentPath;
        String filePath;
        DownloadType downloadType;
        int priority;

        DownloadCallback(BasicGameInfo gameInfo, DownloadType type, int priority) {
            this.gameInfo = gameInfo;
            this.downloadType = type;
            this.priority = priority;
            // The paths are fixed at construction from the patch flag at that moment. fullPath
            // appears only in logs, while parentPath and filePath locate the patch file for
            // startPatch.
            this.fullPath = GameDownloadUtils.getPackageFilePath(gameInfo);
            this.parentPath = GameDownloadUtils.getGameDir(gameInfo);
            this.filePath = gameInfo.patchInfo.isPatch ? GameDownloadUtils.getPatchFileName(gameInfo) : GameDownloadUtils.getPackageFileName(gameInfo);
        }

        @Override
        public void onComplete(Downloader downloader) {
            downloader.mIsComplete = true;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "onComplete downloader: %s,  fullPath: %s, url: %s", downloader, fullPath, gameInfo.getModulerUrl());
            }

            onDownloadFinishedRemove(downloader);

            gameInfo.downloadInfo.setState(GameDownloadInfo.DownloadState.download_complete);
            //在补丁的情况下走补丁流程

            if (downloader.mIsPatch) {
                startPatch(parentPath, filePath, gameInfo, downloadType, priority);
            } else if (!gameInfo.downloadInfo.isPreDownload) {
                onGameDownloaded(gameInfo);
            }

            if (gameInfo.downloadInfo.isPreDownload) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "preDownload success." + "file path:" + filePath);
                }
                PreDownloadReporter.INSTANCE.reportPreDownloadResult(gameInfo.gid, gameInfo.getModulerVer(), 0L);
            }
            Long start = startTimes.remove(gameInfo.getGid());
            if (start != null) {
                long interval = Math.abs(System.currentTimeMillis() - start);
                GameDownloadStat.reportLoadSuccess(gameInfo.getGid(), downloadType, interval, gameInfo.downloadInfo.isPreDownload);
            }
        }

        @Override
        public void onError(Downloader downloader, int errorType, String errorInfo) {
            boolean isSpaceError = false;
            if (errorInfo != null && errorInfo.contains("write failed: ENOSPC")) {
                isSpaceError = true;
            }
            if (errorType == 3 || errorType == -2 || errorType == -4 || errorType == -3) {
                replaceSameTaskInstance(gameInfo, downloadType);
                if (isSameDownloader(downloadingTask, downloader)) {
                    watchGameInfo(gameInfo);
                }
                if (isSpaceError) {
                    cancelAutoDownload();
                }
            } else {
                // 其他错误类型都是下载失败
                onDownloadFinishedRemove(downloader);
                MLog.error("GameDL", "onError downloader: %s, fullPath: %s, url: %s, errorType: %s, errorInfo: %s",
                        downloader, fullPath, gameInfo.getModulerUrl(), errorType, errorInfo);
                boolean isPatch = gameInfo.patchInfo.isPatch;
                // Clearing isPatch and setting patchError before resubmitting makes
                // doSubmitDownload compute isPatch as false and queue the full package.
                gameInfo.patchInfo.isPatch = false;
                gameInfo.patchInfo.patchError = true;
                if (gameInfo.downloadInfo.isPreDownload) {
                    PreDownloadReporter.INSTANCE.reportPreDownloadResult(gameInfo.gid, gameInfo.getModulerVer(), errorType);
                }
                if (isPatch) {
                    if (FeatureLog.isLogLevelBlowInfo()) {
                        FeatureLog.i("FTPatch", "gameid = " + gameInfo.getGid() + " patch download onError url = " + downloader.getUrl());
                    }
                    doSubmitDownload(downloadType, gameInfo, priority);//补丁下载失败则重新下载完整包
                } else {
                    Long start = startTimes.remove(gameInfo.getGid());
                    if (start != null) {
                        long interval = Math.abs(System.currentTimeMillis() - start);
                        GameDownloadStat.reportLoadFail(gameInfo.getGid(), downloadType, interval, gameInfo.downloadInfo.isPreDownload);
                    }
                    onDownloadError(gameInfo, errorType, errorInfo);
                }
                if (isSpaceError) {
                    cancelAutoDownload();
                }
            }
        }

        @Override
        public void onProgressChange(Downloader downloader, long totalSize, long curSize) {
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug("GameDL", "onProgressChange %s, totalSize: %s, curSize: %s", downloader.getUrl(), totalSize, curSize);
            }
            onProgress(gameInfo, totalSize, curSize);
        }

        @Override
        public void onStart(Downloader downloader) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "onStart downloader: %s, mCanDownload: %b, type: %s, fullPath: %s, url: %s", downloader, pauseBusinesses.isEmpty(), downloadType, fullPath, gameInfo.getModulerUrl());
            }

            notifyDownloadStart(gameInfo);

            setDownloadingTask(downloader);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", " after setDownloadingTask mDownloadingType: %s, mDownloadingTask: %s", getDownloadingType(), downloadingTask);
            }
            if (!canDownloadNow(downloadType)) {
                downloader.delete();
                return;
            }
            GameDownloadStat.reportLoadStart(gameInfo.gid, downloadType, gameInfo.downloadInfo.isPreDownload);
            startTimes.put(gameInfo.getGid(), System.currentTimeMillis());
            if (gameInfo.downloadInfo.getState() != GameDownloadInfo.DownloadState.downloading) {
                gameInfo.downloadInfo.setState(GameDownloadInfo.DownloadState.download_start);
            }

            watchGameInfo(gameInfo);
        }
    }

    /**
     * Passes the stored package of the previously recorded version, whose path is built from the
     * gid and GameVersion's version, together with the info and the downloaded patch file, to
     * PatchApplier. On success the patch file is deleted and, unless this is a pre-download, so is
     * the old package before finishing. On failure the patch file is deleted, patchError is set
     * and a full package is resubmitted.
     */
    private void startPatch(String parentPath, String fileName, BasicGameInfo gameInfo, DownloadType type, int priority) {
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTPatch", "downloader.mIsPatch = true");
        }
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTPatch", "gameInfo.getModulerUrl()" + " = " + gameInfo.getModulerUrl());
        }
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTPatch", "gameInfo.getModulerMd5()" + " = " + gameInfo.getModulerMd5());
        }
        final String patchFile = parentPath + fileName;
        final String packageFile = GameDownloadUtils.getGameDir(gameInfo) + GameDownloadUtils.buildPackageFileName(gameInfo.getGid(), GameVersion.INSTANCE.getModulerVer(gameInfo.getGid()));
        PatchStatReporter.reportPatchStart(gameInfo.getGid());
        PatchApplier patch = new PatchApplier();
        patch.applyPatch(packageFile, gameInfo, patchFile, new PatchCallback() {
            @Override
            public void onPatchSuccess(BasicGameInfo info) {
                if (FeatureLog.isLogLevelBlowInfo()) {
                    FeatureLog.i("FTPatch", "gameid = " + info.getGid() + " patch onSucess");
                }
                PatchStatReporter.reportPatchSuccess(info.getGid());
                final File file = new File(patchFile);
                YYFileUtils.delete(file);

                // patching is cleared here but isPatch stays set, so notifyDownloadFinish reports
                // this download as a patch.
                info.patchInfo.patching = false;
                if (!info.downloadInfo.isPreDownload) {
                    final File pkg = new File(packageFile);
                    YYFileUtils.delete(pkg);

                    onGameDownloaded(info);
                }
            }

            @Override
            public void onPatchError(BasicGameInfo info, String desc) {
                if (FeatureLog.isLogLevelBlowInfo()) {
                    FeatureLog.i("FTPatch", "gameid = " + info.getGid() + " patch onError");
                }
                PatchStatReporter.reportPatchFailure(info.getGid(), desc);
                final File file = new File(patchFile);
                YYFileUtils.delete(file);
                info.patchInfo.isPatch = false;
                info.patchInfo.patchError = true;
                doSubmitDownload(type, info, priority);
            }
        });
    }

    /**
     * no_pause tasks may start even while a business pause is active.
     */
    private boolean canDownloadNow(DownloadType type) {
        return canDownload() || type == DownloadType.no_pause;
    }

    private boolean canDownload() {
        return pauseBusinesses.isEmpty();
    }

    /**
     * True when the current task is silent, the new request is at by_hand or above, and the two
     * tasks differ by identity and URL.
     */
    private boolean shouldPauseForSilent(DownloadType type, Downloader downloader) {
        return downloadingTask != null && getDownloadingType() == GameDownloadInfo.DownloadType.silent &&
                type.getValue() >= DownloadType.by_hand.getValue() && !isSameDownloader(downloadingTask, downloader);
    }

    /**
     * A queued task with the same URL, in any type list, is removed from the lists first; it is
     * not deleted. A resubmitted game therefore has one entry, under its newest type. Lists are
     * created lazily as CopyOnWriteArrayList.
     */
    private void addDownloader(GameDownloadInfo.DownloadType type, Downloader downloader) {
        if (downloader == null) {
            return;
        }
        Downloader oldDownloader = findSameUrlDownloader(downloader);
        if (oldDownloader != null) {//如果有相同的URL直接覆盖并删除原有的加入的downloader
            removeDownloaderByUrl(oldDownloader);
        }
        List<Downloader> list = downloaders.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            downloaders.put(type, list);  //没有任务列表 初始化列表
        }
        list.add(downloader);
    }

    private void removeDownloaderByUrl(Downloader downloader) {
        if (downloader == null) {
            return;
        }
        removeDownloadersByUrl(downloader.getUrl());
    }

    /**
     * Matches are collected during the scan and removed afterwards with a single removeAll per
     * list.
     */
    private void removeDownloadersByUrl(String url) {
        for (List<Downloader> list : downloaders.values()) {
            List<Downloader> deleteList = new ArrayList<>();
            for (Downloader downloader : list) {
                if (downloader != null && StringUtils.equal(downloader.getUrl(), url)) {
                    deleteList.add(downloader);
                }
            }
            list.removeAll(deleteList);
        }
    }

    private void setDownloadingTask(Downloader downloader) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameDL", "setDownloadingTask downloader: %s", downloader != null ? downloader.getUrl() : "");
        }
        this.downloadingTask = downloader;
    }

    /**
     * Clears downloadingTask when it is this task, by identity or by URL, and drops every queued
     * entry with its URL.
     */
    private void onDownloadFinishedRemove(Downloader downloader) {
        if (downloadingTask != null && isSameDownloader(downloadingTask, downloader)) {
            downloadingTask = null;
        }
        removeDownloaderByUrl(downloader);
    }

    /**
     * Works like onDownloadFinishedRemove but is keyed by URL, for callers that have only the URL.
     */
    private void cancelDownloadingTask(String url) {
        if (downloadingTask != null && StringUtils.equal(url, downloadingTask.getUrl())) {
            downloadingTask = null;
        }
        removeDownloadersByUrl(url);
    }

    /**
     * Identity is checked first, then URL equality, so two nulls count as the same and a single
     * null never does.
     */
    private boolean isSameDownloader(Downloader d1, Downloader d2) {
        if (d1 == d2) {
            return true;
        }
        if (d1 == null || d2 == null) {
            return false;
        }
        return StringUtils.equal(d1.getUrl(), d2.getUrl());
    }

    /**
     * Counts queued by_hand and no_pause tasks, treating a missing list as 0; silent tasks are not
     * counted. Example: two by_hand tasks and one no_pause task give 3.
     */
    private int countDownloaders() {
        List<Downloader> downloaders1 = downloaders.get(DownloadType.by_hand);
        List<Downloader> downloaders2 = downloaders.get(DownloadType.no_pause);

        List<Downloader> downloaders1Copy = downloaders1 != null ? new CopyOnWriteArrayList(downloaders1) : null;
        List<Downloader> downloaders2Copy = downloaders2 != null ? new CopyOnWriteArrayList(downloaders2) : null;

        int size1 = downloaders1Copy != null ? downloaders1Copy.size() : 0;
        int size2 = downloaders2Copy != null ? downloaders2Copy.size() : 0;

        return size1 + size2;
    }

    @Nullable
    private Downloader findSameUrlDownloader(Downloader downloader) {
        if (downloaders.isEmpty() || downloader == null) {
            return null;
        }
        String url = downloader.getUrl();
        for (List<Downloader> list : downloaders.values()) {
            for (Downloader dl : list) {
                if (dl != null && StringUtils.equal(dl.getUrl(), url)) {
                    return dl;
                }
            }
        }
        return null;
    }

    /**
     * Only infos whose recorded type is at by_hand or above are watched. The previously watched
     * info is unbound when it is a different instance. The current task's callback is pointed at
     * info when both share the game id, and Kvo is bound to info.downloadInfo so onState receives
     * its state changes.
     */
    private void watchGameInfo(BasicGameInfo info) {
        if (info.downloadInfo.downloadType.getValue() >= GameDownloadInfo.DownloadType.by_hand.getValue()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameDL", "watchGameInfo gid: %s", info.getGid());
            }

            BasicGameInfo old = getWatchedGameInfo();
            if (old != info) {
                if (old != null) {
                    Kvo.autoUnbindingFrom(old.downloadInfo, this);
                }
            }

            //如果实例改变, 要更新实例
            updateWatchedInfo(info);

            //观察新的实例
            Kvo.autoBindingTo(info.downloadInfo, this);
        }
    }

    /**
     * Unbinds only when info is the very instance held by the current task's callback; any other
     * instance is left bound.
     */
    private void unwatchGameInfo(BasicGameInfo info) {
        BasicGameInfo watchingGameInfo = getWatchedGameInfo();
        if (watchingGameInfo != null) {
            if (info == watchingGameInfo) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "unwatchGameInfo gid: %s", watchingGameInfo.getGid());
                }

                Kvo.autoUnbindingFrom(watchingGameInfo.downloadInfo, this);
            }
        }
    }

    @KvoMethodAnnotation(name = "state", sourceClass = GameDownloadInfo.class)
    public void onState(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        GameDownloadInfo target = (GameDownloadInfo) intent.source();
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("GameDL", "onState gid: %s,  state: %s, type: %s", target.gameId, target.getState(), target.downloadType);
        }

        BasicGameInfo task = getWatchedGameInfo();
        //在state 由下载中变成暂停时 要取消这个下载
        if ((intent.oldValue() == GameDownloadInfo.DownloadState.downloading || intent.oldValue() == GameDownloadInfo.DownloadState.download_start)
                && intent.newValue() == GameDownloadInfo.DownloadState.download_pause) {
            onDownloadError(task);
        }
    }

    /**
     * Debuggable builds always get 100 + 2 = 102. Otherwise the "slientdownloadlimit" setting,
     * which defaults to 100, is used only when it lies strictly between 20 and 1000. It is scaled
     * by 1024 / 1000 with integer division: for example 100 gives 102400 / 1000 = 102, and 500
     * gives 512. Values of 20 or less and 1000 or more leave -1, the same value non-silent tasks
     * pass.
     */
    private long getSilentSpeedLimit() {
        long silentDownloadLimitKBytesPS = -1;
        final int MIN_LIMIT = 20;
        final int MAX_LIMIT = 1000;
        final int DEFAULT_LIMIT = 100;
        if (RuntimeContext.sIsDebuggable) {
            silentDownloadLimitKBytesPS = DEFAULT_LIMIT + 2;
        } else {
            int limit = SettingFlags.getIntValue("slientdownloadlimit", DEFAULT_LIMIT);
            if (limit > MIN_LIMIT && limit < MAX_LIMIT) {
                silentDownloadLimitKBytesPS = limit * 1024 / 1000;
            }
        }
        return silentDownloadLimitKBytesPS;
    }

    /**
     * Points the current task's callback at info when the callback holds a different instance with
     * the same gid, so later callbacks update the instance now being watched.
     */
    private void updateWatchedInfo(BasicGameInfo info) {
        if (downloadingTask != null && downloadingTask.getCallback() instanceof DownloadCallback) {
            BasicGameInfo oldInfo = ((DownloadCallback) downloadingTask.getCallback()).gameInfo;
            if (oldInfo != info && StringUtils.equal(oldInfo.gid, info.gid)) {
                ((DownloadCallback) downloadingTask.getCallback()).gameInfo = info;
            }
        }
    }

    /**
     * Reads through the current task's callback, and returns null when there is no current task or
     * its callback is not a DownloadCallback.
     */
    private BasicGameInfo getWatchedGameInfo() {
        if (downloadingTask != null && downloadingTask.getCallback() instanceof DownloadCallback) {
            return ((DownloadCallback) downloadingTask.getCallback()).gameInfo;
        }
        return null;
    }

    /**
     * Returns null in the same cases as getWatchedGameInfo; callers compare the result with ==, so
     * the null is harmless there.
     */
    @Nullable
    private DownloadType getDownloadingType() {
        if (downloadingTask != null && downloadingTask.getCallback() instanceof DownloadCallback) {
            return ((DownloadCallback) downloadingTask.getCallback()).downloadType;
        }
        return null;
    }

    private void logDownloadEvent(String eventName) {
        if (RuntimeContext.sIsDebuggable) {
        }
    }

    @NonNull
    private String getPatchUrl(@NonNull BasicGameInfo basicGameInfo) {
        return PatchUrlBuilder.buildPatchUrl(basicGameInfo.getGid(), GameVersion.INSTANCE.getModulerMd5(basicGameInfo.getGid()), basicGameInfo.getModulerMd5());
    }

    /**
     * Returns early when nothing is queued. Otherwise it removes only the first queued entry
     * matching the full-package URL from its list, then resets the state to download_not and both
     * progress and total to zero. The Downloader object is only dropped from the list; no delete
     * is called on it and DownloadClient is not touched.
     */
    @Override
    public void cancelDownload(BasicGameInfo gameInfo) {
        if (gameInfo != null) {
            List<Downloader> downloaderList = null;
            Downloader mDownloader = null;
            if (downloaders.isEmpty()) {
                return;
            }
            String url = gameInfo.getModulerUrl();
            for (List<Downloader> mDownloaderList : downloaders.values()) {
                for (Downloader downloader : mDownloaderList) {
                    if (downloader != null && StringUtils.equal(downloader.getUrl(), url)) {
                        mDownloader = downloader;
                        downloaderList = mDownloaderList;
                        break;
                    }
                }
                if (null != mDownloader && null != downloaderList) {
                    break;
                }
            }
            if (null != mDownloader && null != downloaderList) {
                downloaderList.remove(mDownloader); //取消一个下载任务
                //需要改游戏的内部状态
                GameDownloadInfo downloadInfo = gameInfo.downloadInfo;
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameDL", "deleteDownloadAndRest ,match!!!,state:%s", downloadInfo.getState());
                }

                if (downloadInfo != null) {
                    downloadInfo.setState(GameDownloadInfo.DownloadState.download_not);
                    downloadInfo.setProgress(0);
                    downloadInfo.setTotalBytes(0);
                }
            }
        }
    }

    /**
     * Gives the same count as countDownloaders: queued by_hand plus no_pause tasks.
     */
    @Override
    public int getDownloadingCount() {
        return countDownloaders();
    }

    /**
     * Answers from GameVersion's record of a downloaded package, not from the queue of active
     * tasks.
     */
    @Override
    public boolean isGidDownloading(String gid) {
        return GameVersion.INSTANCE.isAlreadyDownloaded(gid);
    }
}
