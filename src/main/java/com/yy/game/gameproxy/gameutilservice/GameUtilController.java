/*
 * Bridges game-side requests to app services. It stores and reads per-user key/value records in a
 * local database, downloads files to a given path, and fetches resized images as PNG bytes. Each
 * request answers asynchronously through one of the notify* methods. Those methods pack the result
 * into parameters and push it to the game through the callback proxy from GameProxyController.
 * Storage work and image encoding run on YYTaskExecutor, while download results arrive through the
 * downloader's callbacks.
 */
package com.yy.game.gameproxy.gameutilservice;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.GameSaveDataDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.dowload.DownloadBussinessGroup;
import com.yy.appbase.service.IDBService;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.game.gameproxy.GameProxyController;
import com.yy.game.gameproxy.GameProxyDef;
import com.yy.game.porxy.ProxyContext;
import com.yy.game.porxy.proxy.GameUtilService;

import downloader.Downloader;
import downloader.IDownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已废弃
 * 工具类，用于数据存储、文件下载、图片数据获取等功能
 */
@Deprecated
public class GameUtilController extends GameProxyController implements GameUtilService {

    private static final String TAG = "LuaGameUtilController";

    /**
     * Registers with the global notification center for the startup-finished event, so that event
     * reaches notify.
     */
    public GameUtilController(Environment environment, ProxyContext proxyContext) {
        super(environment, proxyContext);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS, this);
    }

    /**
     * Every notification goes to the base controller first.
     */
    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS) {
        }
    }

    @Override
    public void saveDataToLocal(final String context, final String key, final String data) {
        // An empty key is rejected before any work is queued, and this path returns without
        // sending appSaveLocalDataCallback, so the caller gets no reply.
        if (StringUtils.isEmpty(key)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "gameSaveDataToLocal fail,key is empty");
            }
            return;
        }
        // Database access runs on the task executor. The login, service and box checks all happen
        // there, and each failing check ends with a success=false callback.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A uid of zero or below stops the save, because the box is fetched for the
                // current user.
                if (AccountUtil.getUid() <= 0) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameSaveDataToLocal fail,user not login,context:%s, key:%s, value:%s",
                                context, key, data);
                    }
                    notifySaveLocalDataCallback(context, key, false);
                    return;
                }
                final IDBService iDBService = getServiceManager().getService(IDBService.class);
                if (iDBService == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameSaveDataToLocal fail,db null,context:%s, key:%s, value:%s",
                                context, key, data);
                    }
                    notifySaveLocalDataCallback(context, key, false);
                    return;
                }
                // boxForCurUser scopes records to the current user, and a null box is reported as
                // a failure.
                final MyBox<GameSaveDataDBBean> mMybox = iDBService
                        .<GameSaveDataDBBean>boxForCurUser(GameSaveDataDBBean.class);
                if (mMybox == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameSaveDataToLocal fail,mybox null,context:%s, key:%s, value:%s",
                                context, key, data);
                    }
                    notifySaveLocalDataCallback(context, key, false);
                    return;
                }
                // Each save builds a fresh record stamped with the current time. Whether an older
                // record with the same key is replaced depends on MyBox.addItem.
                GameSaveDataDBBean gameSaveDataDBBean = new GameSaveDataDBBean();
                gameSaveDataDBBean.setContext(context);
                gameSaveDataDBBean.setKey(key);
                gameSaveDataDBBean.setTs(System.currentTimeMillis());
                gameSaveDataDBBean.setValue(data);
                mMybox.addItem(gameSaveDataDBBean);
                // Success is reported as soon as addItem returns, without waiting for any
                // confirmation from the box.
                notifySaveLocalDataCallback(context, key, true);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameSaveDataToLocal context:%s, key:%s, data:%s", context, key, data);
                }
            }
        });
    }

    @Override
    public void loadDataFromLocal(final String context, final String key) {
        // Unlike saveDataToLocal, an empty key is answered at once on the calling thread, with
        // success=false and an empty jsonData.
        if (StringUtils.isEmpty(key)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "gameSaveDataToLocal fail,key is empty");
            }
            notifyLoadDataCallback(context, key, "", false);
            return;
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (AccountUtil.getUid() <= 0) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameLoadDataFromLocal fail,user not login,context:%s, key:%s",
                                context, key);
                    }
                    notifyLoadDataCallback(context, key, "", false);
                    return;
                }
                final IDBService iDBService = getServiceManager().getService(IDBService.class);
                if (iDBService == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameLoadDataFromLocal fail,db null,context:%s, key:%s, value:%s",
                                context, key);
                    }
                    notifyLoadDataCallback(context, key, "", false);
                    return;
                }
                final MyBox<GameSaveDataDBBean> mMybox = iDBService
                        .<GameSaveDataDBBean>boxForCurUser(GameSaveDataDBBean.class);
                if (mMybox == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "gameLoadDataFromLocal fail,mybox null,context:%s, key:%s, value:%s",
                                context, key);
                    }
                    notifyLoadDataCallback(context, key, "", false);
                    return;
                }
                // Reads every record of the current user and takes the first whose key equals the
                // requested key. The context argument is only echoed back, not matched. The whole
                // record is serialized to JSON as jsonData. A null list, an empty list or no match
                // all give success=false with an empty string.
                MyBox.IGetItemsCallBack getItemsCallBack = new MyBox.IGetItemsCallBack<GameSaveDataDBBean>() {

                    @Override
                    public void onLoaded(ArrayList<GameSaveDataDBBean> datas) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "datas:" + datas);
                        }
                        if (datas != null && !datas.isEmpty()) {
                            for (GameSaveDataDBBean gameSaveDataDBBean : datas) {
                                if (gameSaveDataDBBean != null) {
                                    // key is non-empty here, because it was checked before
                                    // queuing, so calling equals on it cannot throw.
                                    if (key.equals(gameSaveDataDBBean.getKey())) {
                                        notifyLoadDataCallback(context, key,
                                                JsonParser.toJson(gameSaveDataDBBean), true);
                                        return;
                                    }
                                }
                            }
                        }
                        notifyLoadDataCallback(context, key, "", false);
                    }
                };
                // The reply is sent from onLoaded, so its timing and thread follow MyBox.getAll.
                mMybox.getAll(getItemsCallBack);
            }
        });
    }

    @Override
    public void downloadFile(final String context, final String fileUrl, final String toFilePath,
                             int priority) {
        // Both the URL and the target path must be non-empty. Otherwise a failure callback is sent
        // synchronously and no download starts.
        if (StringUtils.isEmpty(fileUrl) || StringUtils.isEmpty(toFilePath)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "gameDownloadFile err,context:%s, fileUrl:%s, toFilePath:%s",
                        context, fileUrl, toFilePath);
            }
            notifyDownloadFileCallback(context, fileUrl, toFilePath, false);
            return;
        }
        // The path is split at its last slash into a directory and a file name. For
        // "/sdcard/game/a.zip", position is 12, giving dirPath "/sdcard/game/" (slash kept) and
        // fileName "a.zip". A path with no slash is rejected, and one ending in a slash yields an
        // empty file name.
        int position = toFilePath.lastIndexOf("/");
        if (position < 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "toFilePath not valid,path:%s", toFilePath);
            }
            notifyDownloadFileCallback(context, fileUrl, toFilePath, false);
            return;
        }
        String dirPath = toFilePath.substring(0, position + 1);
        String fileName = toFilePath.substring(position + 1);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "gameDownloadFile, context:%s, url:%s, toFilePath:%s",
                    context, fileUrl, toFilePath);
        }
        // Resumable transfer is enabled, and the task goes into the GAME_FILE group with the
        // caller's priority passed through unchanged.
        Downloader.Builder builder = new Downloader.Builder(fileUrl, dirPath, fileName);
        builder.setSupportContinueTransfer(true);
        builder.setTaskGroup(DownloadBussinessGroup.GAME_FILE);
        builder.setPriority(priority);
        builder.setCallBack(new IDownloadCallback() {
            @Override
            public void onStart(Downloader downloader) {

            }

            // Completion and error both answer through appDownloadFileCallback with the original
            // toFilePath. The error code and message reach only the log.
            @Override
            public void onComplete(Downloader downloader) {
                notifyDownloadFileCallback(context, fileUrl, toFilePath, true);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameDownloadFile complete, context:%s, url:%s, toFilePath:%s",
                            context, fileUrl, toFilePath);
                }
            }

            @Override
            public void onError(Downloader downloader, int errorCode, String errorMsg) {
                notifyDownloadFileCallback(context, fileUrl, toFilePath, false);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameDownloadFile, url:%s, errorType:%d, errorInfo:%s",
                            fileUrl, errorCode, errorMsg);
                }
            }

            // Every progress event is forwarded, so the game may receive many callbacks per
            // download. The arguments are reordered so that downLen becomes currentSize and
            // fileSize becomes totalSize.
            @Override
            public void onProgressChange(Downloader downloader, long fileSize, long downLen) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameDownloadFile, onProgressChange: totalSize:%d, curSize:%s",
                            fileSize, downLen);
                }
                notifyDownloadProgressCallback(context, fileUrl, toFilePath, downLen, fileSize);
            }
        });
        // start() begins the transfer, and all results come back through the callback set above.
        builder.build().start();
    }

    @Override
    public void getImageData(final String context, final String imageUrl, int width, int height) {
        // An empty URL returns with no callback at all.
        if (TextUtils.isEmpty(imageUrl)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getImageData fail,img url is empty");
            }
            return;
        }
        // A suffix built by YYImageUtils.getThumbnailPostfixPx from width and height is appended
        // to the URL for loading. The replies still carry the caller's original imageUrl, so the
        // game can match them to its request.
        ImageLoader.loadBitmap(mContext, imageUrl + YYImageUtils.getThumbnailPostfixPx(width, height, false), new ImageLoader.BitmapLoadListener() {
            @Override
            public void onResourceReady(final Bitmap bitmap) {
                // PNG encoding is handed to the task executor rather than done inside
                // onResourceReady.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap, a recycled bitmap and a failed encoding all produce the
                        // same reply, with imageData null.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            byte[] imageData = bitmapToBytes(bitmap);
                            if (imageData == null) {
                                notifyImageDataCallback(context, imageUrl, null);
                                return;
                            }
                            notifyImageDataCallback(context, imageUrl, imageData);
                        } else {
                            notifyImageDataCallback(context, imageUrl, null);
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e) {
                // A load failure is logged and answered with null imageData, the same reply as for
                // an unusable bitmap.
                MLog.error(TAG, "getImageData failed :%s", e, new Object[0]);
                notifyImageDataCallback(context, imageUrl, null);
            }
        });
    }

    /**
     * Encodes the bitmap as PNG in memory and returns the bytes. It returns null for a null bitmap
     * or when an IOException is caught. PNG is lossless, so the quality value 100 does not change
     * the output.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();

                // Reading the buffer after close works, because ByteArrayOutputStream keeps its
                // contents and closing it has no effect.
                byte[] bitmapBytes = baos.toByteArray();
                return bitmapBytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MLog.error(TAG, "bitmapToArr err:%s", e.getMessage());
        } finally {
            // The finally block runs on every exit path, including the null-bitmap case where baos
            // was never created.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
                MLog.error(TAG, "bitmapToArr finally err:%s", e.getMessage());
            }
        }
        return null;
    }

    /**
     * 回调数据存储接口
     */
    public void notifySaveLocalDataCallback(String context, String savedKey, boolean success) {
        // The keys context, savedKey and success form the payload the game reads under
        // appSaveLocalDataCallback.
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("savedKey", savedKey);
        params.put("success", success);
        getCallbackProxy().sendCallback("appSaveLocalDataCallback", params, GameProxyDef.DEFAULT_CALL_TYPE);
    }

    /**
     * 回调数据读取接口
     */
    public void notifyLoadDataCallback(String context, String loadedKey, String jsonData, boolean success) {
        // jsonData holds the serialized record on success and an empty string on every failure
        // path.
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("loadedKey", loadedKey);
        params.put("jsonData", jsonData);
        params.put("success", success);
        getCallbackProxy().sendCallback("appLoadDataCallback", params, GameProxyDef.DEFAULT_CALL_TYPE);
    }

    /**
     * 回调下载文件接口
     */
    public void notifyDownloadFileCallback(String context, String fileUrl, String localFilePath, boolean success) {
        // One message answers both success and failure, and success is the only field that tells
        // them apart.
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("fileUrl", fileUrl);
        params.put("localFilePath", localFilePath);
        params.put("success", success);
        getCallbackProxy().sendCallback("appDownloadFileCallback", params, GameProxyDef.DEFAULT_CALL_TYPE);
    }

    /**
     * 回调下载文件进度接口
     */
    public void notifyDownloadProgressCallback(String context, String fileUrl, String localFilePath, long currentSize, long totalSize) {
        // Unlike the other callbacks, the progress fields go into a JSON object that is sent as a
        // single string under the key "0". For 512 of 2048 bytes done, the string carries
        // "currentSize":512 and "totalSize":2048 beside the context, URL and path.
        JsonObject params = new JsonObject();
        params.addProperty("context", context);
        params.addProperty("fileUrl", fileUrl);
        params.addProperty("localFilePath", localFilePath);
        params.addProperty("currentSize", currentSize);
        params.addProperty("totalSize", totalSize);
        Map<String, Object> paramsTemp = new HashMap<>();
        paramsTemp.put("0", params.toString());
        getCallbackProxy().sendCallback("appDownloadFileProgressCallback", paramsTemp, GameProxyDef.DEFAULT_CALL_TYPE);
    }

    /**
     * 回调下载图片接口
     */
    public void notifyImageDataCallback(String context, String imageUrl, byte[] imageData) {
        // imageData is the raw PNG byte array, or null when loading or encoding failed. How the
        // array is carried to the game is left to the callback proxy.
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("imageUrl", imageUrl);
        params.put("imageData", imageData);
        getCallbackProxy().sendCallback("appGetImageDataCallback", params, GameProxyDef.DEFAULT_CALL_TYPE);
    }
}
