/*
 * Serves one team game's display settings, share settings and win record to the team-match
 * screens. Every config lookup goes through getGameConfig, which reads the TEAM_GAME_CONFIG entry
 * from UnifyConfig. Each per-game getter falls back to a fixed default when that entry is absent:
 * "", false, or true for the back button. Play counts live in the static
 * GameDataModel.mGamePlayedMap. getPlayCount creates an empty bean the first time a gid is asked
 * for, and loadWinData later overwrites that bean's counts in place, so a bean already handed out
 * sees the new values. The multi-mode methods do nothing here: they return null or have empty
 * bodies.
 */
package com.yy.game.gamemodule.teamgame.teammatch.provider;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.TeamGameConfigData;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.URLUtils;
import com.yy.framework.core.Environment;
import com.yy.game.bean.GameDataModel;
import com.yy.game.bean.GamePlayCountBean;
import com.yy.game.bean.GameWinData;
import com.yy.game.bean.MultiModePlayBean;
import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.GameInfoProvider;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.service.IGameInfoService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TeamGameProvider extends DefaultController implements GameInfoProvider {

    /**
     * The game this provider was built for. getGameInfo and the getShare* methods use it, while
     * the interface getters take their own gid.
     */
    String gameId = "";
    /**
     * Cache for getInviteData. It stays null until the first call and is never rebuilt afterwards.
     */
    InviteInfo inviteData = null;
    /**
     * Drawable resource for getPlaceholder. The two-argument constructor leaves it at -1, which
     * selects the colour fallback.
     */
    private int placeholderResId = -1;

    public TeamGameProvider(Environment environment, String gameId, int placeholderResId) {
        super(environment);
        this.gameId = gameId;
        this.placeholderResId = placeholderResId;
    }

    public TeamGameProvider(Environment environment, String gameId) {
        super(environment);
        this.gameId = gameId;
    }

    @Override
    public GameInfo getGameInfo() {
        // Looks the game up by the stored gameId, not by a passed-in id.
        IGameInfoService gameInfoService = ((IGameInfoService) getServiceManager()
                .getService(IGameInfoService.class));
        return gameInfoService.getGameInfoByGid(gameId);
    }

    @Override
    public boolean isGuideSwitchOn(String gid) {
        TeamGameConfigData.GameConfigItem configItem = getGameConfig(gid);
        if (configItem != null) {
            return configItem.getGuideSwitch();
        }
        // With no config entry, the guide stays off.
        return false;
    }


    @Override
    public String getBgUrl(String gid) {

        IGameInfoService gameService = getServiceManager().getService(IGameInfoService.class);
        GameInfo gameInfo = gameService.getGameInfoByGid(gid);
        TeamGameConfigData.GameConfigItem item = getGameConfig(gid);
        if (item != null) {
            // Landscape games get the landscape background, and everything else gets the default
            // one, including a null gameInfo. For example, getScreenDire() == SCREEN_LANDSCAPE
            // returns getBgUrlLandscape().
            if (gameInfo != null && gameInfo.getScreenDire() == GameInfo.SCREEN_LANDSCAPE) {
                return item.getBgUrlLandscape();
            } else {
                return item.getBgUrl();
            }
        }
        return "";

    }

    @Override
    public boolean isBgNinePatch(String gid) {
        TeamGameConfigData.GameConfigItem configItem = getGameConfig(gid);
        if (configItem != null) {
            return configItem.getBgUrlNinePatch();
        }
        return false;
    }

    @Override
    public String getGuideUrl(String gid) {
        TeamGameConfigData.GameConfigItem configItem = getGameConfig(gid);
        if (configItem != null) {
            return configItem.getGuideUrl();
        }
        return "";
    }

    @Override
    public boolean isGameBackShow(String gid) {
        TeamGameConfigData.GameConfigItem configItem = getGameConfig(gid);
        if (configItem != null) {
            return configItem.ismGameBackShow();
        }
        // Unlike the other flags, a missing config entry means the back button is shown.
        return true;
    }


    public String getShareUrl() {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gameId);
        if (dat != null) {
            return URLUtils.replaceUrl(dat.getShareUrl());
        }
        return "";
    }

    @Override
    public String getGameWebUrl(String gid) {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gid);
        // Gives the same link as getShareUrl but for any gid. A null share URL returns "" before
        // replaceUrl is ever called.
        return dat == null || dat.getShareUrl() == null ? "" : URLUtils.replaceUrl(dat.getShareUrl());
    }

    public String getShareTitle() {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gameId);
        if (dat != null) {
            return dat.getShareTitle();
        }
        return "";
    }

    public String getShareSubtitle() {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gameId);
        if (dat != null) {
            return dat.getShareSubtitle();
        }
        return "";
    }

    public String getShareImageUrl() {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gameId);
        if (dat != null) {
            return dat.getShareImageUrl();
        }
        return "";
    }

    public String getShareContent() {
        TeamGameConfigData.GameConfigItem dat = getGameConfig(gameId);
        if (dat != null) {
            return dat.getShareContent();
        }
        return "";
    }

    @Override
    public InviteInfo getInviteData() {
        // The result is built from the share config as it stands at the first call, so a later
        // config refresh does not reach the cached object.
        if (inviteData == null) {
            inviteData = InviteInfo.builder().setImageUrl(getShareContent())
                    .setSubtitle(getShareImageUrl())
                    .setTitle(getShareUrl())
                    .setActionUrl(getShareTitle())
                    .setButtonText(getShareSubtitle()).build();
        }
        return inviteData;
    }


    public TeamGameConfigData.GameConfigItem getGameConfig(String gid) {
        // Returns null in three cases: no data is loaded (instanceof is false for null), the data
        // is of another type, or gid fails StringUtils.isNotEmpty. The caller then uses its
        // default.
        AConfigData data = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_GAME_CONFIG);
        if (data instanceof TeamGameConfigData && StringUtils.isNotEmpty(gid)) {
            TeamGameConfigData configData = (TeamGameConfigData) data;
            return configData.getGame(gid);
        }
        return null;
    }

    @Override
    public void loadWinData(String gid) {

        Map map = new HashMap<>();
        // The request carries only gid, and the result arrives asynchronously in onResponse.
        map.put("gid", gid);
        HttpUtil.httpReq(UriProvider.GAME_GET_GAME_WIN_DATA
                , map, 1, new INetRespCallback<GameWinData>() {
                    @Override
                    public void onResponse(String url, BaseResponseBean<GameWinData> bean, int id) {
                        if (bean.isSuccess()) {
                            GamePlayCountBean mStatisticsData = GameDataModel.mGamePlayedMap.get(gid);
                            // A success response with null data is logged and returns early,
                            // leaving any cached counts unchanged.
                            if (bean.data == null) {
                                MLog.error("TeamGameDataModel", "组队游戏获取游戏战绩数据为空", new Object[0]);
                                return;
                            }

                            // The first result for a gid creates and stores a new bean. Later
                            // results update the existing bean in place, which may be one handed
                            // out earlier by getPlayCount, so its holders see the change. For
                            // example, a server totalCount of 12 and winCount of 5 set both fields
                            // on that shared object.
                            if (mStatisticsData == null) {
                                GamePlayCountBean data = new GamePlayCountBean();
                                data.setGid(gid);
                                data.setTotalCount(bean.data.getTotalCount());
                                data.setWinCount(bean.data.getWinCount());
                                GameDataModel.mGamePlayedMap.put(gid, data);
                            } else {
                                mStatisticsData.setTotalCount(bean.data.getTotalCount());
                                mStatisticsData.setWinCount(bean.data.getWinCount());
                            }
                            // A multi-mode window shows the record in its mode's bean.
                            if (getGameModeInfo() != null) {
                                // getGameModeInfo returns null in this class, so this block runs
                                // only where a subclass overrides it.
                                getMultiModePlay(gid, getGameModeInfo().getId()).setTotalCount(bean.data.getTotalCount());
                                getMultiModePlay(gid, getGameModeInfo().getId()).setWinCount(bean.data.getWinCount());
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    public GamePlayCountBean getPlayCount(String gid) {
        // Never returns null. A missing entry is filled with an empty bean for gid, which
        // loadWinData can fill in later.
        if (GameDataModel.mGamePlayedMap.get(gid) == null) {
            GamePlayCountBean gamePlayCountBean = new GamePlayCountBean();
            gamePlayCountBean.setGid(gid);
            GameDataModel.mGamePlayedMap.put(gid, gamePlayCountBean);
        }
        return GameDataModel.mGamePlayedMap.get(gid);
    }

    @Override
    public Drawable getPlaceholder() {
        // Ids of zero or below, including the -1 default, fall back to a ColorDrawable instead of
        // a resource.
        if (placeholderResId<=0) {
          return new ColorDrawable(0xFF041022);
        }
        return ResourceUtils.getDrawable(placeholderResId);
    }

    @Override
    public GameModeInfo getGameModeInfo() {
        // There is no game mode here, so loadWinData skips its multi-mode update.
        return null;
    }

    @Override
    public void setPlayMode(int playMode) {

    }

    @Override
    public MultiModePlayBean getMultiModePlay(String gid, int playMode) {

        return null;
    }


    @Override
    public void updateMultiMode(String gid, int playMode) {

    }

    @Override
    public String getGameTag(String gid) {
        return null;
    }

}
