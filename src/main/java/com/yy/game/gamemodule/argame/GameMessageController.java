/*
 * Runs one game video share at a time. openSharePage stores the parameters, starts copying the
 * clip on a worker thread and posts ObserveExportRunnable to the main thread, while showWindow
 * builds the window, the cover and the preview player. State is shared through the shareParam,
 * shareModel, shareWindow, previewPresent and preloadWrapper fields, which the static helpers
 * expose to the other pieces. A channel click is accepted only after the export has reached
 * EXPORT_DONE; it then uploads, publishes the post, shortens the link and hands the text to a
 * share. closePage tears down the player, the lifecycle registration and the window, in that
 * order.
 */
package com.yy.game.gamemodule.argame;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ToastUtils;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.argame.ui.GameVideoShareWindow;
import com.yy.game.msg.GameMessageIds;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.helper.ShortUrlUtil;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.share.base.BaseShareChannel;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IShareResultCallback;
import com.yy.socialplatformbase.data.ShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The AR game video share page (GameVideoShareController): a game sends
 * GameMessageIds.OPEN_PREVIEW_SHARE_PAGE with a ShareParam; the controller exports the recorded
 * clip to the app's movies folder, shows GameVideoShareWindow with the preview player
 * (VideoPreviewPresent: background music, combine with the AR background) and, when a channel is
 * picked, uploads video and cover (GameVideoShareModel), publishes the post, shortens the jump link
 * and shares the text on that channel.
 */
public class GameMessageController extends DefaultController implements GameShareCallback, VideoPreviewPresent.VideoPreviewCallback {

    private static final String TAG = "GameVideoShareController";

    /**
     * Export states of the share's video: 0 idle, 1 exporting, 2 done, -1 failed.
     */
    public static final int EXPORT_IDLE = 0;
    public static final int EXPORT_RUNNING = 1;
    public static final int EXPORT_DONE = 2;
    public static final int EXPORT_FAILED = -1;

    /**
     * The channels the page offers (in-app friends); the page's own post button adds 14.
     */
    private static final int[] SHARE_CHANNELS = {13};

    /**
     * One share: the upload model plus the export status of its video.
     */
    public static class ShareModel {
        public final GameVideoShareModel uploadModel = new GameVideoShareModel();
        public final MutableLiveData<Integer> exportStatus = new MutableLiveData<>();
        /**
         * Empty until the copy finishes. exportVideo sets it to the absolute copy path before
         * posting EXPORT_DONE, and onShareChannelClick refuses to share while it is empty.
         */
        String exportedPath = "";
    }

    /**
     * Created on the first showWindow and nulled before popping or on detach, so a non-null value
     * means the page is open.
     */
    private GameVideoShareWindow shareWindow;
    private ShareModel shareModel;
    private ShareParam shareParam;
    /**
     * previewPresent and preloadWrapper are created together in showWindow and released together
     * in closePage.
     */
    private VideoPreviewPresent previewPresent;
    private GamePreloadWrapper preloadWrapper;

    public GameMessageController(Environment environment) {
        super(environment);
        // Only this message id is registered. Both handlers ignore any other id, and any obj that
        // is not a ShareParam.
        registerMessage(GameMessageIds.OPEN_PREVIEW_SHARE_PAGE);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.what == GameMessageIds.OPEN_PREVIEW_SHARE_PAGE && msg.obj instanceof ShareParam) {
            openSharePage((ShareParam) msg.obj);
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg != null && msg.what == GameMessageIds.OPEN_PREVIEW_SHARE_PAGE && msg.obj instanceof ShareParam) {
            openSharePage((ShareParam) msg.obj);
            // The sync path reports TRUE to the sender once the page is opened; anything else goes
            // to the base controller.
            return Boolean.TRUE;
        }
        return super.handleMessageSync(msg);
    }

    /**
     * Starts a share: exports the clip in the background and shows the page on the main thread.
     */
    void openSharePage(ShareParam param) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "open share page %s", param);
        }
        shareParam = param;
        // A fresh model replaces any earlier one, so an older export's later results land on a
        // model the page no longer reads.
        shareModel = new ShareModel();
        // setValue updates LiveData synchronously and must be called on the main thread; the
        // worker in exportVideo uses postValue instead.
        shareModel.exportStatus.setValue(EXPORT_IDLE);
        // The combined clip is preferred; the raw preview clip is exported only when no combined
        // path is given.
        final String source = !TextUtils.isEmpty(param.getComPath()) ? param.getComPath() : param.getPreViewPath();
        // exportVideo sets EXPORT_RUNNING synchronously before returning, so the runnable posted
        // next sees at least that state.
        exportVideo(shareModel, source);
        YYTaskExecutor.postToMainThread(new ObserveExportRunnable(new ExportHost(this), source));
    }

    // ------------------------------------------------------------------ statics used by the pieces

    /**
     * Shows the page for the video at path: pushes the window (once), the channels, the cover,
     * and starts the preview.
     */
    public static void showShareMsg(GameMessageController ctrl, String path) {
        ctrl.showWindow(path);
    }

    public static GameVideoShareWindow getShareWindow(GameMessageController ctrl) {
        return ctrl.shareWindow;
    }

    public static ShareModel getShareModel(GameMessageController ctrl) {
        return ctrl.shareModel;
    }

    public static boolean isShowingWindow(GameMessageController ctrl) {
        // True only while the share window exists and is the window manager's current window;
        // false once another window is pushed on top of it.
        return ctrl.shareWindow != null && ctrl.getCurrentWindow() == ctrl.shareWindow;
    }

    /**
     * The clip could not be exported: nothing can be shared, so the page closes.
     */
    public static void onCreateVideoFail(GameMessageController ctrl, String path) {
        MLog.error(TAG, "create video failed: %s", path);
        // The window may already be gone, so it is only touched while still referenced.
        if (ctrl.shareWindow != null) {
            ctrl.shareWindow.hideLoading();
            ctrl.shareWindow.hideStatus();
        }
        ctrl.closePage();
    }

    /**
     * Shares the text (with the short link) and the exported video on the channel.
     */
    public static void share(GameMessageController ctrl, int channelId, String text) {
        IIntlShareService shareService = ctrl.getServiceManager().getService(IIntlShareService.class);
        if (shareService == null) {
            MLog.error(TAG, "no share service");
            return;
        }
        ShareModel model = ctrl.shareModel;
        ShareParam param = ctrl.shareParam;
        // A missing model or missing parameters give empty video and image paths rather than
        // aborting. The image is the cover path from ShareParam, not an uploaded cover URL.
        ShareData data = ShareData.builder()
                .text(text)
                .videoPath(model != null ? model.exportedPath : "")
                .imgPath(param != null ? param.getCoverPath() : "")
                .build();
        // The result is only logged; the page is neither updated nor closed here.
        shareService.share(channelId, data, new IShareResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "share result channel=%d code=%d msg=%s", channelId, code, msg);
                }
            }
        });
    }

    // ------------------------------------------------------------------ page

    private void showWindow(String path) {
        // The window, its channel list and the push happen only once per open page. Later calls
        // reuse the window and just refresh the cover, the progress and the preview.
        if (shareWindow == null) {
            shareWindow = new GameVideoShareWindow(mContext, this);
            List<BaseShareChannel> channels = new ArrayList<>();
            for (int id : SHARE_CHANNELS) {
                channels.add(new BaseShareChannel(id, ""));
            }
            shareWindow.setShareChannels(channels);
            mWindowMgr.pushWindow(shareWindow, true);
        }
        if (shareParam != null) {
            shareWindow.loadPreviewImage(shareParam.getCoverPath());
        }
        Integer status = shareModel != null ? shareModel.exportStatus.getValue() : null;
        // Progress is reset to 0 only while the export still runs; a finished or failed export
        // leaves the loading view as it is.
        if (status != null && status == EXPORT_RUNNING) {
            shareWindow.setLoadingProgress(0);
        }
        // The preload wrapper is registered with the game center once per preview presenter and
        // unregistered in closePage, so repeated showWindow calls never register twice.
        if (previewPresent == null) {
            previewPresent = new VideoPreviewPresent(this);
            preloadWrapper = new GamePreloadWrapper(new PreloadHost(previewPresent));
            IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
            if (center != null) {
                center.registerGameLifecycle(preloadWrapper);
            }
        }
        // With parameters, the preview uses the preview, combined and background sound paths. Only
        // without them does the path argument play alone, with no combined clip or sound.
        if (shareParam != null) {
            previewPresent.startPreview(shareParam.getPreViewPath(), shareParam.getComPath(), shareParam.getBgSoundPath());
        } else if (!TextUtils.isEmpty(path)) {
            previewPresent.startPreview(path, "", "");
        }
    }

    /**
     * Each step checks and then nulls its field, so a second call (for example from onWindowDetach
     * after onBackClick) repeats nothing.
     */
    private void closePage() {
        if (previewPresent != null) {
            previewPresent.destroyPlayer();
            previewPresent = null;
        }
        if (preloadWrapper != null) {
            IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
            if (center != null) {
                center.unRegisterGameLifecycle(preloadWrapper);
            }
            preloadWrapper = null;
        }
        if (shareWindow != null) {
            AbstractWindow window = shareWindow;
            // The field is cleared before popWindow so that onWindowDetach, which compares against
            // shareWindow, does not run closePage a second time for this window.
            shareWindow = null;
            mWindowMgr.popWindow(true, window);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        // When the window leaves by other means, the field is cleared first. closePage then only
        // releases the player and the lifecycle registration and does not pop the already detached
        // window.
        if (window != null && window == shareWindow) {
            shareWindow = null;
            closePage();
        }
    }

    // ------------------------------------------------------------------ export

    /**
     * Copies the clip into the app's movies folder (status 1 → 2, or -1 on failure) and lets the
     * media scanner know about it.
     */
    private void exportVideo(final ShareModel model, final String source) {
        // Set on the calling thread before the worker starts; all later changes come from the
        // worker through postValue.
        model.exportStatus.setValue(EXPORT_RUNNING);
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty or missing source, or a path that is a directory, fails at once with
                // EXPORT_FAILED.
                File src = TextUtils.isEmpty(source) ? null : new File(source);
                if (src == null || !src.isFile()) {
                    MLog.error(TAG, "export: no video at %s", source);
                    model.exportStatus.postValue(EXPORT_FAILED);
                    return;
                }
                Context context = mContext;
                // The external app-specific movies folder is preferred. When external storage is
                // unavailable, the copy falls back to files/movies in internal storage.
                File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
                if (dir == null) {
                    dir = new File(context.getFilesDir(), "movies");
                }
                if (!dir.exists() && !dir.mkdirs()) {
                    model.exportStatus.postValue(EXPORT_FAILED);
                    return;
                }
                // The time prefix keeps repeated exports of the same clip apart: clip.mp4 copied
                // at millis t becomes game_t_clip.mp4.
                File dst = new File(dir, "game_" + System.currentTimeMillis() + "_" + src.getName());
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    // Copies in 16 KB chunks until read reports the end of the stream.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    MLog.error(TAG, "export failed: %s", e.toString());
                    // A half-written copy is removed so no broken file stays behind.
                    dst.delete();
                    model.exportStatus.postValue(EXPORT_FAILED);
                    return;
                }
                // The path is stored before EXPORT_DONE is posted, so a click that sees DONE also
                // finds a path.
                model.exportedPath = dst.getAbsolutePath();
                MediaScannerConnection.scanFile(context, new String[]{dst.getAbsolutePath()}, null, MediaScanListener.INSTANCE);
                model.exportStatus.postValue(EXPORT_DONE);
                // Window work goes back to the main thread. The window may have closed meanwhile,
                // hence the null check.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareWindow != null) {
                            shareWindow.hideLoading();
                        }
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ GameShareCallback

    @Override
    public void onShareChannelClick(final BaseShareChannel channel) {
        // Model and parameters are captured here, so the upload callbacks keep using this share
        // even if a new openSharePage replaces the fields.
        final ShareModel model = shareModel;
        final ShareParam param = shareParam;
        if (model == null || param == null || channel == null) {
            return;
        }
        Integer status = model.exportStatus.getValue();
        // Both the DONE status and a non-empty path are required. While exporting, after a
        // failure, or before any value is set, the user gets a toast instead.
        if (status == null || status != EXPORT_DONE || TextUtils.isEmpty(model.exportedPath)) {
            ToastUtils.showToast(mContext, "The video is not ready yet", Toast.LENGTH_SHORT);
            return;
        }
        if (shareWindow != null) {
            shareWindow.showStatusLoading();
        }
        // The click time goes to ShareUrlCallback together with the share text and the channel.
        final long start = System.currentTimeMillis();
        model.uploadModel.uploadVideo(model.exportedPath, param, new UploadResultCallback() {
            @Override
            public void onSuccess(String videoUrl, String coverUrl) {
                // Publishes the post first, then shortens the link. The inner jump link wins; the
                // uploaded video URL is used only when none is given.
                model.uploadModel.shareVideo(param);
                String link = !TextUtils.isEmpty(param.getInnerJumpLink()) ? param.getInnerJumpLink() : videoUrl;
                ShortUrlUtil.getShortUrl(link, new ShareUrlCallback(start, buildShareText(param), GameMessageController.this, channel));
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure UI runs on the main thread and leaves the page open, so the user can
                // pick a channel again.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareWindow != null) {
                            shareWindow.hideStatus();
                        }
                        ToastUtils.showToast(mContext, "Upload failed, please retry", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private String buildShareText(ShareParam param) {
        String name = param.getGameId();
        IGameInfoService infoService = getServiceManager().getService(IGameInfoService.class);
        GameInfo info = infoService != null ? infoService.getGameInfoByGid(param.getGameId()) : null;
        if (info != null && !TextUtils.isEmpty(info.getGname())) {
            name = info.getGname();
        }
        return param.getScore() > 0 ? "I scored " + param.getScore() + " in " + name + ", come and play!"
                : "Come and play " + name + " with me!";
    }

    @Override
    public ShareParam getShareParam() {
        return shareParam;
    }

    @Override
    public void onBackClick(Boolean fromButton) {
        closePage();
    }

    @Override
    public void onPreviewClick() {
        // Does nothing before the preview presenter exists or after closePage.
        if (previewPresent != null) {
            previewPresent.togglePreview();
        }
    }

    @Override
    public void onPlayClick() {
        // The play button behaves exactly like tapping the preview.
        onPreviewClick();
    }

    // ------------------------------------------------------------------ VideoPreviewCallback

    @Override
    public ViewGroup getContainer() {
        // Returns null while no share window is held.
        return shareWindow != null ? shareWindow.getPreviewContainer() : null;
    }

    @Override
    public void onPlayStart() {
        updatePlayStatus(true);
    }

    @Override
    public void onPlayComplete() {
        updatePlayStatus(false);
    }

    private void updatePlayStatus(final boolean playing) {
        // Play state changes are applied on the main thread and dropped if the window has closed
        // by then.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (shareWindow != null) {
                    shareWindow.updatePlayStatus(playing);
                }
            }
        });
    }
}
