/*
 * Bridges a game's audio recording, upload, playback and download requests, given as JSON strings,
 * to IRecordService and reports their progress back to the game as JSON notifications. Each
 * request method logs, may drop empty input, then queues its parsing and service call on one task
 * executor; the comment in pausePlayRecord2 relies on queued tasks running in the order they were
 * queued. Service calls return info objects for a record, play, upload or download, and kvoBinder
 * binds them so the annotated handlers receive their state and progress changes. The handlers turn
 * those changes into notify calls, which queue JSON and pass it to AppCallGameModule.notifyGame.
 * One current recording and one current playback are kept in fields, while uploads and downloads
 * are tracked per localId and per URL in concurrent maps.
 */
package com.yy.game.module.audiorecord;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yy.appbase.core.DefaultController;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.IQueueTaskExecutor;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.game.module.appcallgamemodle.AppCallGameModule;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.record.base.AudioDownloadInfo;
import com.yy.hiyo.record.base.AudioPlayInfo;
import com.yy.hiyo.record.base.AudioRecordInfo;
import com.yy.hiyo.record.base.AudioUploadInfo;
import com.yy.hiyo.record.base.IRecordService;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods return at once and do their work later on taskExecutor, so results reach the
 * game through the callback or notifyGame, never through a return value.
 */
public class GameAudioRecordController extends DefaultController implements GameAudioRecordCallback {
    /**
     * Queue for every request's parsing and service call and for every notification, including
     * those started from KVO handlers.
     */
    private IQueueTaskExecutor taskExecutor;
    /**
     * Uploads still bound, keyed by localId; an entry exists only while a binding under localId +
     * "_upload" is live.
     */
    private final ConcurrentHashMap<String, AudioUploadInfo> uploadInfos;
    /**
     * Downloads still bound, keyed by the recordUrl from the request; cancelDownloadRecord2 can
     * only cancel a URL that is still here.
     */
    private final ConcurrentHashMap<String, AudioDownloadInfo> downloadInfos;
    /**
     * The latest recording from startRecord2; cancel and stop act only when their localId equals
     * its id. It is read both on the caller's thread and on the queue.
     */
    private AudioRecordInfo recordInfo;
    /**
     * The latest playback from playRecord2; pause, resume and stop act only when their recordId
     * equals its id.
     */
    private AudioPlayInfo playInfo;
    AppCallGameModule appCallModule;

    public GameAudioRecordController(Environment environment, AppCallGameModule appCallGameModule) {
        super(environment);
        taskExecutor = YYTaskExecutor.createAQueueExcuter();
        uploadInfos = new ConcurrentHashMap<>();
        downloadInfos = new ConcurrentHashMap<>();
        appCallModule = appCallGameModule;
    }

    /**
     * Holds every KVO binding; record and play bindings are cleared by their class name, uploads
     * and downloads by a key of id plus "_upload" or "_download".
     */
    private final KvoBinder kvoBinder = new KvoBinder(this);

    @Override
    public void destroy() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "destory");
        }
        kvoBinder.clearAllKvoConnections();
    }

    @Override
    public String startRecord2(String reqJson, IComGameCallAppCallBack callback) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "startRecord reqJson： %s", reqJson);
        }
        executeTask(() -> {
            JSONObject params = parseJson(reqJson);
            String gameId = "gameId", roomId = "roomId";
            int maxDuration = -1;
            if (params != null) {
                gameId = params.optString("gameId");
                roomId = params.optString("roomId");
                maxDuration = params.optInt("maxDuration");
            }
            // Unbinds the previous recording before the field is replaced, so its later state
            // changes no longer reach the handlers.
            if (recordInfo != null) {
                kvoBinder.clearKvoConnection(AudioRecordInfo.class.getName());
            }
            recordInfo = getServiceManager().getService(IRecordService.class).startRecord(gameId, roomId, maxDuration);
            // When the service returns null, the field becomes null, nothing is bound and the
            // callback is never called.
            if (recordInfo != null) {
                kvoBinder.singleBindSourceTo(recordInfo);
                callback.callGame(formatJsonString("localId", recordInfo.getLocalId()));
            }
        });
        return "";
    }


    @Nullable
    private JSONObject parseJson(String reqJson) {
        try {
            return JsonParser.obtainJSONObject(reqJson);
        } catch (JSONException e) {
            MLog.error("GameAudioRecordController", "parseJson ", e);
            return null;
        }
    }

    @Override
    public void cancelRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "cancelRecord reqJson： %s, mRecordInfo: %s", reqJson, recordInfo);
        }
        // Checked on the caller's thread, so a cancel arriving before the queued startRecord2 task
        // has set recordInfo is dropped.
        if (recordInfo == null) return;
        executeTask(() -> {
            // Checked again because the field may have changed while this task was waiting in the
            // queue.
            if (null == recordInfo) return;
            JSONObject params = parseJson(reqJson);
            if (params != null) {
                String localId = params.optString("localId");
                // The request must name the current recording: {"localId":"a1"} cancels only when
                // recordInfo's id is "a1", and an empty or different id is only logged.
                if (!TextUtils.isEmpty(localId) && localId.equals(recordInfo.getLocalId())) {
                    getServiceManager().getService(IRecordService.class).cancelRecord(recordInfo);
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameAudioRecordController", "cancelRecord reqJson： %s, mRecordInfo.getLocalId: %s", reqJson, recordInfo.getLocalId());
                    }
                }
            }
        });

    }

    @Override
    public void stopRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "stopRecord reqJson： %s, mRecordInfo: %s", reqJson, recordInfo);
        }
        // Same early return and in-queue recheck as cancelRecord2.
        if (recordInfo == null) return;
        executeTask(() -> {
            if (null == recordInfo) return;
            JSONObject params = parseJson(reqJson);
            if (params != null) {
                String localId = params.optString("localId");
                // optBoolean gives false when "isUpload" is missing, so the service is told not to
                // upload.
                boolean isUpload = params.optBoolean("isUpload");
                if (!TextUtils.isEmpty(localId) && localId.equals(recordInfo.getLocalId())) {
                    getServiceManager().getService(IRecordService.class).stopRecord(recordInfo, isUpload);
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameAudioRecordController", "cancelRecord reqJson： %s, mRecordInfo.getLocalId: %s", reqJson, recordInfo.getLocalId());
                    }
                }
            }
        });
    }

    @Override
    public void uploadRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "uploadRecord reqJson： %s", reqJson);
        }
        // Unlike the play and download methods, bad upload input is reported to the game: an
        // upload notification with localId "", code 0, errorCode -1 and a reason.
        if (TextUtils.isEmpty(reqJson)) {
            notifyUploadStatus("", 0, "errorCode", -1, "reason", "param of reqJson is empty");
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject params = parseJson(reqJson);
                if (params != null) {
                    String localId = params.optString("localId");
                    if (TextUtils.isEmpty(localId)) {
                        notifyUploadStatus("", 0, "errorCode", -1, "reason", "param of reqJson is illegal");
                        return;
                    }
                    // The service looks the recording up by localId; bindUploadInfo ignores a null
                    // result, so no upload event follows in that case.
                    AudioUploadInfo uploadInfo = getServiceManager().getService(IRecordService.class).uploadRecord(localId);
                    bindUploadInfo(localId, uploadInfo);
                } else {
                    notifyUploadStatus("", 0, "errorCode", -1, "reason", "param of reqJson is illegal");
                }
            }
        });
    }

    @Override
    public void playRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "playRecord reqJson： %s", reqJson);
        }
        // Empty input is dropped without any notification, as in the other play and download
        // methods.
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject params = parseJson(reqJson);
                if (params != null) {
                    // optString gives "" for a missing key, so the service may receive an empty
                    // recordId.
                    String recordId = params.optString("recordId");
                    // Only the latest playback stays bound: the previous play's events stop before
                    // the new one is bound.
                    if (playInfo != null) {
                        kvoBinder.clearKvoConnection(AudioPlayInfo.class.getName());
                    }
                    playInfo = getServiceManager().getService(IRecordService.class).playRecord(recordId);
                    kvoBinder.singleBindSourceTo(playInfo);
                }
            }
        });
    }

    @Override
    public void pausePlayRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "pausePlayRecord reqJson： %s", reqJson);
        }
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        // The current playInfo is read in the queued task, after any play queued before it has
        // set it. The same holds for resume and stop below.
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Reads the field once so the null check, the id comparison and the service call
                // all use the same object.
                AudioPlayInfo currentPlayInfo = playInfo;
                if (currentPlayInfo == null) return;
                JSONObject params = parseJson(reqJson);
                if (params != null) {
                    String recordId = params.optString("recordId");
                    // recordId is never null because optString returns "" for a missing key; a
                    // different id leaves the current playback untouched.
                    if (recordId.equals(currentPlayInfo.getRecordId())) {
                        getServiceManager().getService(IRecordService.class).pausePlayRecord(currentPlayInfo);
                    }
                }
            }
        });
    }

    @Override
    public void resumePlayRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "resumePlayRecord reqJson： %s", reqJson);
        }
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Same snapshot, id match and silent ignore as in pausePlayRecord2.
                AudioPlayInfo currentPlayInfo = playInfo;
                if (currentPlayInfo == null) return;
                JSONObject params = parseJson(reqJson);
                if (params != null) {
                    String recordId = params.optString("recordId");
                    if (recordId.equals(currentPlayInfo.getRecordId())) {
                        getServiceManager().getService(IRecordService.class).resumePlayRecord(currentPlayInfo);
                    }
                }
            }
        });
    }

    @Override
    public void stopPlayRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "stopPlayRecord reqJson： %s", reqJson);
        }
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Same snapshot, id match and silent ignore as in pausePlayRecord2.
                AudioPlayInfo currentPlayInfo = playInfo;
                if (currentPlayInfo == null) return;
                JSONObject params = parseJson(reqJson);
                if (params != null) {
                    String recordId = params.optString("recordId");
                    if (recordId.equals(currentPlayInfo.getRecordId())) {
                        getServiceManager().getService(IRecordService.class).stopPlayRecord(currentPlayInfo);
                    }
                }
            }
        });
    }

    @Override
    public void downloadRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "downloadRecord reqJson： %s", reqJson);
        }
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        executeTask(() -> {
            JSONObject params = parseJson(reqJson);
            if (params != null) {
                // The URL is both the map key and the binding key, so a second download of the
                // same URL overwrites the first entry.
                String recordUrl = params.optString("recordUrl");
                AudioDownloadInfo downloadInfo = getServiceManager().getService(IRecordService.class).downloadRecord(recordUrl);
                bindDownloadInfo(recordUrl, downloadInfo);
            }
        });

    }

    @Override
    public void cancelDownloadRecord2(String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameAudioRecordController", "cancelDownloadRecord reqJson： %s", reqJson);
        }
        if (TextUtils.isEmpty(reqJson)) {
            return;
        }
        executeTask(() -> {
            JSONObject params = parseJson(reqJson);
            if (params != null) {
                String recordUrl = params.optString("recordUrl");
                // A URL that was never downloaded, or whose download already failed, was cancelled
                // or completed, is no longer in the map, so nothing happens.
                AudioDownloadInfo downloadInfo = downloadInfos.get(recordUrl);
                if (downloadInfo != null) {
                    getServiceManager().getService(IRecordService.class).cancelDownloadRecord(downloadInfo);
                }
            }
        });

    }

    /**
     * Queues a record notification shaped {"localId": id, "code": code, "result": {...}}, with
     * params alternating key and value. Codes used by the handlers: 0 error, 1 complete, 100
     * progress. Example: ("a1", 100, "time", 3, "decibel", 40) gives
     * {"localId":"a1","code":100,"result":{"time":3,"decibel":40}}.
     */
    private void notifyRecordStatus(String localId, int code, Object... params) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = buildJsonObject(params);
                String resultStr = formatJsonString("localId", localId, "code", code, "result", resultJson);
                appCallModule.notifyGame(resultStr, AppNotifyGameDefine.OnRecordStatusChangeNotify);
            }
        });
    }

    /**
     * Same shape keyed by "recordUrl"; codes used are 0 failed, 1 complete and 100 progress.
     */
    private void notifyDownloadStatus(String url, int code, Object... params) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = buildJsonObject(params);
                String resultStr = formatJsonString("recordUrl", url, "code", code, "result", resultJson);
                appCallModule.notifyGame(resultStr, AppNotifyGameDefine.OnDownLoadStatusChangeNotify);
            }
        });
    }

    /**
     * Same shape keyed by "localId"; codes used are 0 failed, 1 complete and 100 progress.
     */
    private void notifyUploadStatus(String localId, int code, Object... params) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = buildJsonObject(params);
                String resultStr = formatJsonString("localId", localId, "code", code, "result", resultJson);
                appCallModule.notifyGame(resultStr, AppNotifyGameDefine.OnUpLoadStatusChangeNotify);
            }
        });
    }

    /**
     * Same shape keyed by "recordId"; codes used are 0 error or download failure, 1 started, 2
     * complete and 100 progress.
     */
    private void notifyPlayStatus(String recordId, int code, Object... params) {
        executeTask(() -> {
            JSONObject resultJson = buildJsonObject(params);
            String resultStr = formatJsonString("recordId", recordId, "code", code, "result", resultJson);
            appCallModule.notifyGame(resultStr, AppNotifyGameDefine.OnPlayRecordStatusChangeNotify);
        });
    }

    /**
     * Sticky notifications are skipped, so only state changes after binding reach the game. ERROR
     * and CANCEL report code 0 only when record.error is set, so a cancel without an error only
     * unbinds.
     */
    @KvoMethodAnnotation(sourceClass = AudioRecordInfo.class, name = "state", thread = 2)
    public void onAudioRecordStateChanged(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioRecordInfo.State state = (AudioRecordInfo.State) intent.newValue();
        AudioRecordInfo record = (AudioRecordInfo) intent.source();
        if (state == AudioRecordInfo.State.ERROR || state == AudioRecordInfo.State.CANCEL) {
            if (record.error != null) {
                notifyRecordStatus(record.getLocalId(), 0, "errorCode", record.error.errorCode, "reason", record.error.errorInfo);
            }
            kvoBinder.clearKvoConnection(AudioRecordInfo.class.getName());
        } else if (state == AudioRecordInfo.State.COMPLETE) {
            notifyRecordStatus(record.getLocalId(), 1, "totalTime", record.getTotalTime());
            if (!record.isUpload) {
                kvoBinder.clearKvoConnection(AudioRecordInfo.class.getName());
            }
        } else if (state == AudioRecordInfo.State.UPLOAD_FAILED || state == AudioRecordInfo.State.UPLOAD_SUCCESS) {
            kvoBinder.clearKvoConnection(AudioRecordInfo.class.getName());
        }
    }

    @KvoMethodAnnotation(sourceClass = AudioRecordInfo.class, name = "time", thread = 2)
    public void onAudioRecordProgress(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioRecordInfo record = (AudioRecordInfo) intent.source();
        // Progress is sent as code 100 only while the recording is in START.
        if (record.getState() == AudioRecordInfo.State.START) {
            notifyRecordStatus(record.getLocalId(), 100, "time", record.getTime(), "decibel", record.getDecibel());
        }
    }

    /**
     * Binds the upload a record starts after stopRecord2 with isUpload true, so its progress and
     * result reach the same handlers as uploads from uploadRecord2.
     */
    @KvoMethodAnnotation(sourceClass = AudioRecordInfo.class, name = "uploadInfo", thread = 2)
    public void onAudioRecordUpload(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioUploadInfo audioUploadInfo = (AudioUploadInfo) intent.newValue();
        if (audioUploadInfo != null) {
            bindUploadInfo(audioUploadInfo.getLocalId(), audioUploadInfo);
        }
    }

    @KvoMethodAnnotation(sourceClass = AudioUploadInfo.class, name = "state", thread = 2)
    public void onAudioUploadStateChanged(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioUploadInfo audioUploadInfo = (AudioUploadInfo) intent.source();
        AudioUploadInfo.State state = (AudioUploadInfo.State) intent.newValue();
        // Each final state releases the upload. If the map had no entry for that localId, the
        // binding is still cleared directly under localId + "_upload".
        if (state == AudioUploadInfo.State.FAILED) {
            if (!removeUploadInfo(audioUploadInfo.getLocalId())) {
                kvoBinder.clearKvoConnection(audioUploadInfo.getLocalId() + "_upload");
            }
            notifyUploadStatus(audioUploadInfo.getLocalId(), 0, "errorCode", audioUploadInfo.error.errorCode, "reason", audioUploadInfo.error.errorInfo);
        } else if (state == AudioUploadInfo.State.CANCEL) {
            if (!removeUploadInfo(audioUploadInfo.getLocalId())) {
                kvoBinder.clearKvoConnection(audioUploadInfo.getLocalId() + "_upload");
            }
        } else if (state == AudioUploadInfo.State.COMPLETE) {
            if (!removeUploadInfo(audioUploadInfo.getLocalId())) {
                kvoBinder.clearKvoConnection(audioUploadInfo.getLocalId() + "_upload");
            }
            // Success reports code 1 with the uploaded size and the URL the game can later play or
            // download.
            notifyUploadStatus(audioUploadInfo.getLocalId(), 1, "totalSize", audioUploadInfo.getTotalSize(), "recordUrl", audioUploadInfo.getUrl());
        }
    }

    @KvoMethodAnnotation(sourceClass = AudioUploadInfo.class, name = "currentSize", thread = 2)
    public void onAudioUploadProgress(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        // Every non-sticky size change is sent as code 100 with total and current size.
        AudioUploadInfo audioUploadInfo = (AudioUploadInfo) intent.source();
        notifyUploadStatus(audioUploadInfo.getLocalId(), 100, "totalSize", audioUploadInfo.getTotalSize(), "currentSize", audioUploadInfo.getCurrentSize());
    }

    /**
     * Unlike the record and upload handlers, no sticky check is made here, so every event, sticky
     * ones included, is handled.
     */
    @KvoMethodAnnotation(sourceClass = AudioPlayInfo.class, name = "state", thread = 2)
    public void onAudioPlayStateChanged(KvoEventIntent intent) {
        AudioPlayInfo.State state = (AudioPlayInfo.State) intent.newValue();
        AudioPlayInfo audioPlayInfo = (AudioPlayInfo) intent.source();
        if (state == AudioPlayInfo.State.ERROR) {
            if (audioPlayInfo.error != null) {
                notifyPlayStatus(audioPlayInfo.getRecordId(), 0, "errorCode", audioPlayInfo.error.errorCode, "reason", audioPlayInfo.error.errorInfo);
            }
        } else if (state == AudioPlayInfo.State.START) {
            notifyPlayStatus(audioPlayInfo.getRecordId(), 1, "totalTime", audioPlayInfo.getTotalTime());
        } else if (state == AudioPlayInfo.State.COMPLETE) {
            notifyPlayStatus(audioPlayInfo.getRecordId(), 2, "totalTime", audioPlayInfo.getTotalTime());
        } else if (state == AudioPlayInfo.State.DOWNLOAD_FAILED) {
            notifyPlayStatus(audioPlayInfo.getRecordId(), 0, "errorCode", audioPlayInfo.error.errorCode, "reason", audioPlayInfo.error.errorInfo);
        }
    }

    @KvoMethodAnnotation(sourceClass = AudioPlayInfo.class, name = "time", thread = 2)
    public void onAudioPlayProgress(KvoEventIntent intent) {
        AudioPlayInfo audioPlayInfo = (AudioPlayInfo) intent.source();
        if (audioPlayInfo.getState() == AudioPlayInfo.State.START) {
            notifyPlayStatus(audioPlayInfo.getRecordId(), 100, "totalTime", audioPlayInfo.getTotalTime(), "currentTime", audioPlayInfo.getTime());
        }
    }

    /**
     * Unlike the other handlers, this annotation sets no thread.
     */
    @KvoMethodAnnotation(sourceClass = AudioDownloadInfo.class, name = "state")
    public void onAudioDownloadStateChanged(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioDownloadInfo.State state = (AudioDownloadInfo.State) intent.newValue();
        AudioDownloadInfo audioDownloadInfo = (AudioDownloadInfo) intent.source();
        String url = audioDownloadInfo.getUrl();
        // Each final state removes the map entry and binding first, so a later
        // cancelDownloadRecord2 for this URL finds nothing.
        if (state == AudioDownloadInfo.State.FAILED) {
            removeDownloadInfo(url);
            if (audioDownloadInfo.error != null) {
                notifyDownloadStatus(url, 0, "errorCode", audioDownloadInfo.error.errorCode, "reason", audioDownloadInfo.error.errorInfo);
            }
        } else if (state == AudioDownloadInfo.State.CANCEL) {
            removeDownloadInfo(url);
        } else if (state == AudioDownloadInfo.State.COMPLETE) {
            removeDownloadInfo(url);
            // Success reports code 1 with the total size; a cancel sends nothing.
            notifyDownloadStatus(audioDownloadInfo.getUrl(), 1, "totalSize", audioDownloadInfo.getTotalSize());
        }
    }

    @KvoMethodAnnotation(sourceClass = AudioDownloadInfo.class, name = "currentSize", thread = 2)
    public void onAudioDownloadProgress(KvoEventIntent intent) {
        if (intent.isStickyNotify()) {
            return;
        }
        AudioDownloadInfo audioDownloadInfo = (AudioDownloadInfo) intent.source();
        notifyDownloadStatus(audioDownloadInfo.getUrl(), 100, "totalSize", audioDownloadInfo.getTotalSize(), "currentSize", audioDownloadInfo.getCurrentSize());
    }


    private void bindUploadInfo(String localId, AudioUploadInfo uploadInfo) {
        // Empty ids and null infos are ignored. The per-localId key lets several uploads stay
        // bound at once, and the map entry lets removeUploadInfo find the binding later.
        if (!TextUtils.isEmpty(localId) && uploadInfo != null) {
            kvoBinder.singleBindSourceTo(localId + "_upload", uploadInfo);
            uploadInfos.put(localId, uploadInfo);
        }
    }

    /**
     * Returns true only when an entry existed and its binding was cleared; false for an empty id
     * or an unknown localId.
     */
    private boolean removeUploadInfo(String localId) {
        if (!TextUtils.isEmpty(localId)) {
            AudioUploadInfo uploadInfo = uploadInfos.remove(localId);
            if (uploadInfo != null) {
                kvoBinder.clearKvoConnection(localId + "_upload");
                return true;
            }
        }
        return false;
    }

    private void bindDownloadInfo(String url, AudioDownloadInfo downloadInfo) {
        // Same rules as bindUploadInfo, keyed by URL with the "_download" suffix.
        if (!TextUtils.isEmpty(url) && downloadInfo != null) {
            kvoBinder.singleBindSourceTo(url + "_download", downloadInfo);
            downloadInfos.put(url, downloadInfo);
        }
    }

    /**
     * Returns true only when an entry existed and its binding was cleared; false for an empty URL
     * or an unknown one.
     */
    private boolean removeDownloadInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            AudioDownloadInfo downloadInfo = downloadInfos.remove(url);
            if (downloadInfo != null) {
                kvoBinder.clearKvoConnection(url + "_download");
                return true;
            }
        }
        return false;
    }

    /**
     * Every task is queued with a delay of 0; null runnables are ignored.
     */
    private void executeTask(Runnable runnable) {
        if (runnable == null) return;
        taskExecutor.execute(runnable, 0L);
    }

    // params alternate key and value
    private String formatJsonString(Object... params) {
        // Null or no params give "{}"; an odd count throws IllegalArgumentException, which is not
        // caught here.
        if (params == null || params.length == 0) return "{}";
        if (params.length % 2 != 0) throw new IllegalArgumentException("format json params is illegal");
        try {
            JSONObject jsonObject = JsonParser.obtainJSONObject();
            // Keys go through String.valueOf, so ("localId", "a1", "code", 1) gives
            // {"localId":"a1","code":1}.
            for (int i = 0; i < params.length - 1; i += 2) {
                jsonObject.put(String.valueOf(params[i]), params[i + 1]);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            MLog.error("GameAudioRecordController", "formatJson", e);
            return "{}";
        }
    }

    /**
     * Same pairing rules as formatJsonString but returns the object itself; it returns null for no
     * params or a JSONException, and org.json's put with a null value drops the "result" key from
     * the notification.
     */
    private JSONObject buildJsonObject(Object... params) {
        if (params == null || params.length == 0) return null;
        if (params.length % 2 != 0) throw new IllegalArgumentException("format json params is illegal");
        try {
            JSONObject jsonObject = JsonParser.obtainJSONObject();
            for (int i = 0; i < params.length - 1; i += 2) {
                jsonObject.put(String.valueOf(params[i]), params[i + 1]);
            }
            return jsonObject;
        } catch (JSONException e) {
            MLog.error("GameAudioRecordController", "formatJson", e);
            return null;
        }
    }
}
