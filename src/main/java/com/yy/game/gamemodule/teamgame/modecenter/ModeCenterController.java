/*
 * Drives the game mode window. show() pushes the window and fills it with the game's modes, share
 * button, user info and online counts, and hide() pops it. UI events come back through the
 * ModeCenterUiCallback methods, which turn them into numbered ModeCenterAction objects or mode
 * selections on the ModeCenterCallback, and most of them dismiss the tip afterwards.
 * modeCenterWindow also serves as the showing flag: it is non-null only between show() and hide(),
 * and async results check it before touching the view.
 */
package com.yy.game.gamemodule.teamgame.modecenter;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.modecenter.helper.ModeCenterHelper;
import com.yy.game.gamemodule.teamgame.modecenter.datamodel.ModeCenterDataModel;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterAction;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterEvent;
import com.yy.game.gamemodule.teamgame.modecenter.model.GameModeEvent;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterData;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterInfo;
import com.yy.game.gamemodule.teamgame.modecenter.ui.ModeCenterUiCallback;
import com.yy.game.gamemodule.teamgame.modecenter.ui.ModeCenterView;
import com.yy.game.gamemodule.teamgame.modecenter.ui.ModeCenterWindow;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.hiyo.channel.base.bean.JoinedChannelInfo;
import com.yy.hiyo.game.base.config.GameShareConfig;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.gamemode.MultiModeInfo;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.utils.GameModeSP;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.webservice.WebEnvSettings;

import java.util.ArrayList;
import java.util.List;

public class ModeCenterController extends DefaultWindowController implements ModeCenterUiCallback {

    private ModeCenterGameContext gameContext;
    private ModeCenterCallback callback;
    private ServiceHub serviceManager;
    /**
     * Set in show() and cleared in hide(). The async load callbacks drop their result once it is
     * null.
     */
    private ModeCenterView modeCenterWindow;

    private ModeCenterDataModel dataModel;

    public ModeCenterController(Environment environment, ModeCenterGameContext gameContext, ServiceHub serviceManager, ModeCenterCallback callback) {
        super(environment);
        this.gameContext = gameContext;
        this.callback = callback;
        this.serviceManager = serviceManager;
        dataModel = new ModeCenterDataModel();
    }

    /**
     * Shows nothing and logs an error if the window is already up, if the context has no GameInfo,
     * or if the service hub is null.
     */
    public void show() {
        if (modeCenterWindow != null) {
            MLog.error("ModeCenterController", "mode center is showing");
            return;
        }
        if (!isContextAvailable()) {
            MLog.error("ModeCenterController", "context is not available");
            return;
        }
        if (serviceManager == null) {
            MLog.error("ModeCenterController", "team service manager is null");
            return;
        }
        // Must be assigned before the fill steps below, which dereference it without a null check.
        modeCenterWindow = createWindow();
        mWindowMgr.pushWindow(modeCenterWindow, true);

        // Background is optional, and showModeList below uses an empty mode list when
        // getMultiModeInfo() is null.
        MultiModeInfo multiModeInfo = gameContext.getGameInfo().getMultiModeInfo();
        if (multiModeInfo != null) {
            modeCenterWindow.updateBackground(multiModeInfo.getBgColor(), multiModeInfo.getMatchBgUrl());
        }

        showModeList();
        updateShareButton();
        loadUserInfo();
        loadModeData();
    }

    public void hide() {
        if (modeCenterWindow != null) {
            modeCenterWindow.hideTip();
            mWindowMgr.popWindow(false, modeCenterWindow);
        }
        // Clearing the field even when it was already null makes repeated hide() calls harmless.
        modeCenterWindow = null;
    }

    private boolean isContextAvailable() {
        if (gameContext == null) return false;
        if (gameContext.getGameInfo() == null) return false;
        return true;
    }

    private ModeCenterView createWindow() {
        return new ModeCenterWindow(mContext, this, "ModeCenterWindow");
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
        // The tip is attempted once the window is attached, not during show().
        showTeamTip();
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (callback != null) callback.hide();
    }

    /**
     * Consumes the back key by returning true and hands control back to the owner; the window is
     * not popped here.
     */
    protected boolean onWindowBackKeyEvent() {
        if (callback != null) callback.show();
        return true;
    }

    @Override
    public void onCloseRequest() {
        if (callback != null) callback.show();
    }

    @Override
    public void openGameWebPage() {
        if (modeCenterWindow == null) return;
        modeCenterWindow.hideTip();
        if (gameContext == null) return;

        String gid = gameContext.getGameInfo().getGid();
        // Uses the same game web URL that decides the share button and the tip.
        final String url = serviceManager.getGameInfoProvider().getGameWebUrl(gid);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {

                WebEnvSettings webEnvSettings = new WebEnvSettings();
                webEnvSettings.url = url;
                webEnvSettings.usePageTitle = true;
                webEnvSettings.isFullScreen = false;
                webEnvSettings.disablePullRefresh = true;
                webEnvSettings.backBtnResId = R.drawable.icon_nav_back;
                webEnvSettings.webviewFeature = 0x1;
                IWebService webService = getServiceManager().getService(IWebService.class);
                if (webService != null) {
                    webService.loadUrl(webEnvSettings);
                }
            }
        });
    }

    @Override
    public void onModeEvent(ModeCenterEvent event) {
        int type = event.getType();
        // Code 0 tells the owner about a friend invite before the invite click is recorded with
        // the current invited friends.
        if (type == 3) {
            // 好友邀请
            if (callback != null) {
                ModeCenterAction action = new ModeCenterAction(0);
                callback.onModeAction(action);
            }
            ModeCenterHelper.onInviteClick(gameContext, getInvitedFriends());
        } else if ((type == 1 || type == 2)
                && event instanceof GameModeEvent) {
            // 游戏模式点击
            GameModeEvent modeEvent = (GameModeEvent) event;
            GameModeInfo gameModeInfo = modeEvent.getModeInfo();
            if (gameModeInfo != null) {
                // 状态 2: 已满, 1: 维护中
                if (gameModeInfo.getStatus() == 2) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full),0);
                } else if (gameModeInfo.getStatus() == 1) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening),0);
                } else {
                    if (callback != null) {
                        callback.onModeSelected(gameModeInfo);
                    }
                }
            }

            // Runs for every mode click, including full or maintenance modes and a null mode.
            ModeCenterHelper.onModeClick(gameContext, gameModeInfo, getInvitedFriends());
        }
        // Runs for every event type, including types that match neither branch.
        if (modeCenterWindow != null) modeCenterWindow.hideTip();
    }

    @Override
    public void onInviteFriend(InviteFriendData inviteData) {
        // Without a callback nothing happens, and even the tip stays visible.
        if (callback == null) return;

        ModeCenterAction action = new ModeCenterAction(2);
        action.setInviteData(inviteData);

        callback.onModeAction(action);
        if (modeCenterWindow != null) modeCenterWindow.hideTip();
    }

    public void inviteChannel(JoinedChannelInfo channelInfo) {
        if (callback == null) return;
        // Code 4 carries the chosen channel, in the same way that code 2 carries friend invite
        // data.
        ModeCenterAction action = new ModeCenterAction(4);
        action.setChannelInfo(channelInfo);

        callback.onModeAction(action);
        if (modeCenterWindow != null) modeCenterWindow.hideTip();
    }

    @Override
    public void onModeIndexSelected(int modeIndex) {
        if (callback == null) return;
        // Code 1 carries the selected mode index.
        ModeCenterAction action = new ModeCenterAction(1);
        action.setModeIndex(modeIndex);
        callback.onModeAction(action);
        if (modeCenterWindow != null) modeCenterWindow.hideTip();
    }

    @Override
    public void onInviteClicked() {
        showInvitePanel();
        if (modeCenterWindow != null) modeCenterWindow.hideTip();
    }

    /**
     * Rewrites the event's status and guide flag. Statuses 1 and 2 are kept as they are. Status 0
     * or 3 becomes 3 only when no mode is stored for the game (-1), the user has played before,
     * and the guide type is 2; otherwise it becomes 0. For example, a returning player with
     * nothing stored and guide type 2 gets status 3 and no guide. A first-time player with guide
     * type 1 gets status 0 and a guide. Because one case needs a returning player and the other a
     * first-time player, the two never occur together.
     */
    @Override
    public void refreshModeStatus(GameModeEvent modeEvent) {
        if (modeEvent == null) return;

        boolean isFirst = isFirstPlay();
        boolean unSelected = GameModeSP.getGameSelectedMode(gameContext.getGameInfo().getGid()) == -1;

        GameModeInfo modeInfo = modeEvent.getModeInfo();
        int status = modeInfo.getStatus();
        if (status == 0 || status == 3) {
            if (unSelected && !isFirst && modeInfo.getGuideType() == 2) {
                status = 3;
            } else {
                status = 0;
            }
        }
        modeEvent.setStatus(status);

        boolean showGuide = false;
        if (unSelected && status != 2 && status != 1) {
            if (isFirst && modeInfo.getGuideType() == 1) {
                showGuide = true;
            } else {
                showGuide = false;
            }
        }
        modeEvent.setShowGuide(showGuide);
    }

    /**
     * Treated as a first play when GameInfoModule is unavailable.
     */
    private boolean isFirstPlay() {
        boolean isFirst = true;
        GameInfoModule gameInfoModule = KvoModuleManager.getModule(GameInfoModule.class);
        if (gameInfoModule != null) {
            isFirst = !gameInfoModule.hasGamePlayed(gameContext.getGameInfo().getGid());
        }
        return isFirst;
    }

    private void loadUserInfo() {
        UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
        // Uses whatever value getUserInfo returns right away.
        UserInfoKS userInfo = userInfoModule.getUserInfo(AccountUtil.getUid(), null);
        modeCenterWindow.setUserInfo(userInfo);
    }

    private void loadModeData() {
        String gid = gameContext.getGameInfo().getGid();
        // The result can arrive after hide(), hence the null checks. On failure both counts show
        // 0.
        dataModel.loadModeData(gid, new ModeCenterDataModel.ModeCenterDataCallback() {
            @Override
            public void onSuccess(ModeCenterData modeCenterData) {
                if (modeCenterWindow == null) return;
                modeCenterWindow.updateOnlineInfo(modeCenterData.getOnlineCount(), modeCenterData.getPlayingCount());
            }

            @Override
            public void onFail(String errorMsg) {
                if (modeCenterWindow == null) return;
                modeCenterWindow.updateOnlineInfo(0, 0);
            }
        });
    }

    /**
     * Friend and channel clicks go through the same routes as the window's own invite events. Each
     * click then hides the panel from the current window, which is cast to DefaultWindow to reach
     * its panel layer.
     */
    private void showInvitePanel() {
        final GameSharePanel panel = serviceManager.getInviteService().createInvitePanel(false, mContext, gameContext.getGameInfo().getGid(), true);

        panel.setRoomInfo(new InviteClickListener() {
            @Override
            public void onFriendClick(FriendInviteItem item) {
                onInviteFriend(item.inviteData);
                DefaultWindow window = (DefaultWindow) getCurrentWindow();
                window.getPanelLayer().hidePanel(panel, false);
            }

            @Override
            public void onChannelClick(ChannelInviteItem item) {
                inviteChannel(item.channel);
                DefaultWindow window = (DefaultWindow) getCurrentWindow();
                window.getPanelLayer().hidePanel(panel, false);
            }
        });
        DefaultWindow window = (DefaultWindow) getCurrentWindow();
        window.getPanelLayer().showPanel(panel, true);
    }

    private void showModeList() {
        MultiModeInfo multiModeInfo = gameContext.getGameInfo().getMultiModeInfo();
        // Falls back to an empty list when the game has no multi-mode info.
        List<GameModeInfo> list = multiModeInfo != null ? multiModeInfo.getModeList() : new ArrayList<GameModeInfo>();
        TeamInviteServicesController.InviteFriendContainer container = serviceManager.getInviteService().getInviteContainer();
        GameShareConfig shareConfig = serviceManager.getInviteService().getShareConfig();
        // Bundles the current invite container and share config so the window can use them
        // alongside the mode list.
        ModeCenterInfo info = new ModeCenterInfo();
        info.setInviteFriendContainer(container);
        info.setShareConfig(shareConfig);
        modeCenterWindow.setModeList(list, info);
    }

    private void updateShareButton() {
        String gid = gameContext.getGameInfo().getGid();
        String shareUrl = serviceManager.getGameInfoProvider().getGameWebUrl(gid);
        // The share button is shown only when the game has a non-empty web URL.
        if (TextUtils.isEmpty(shareUrl)) {
            modeCenterWindow.setShareButtonVisible(false);
        } else {
            modeCenterWindow.setShareButtonVisible(true);
        }
    }

    private void showTeamTip() {
        String gid = gameContext.getGameInfo().getGid();
        String shareUrl = serviceManager.getGameInfoProvider().getGameWebUrl(gid);
        if (!TextUtils.isEmpty(shareUrl)) {
            String key = "team_tip_show";
            // The flag defaults to true and is set to false on the first showing, so the tip
            // appears once; games without a web URL never show it or consume the flag.
            if (SettingFlags.getBoolean(key, true)) {
                modeCenterWindow.showTip();
                SettingFlags.setBoolean(key, false);
            }
        }
    }

    private List<FindFriend> getInvitedFriends() {
        // Returns null, not an empty list, when the service hub, invite service or friend list is
        // missing.
        if (serviceManager == null
                || serviceManager.getInviteService() == null) {
            return null;
        }
        TeamInviteServicesController.InviteFriendContainer inviteFriendContainer = serviceManager.getInviteService().getInviteContainer();
        if (inviteFriendContainer.friends == null) return null;

        // The loop runs over a copy rather than the container's own list, and keeps each friend's
        // mFriends in the original order.
        List<InviteFriendData> list = new ArrayList<>();
        list.addAll(inviteFriendContainer.friends);

        List<FindFriend> invitedFriends = new ArrayList<>();
        for (InviteFriendData data : list) {
            invitedFriends.add(data.mFriends);
        }
        return invitedFriends;
    }
}
