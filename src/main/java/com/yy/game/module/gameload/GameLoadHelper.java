/*
 * Fills a game's loading background in three steps. It looks the game up by gid through the game
 * info service, picks a picture URL from that info, and hands it to GameImageLoader.
 */
package com.yy.game.module.gameload;

import android.widget.ImageView;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;

/**
 * Helps fill a game's loading screen: its background is the game's static team-template picture,
 * or its icon when it has none.
 */
public final class GameLoadHelper {
    private static final GameLoadHelper INSTANCE = new GameLoadHelper();

    private GameLoadHelper() {
    }

    public static GameLoadHelper getInstance() {
        return INSTANCE;
    }

    public void loadBg(ImageView bgView, String gid) {
        if (bgView == null || gid == null) {
            return;
        }
        // If the service is missing or knows no game with this gid, the method returns and the
        // view keeps whatever it showed before.
        IGameInfoService service = ServiceManagerProxy.getService(IGameInfoService.class);
        GameInfo info = service == null ? null : service.getGameInfoByGid(gid);
        if (info == null) {
            return;
        }
        String url = info.getTeamTmpStaticUrl();
        // An empty template URL falls back to the icon URL. If the icon URL is empty too,
        // GameImageLoader skips the load.
        if (url == null || url.isEmpty()) {
            url = info.getIconUrl();
        }
        GameImageLoader.getInstance().loadImage(bgView, url);
    }
}
