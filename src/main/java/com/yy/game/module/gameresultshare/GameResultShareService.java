/*
 * Turns one single-game result into a share request and sends it to the chosen channel. It builds
 * the share text and a link to play the game, wraps them in a card from GameResultShareHelper, and
 * packs everything into ShareData. It then passes that to the international share service. The
 * service's numeric result is turned into the success, cancel or error call on the caller's
 * IShareCallBack, and a missing service is reported as an error at once.
 */
package com.yy.game.module.gameresultshare;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.service.IGameResultShareService;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IShareResultCallback;
import com.yy.socialplatformbase.callback.IShareCallBack;
import com.yy.socialplatformbase.data.HagoShareData;
import com.yy.socialplatformbase.data.ShareData;

/**
 * Shares a single-game result to the picked channel: the card comes from GameResultShareHelper,
 * the text names the score and the best scores, the link opens the game; the share goes through
 * the share service and its result to the caller's callback.
 */
public class GameResultShareService implements IGameResultShareService {

    @Override
    public void share(int channel, String gameId, String gameName, String gameImage, int score,
                      int bestHistoryScore, int bestDayScore, final IShareCallBack callBack, boolean withImage) {
        // Example: a game named "Tetris" with score 120, a best of 300 and a best today of 150
        // gives "Tetris: 120 (best 300, today 150)".
        String text = gameName + ": " + score + " (best " + bestHistoryScore + ", today " + bestDayScore + ")";
        String jumpUrl = UriProvider.generateApiUrl("/single/play?gid=" + gameId);
        HagoShareData card = GameResultShareHelper.INSTANCE.createShareData(gameId, gameName, text, jumpUrl, gameImage);
        // withImage sets both the share type and whether gameImage is sent as the image path.
        // Without it the type is 2 and no game image is attached.
        final ShareData data = ShareData.builder()
                .type(withImage ? 1 : 2)
                .title(card.getTitle())
                .text(text)
                .gotoUrl(jumpUrl)
                .imgPath(withImage ? gameImage : "")
                .hagoShareData(card)
                .build();
        IIntlShareService shareService = ServiceManagerProxy.getService(IIntlShareService.class);
        // With no share service registered, the caller still gets exactly one answer, an error,
        // and nothing is shared.
        if (shareService == null) {
            if (callBack != null) {
                callBack.onShareError(data, new IllegalStateException("no share service"));
            }
            return;
        }
        // The anonymous callback keeps the same ShareData instance, so the caller gets back the
        // object that was shared. A null callBack is allowed and simply hears nothing.
        shareService.share(channel, data, new IShareResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (callBack == null) {
                    return;
                }
                // Any code other than SUCCESS or CANCEL counts as a failure, and the service's
                // message becomes the exception text.
                if (code == SUCCESS) {
                    callBack.onShareSuccess(data);
                } else if (code == CANCEL) {
                    callBack.onShareCanceled(data);
                } else {
                    callBack.onShareError(data, new Exception(msg));
                }
            }
        });
    }
}
