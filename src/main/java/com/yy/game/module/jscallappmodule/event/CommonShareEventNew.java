/*
 * Turns the game's share request JSON into `ShareData`, hands it to the international share
 * service and answers the game through the callback. Missing parameters or a missing service
 * produce an immediate answer of code 0; otherwise the answer comes when the share service reports
 * its result.
 */
package com.yy.game.module.jscallappmodule.event;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.utils.BitmapUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IShareResultCallback;
import com.yy.socialplatformbase.data.ShareData;

import org.json.JSONObject;

/**
 * The game's common share (hg.commonShare): shares the text, title, link and picture to the
 * platform {channel} and answers {code: 1 shared, 0 not}.
 */
public class CommonShareEventNew {
    private static final String TAG = "CommonShareEventNew";

    public void handle(String json, final IComGameCallAppCallBack callback) {
        OuterShareParams params = null;
        // A parse failure is logged and leaves `params` null, which leads to a "bad params" answer
        // below.
        try {
            params = JsonParser.parseJsonObject(json, OuterShareParams.class);
        } catch (Exception e) {
            MLog.error(TAG, "bad share json %s", json);
        }
        IIntlShareService service = ServiceManagerProxy.getService(IIntlShareService.class);
        // Both failures answer code 0 without sharing; the message tells which one happened.
        if (params == null || service == null) {
            reply(callback, 0, params == null ? "bad params" : "share service unavailable");
            return;
        }
        ShareData data = build(params);
        service.share(params.channel, data, new IShareResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                // Any result code other than 1 reaches the game as 0, with the service's message
                // passed through.
                reply(callback, code == 1 ? 1 : 0, msg);
            }
        });
    }

    static ShareData build(OuterShareParams params) {
        // The picture is chosen in order: a non-empty `imageUrl`, then `imagePath`, then
        // `base64Image` written to a file named webShareImage. For example, with `imageUrl` "" and
        // `imagePath` "/a.png", "/a.png" is used.
        String img = params.imageUrl == null || params.imageUrl.isEmpty() ? params.imagePath : params.imageUrl;
        if (img == null || img.isEmpty()) {
            img = BitmapUtils.base64ToFile(params.base64Image, "webShareImage");
        }
        return ShareData.builder()
                .type(params.type)
                .to(params.to)
                .text(params.text)
                .title(params.title)
                .gotoUrl(params.gotoUrl)
                .imgPath(img)
                .systemShare(params.systemShare)
                .videoPath(params.videoPath)
                .build();
    }

    private static void reply(IComGameCallAppCallBack callback, int code, String msg) {
        // With no callback the game gets no answer.
        if (callback == null) {
            return;
        }
        try {
            JSONObject r = new JSONObject();
            r.put("code", code);
            // A null message goes out as an empty string so the answer always has both keys.
            r.put("msg", msg == null ? "" : msg);
            callback.callGame(r.toString());
        } catch (Exception ignored) {
            // nothing to answer
        }
    }
}
