/*
 * Builds single-user-slot top bars (SingleUserTopBarBase), forwards each setter to the bar that is
 * current, and passes each click from that bar on to the stored listener. createTopBar picks a bar
 * from a GameInfo and makes it currentTopBar; createDefaultTopBar makes a new SimpleTopBar current
 * instead. The setters act on whichever bar was made current last.
 */
package com.yy.game.module.gameroom.topbar;

import android.view.View;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;

public class TopBar2v2Controller extends BaseTopBarController<SingleUserTopBarBase> {

    public TopBar2v2Controller(TopBarViewListener viewListener, Environment baseEnvironment) {
        super(viewListener, baseEnvironment);
    }

    @Override
    public View createTopBar(GameInfo gameInfo) {
        // With no GameInfo, a CompactTopBar's view is returned, but neither currentTemplate nor
        // currentTopBar changes, so later setters still reach the previous bar.
        if (gameInfo == null) {
            MLog.warn("TopBar2v2Controller", "create top bar with template is null");
            CompactTopBar topBar = new CompactTopBar(this);
            return topBar.createView(mContext);
        }
        currentTemplate = gameInfo;
        // The log call, with its toString work, runs only when the logger's level check passes.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TopBar2v2Controller", "create top bar with mCurrentType type: %s, mCurrentTemplate: %s", gameInfo.toString(), currentTemplate.toString());
        }
        SingleUserTopBarBase topBarView = null;
        if (gameInfo.getRoomTemplate() == 1) {
            // For room template 1, bars are cached per screen direction: the first request for a
            // direction creates and stores one, and later requests reuse it.
            SingleUserTopBarBase topBar2v2View = topBarsByScreen.get(gameInfo.getScreenDire());
            if (topBar2v2View == null) {
                if (gameInfo.getScreenDire() == GameInfo.SCREEN_PORTRAIT) {
                    topBar2v2View = new TopBar2v2View(this);
                } else {
                    topBar2v2View = new TopBar2v2View(this);
                }
                topBarsByScreen.put(gameInfo.getScreenDire(), topBar2v2View);
            }
            topBarView = topBar2v2View;
        } else {
            // Other templates are not cached, so each call builds a new bar.
            topBarView = new TopBar2v2View(this);
        }
        View topBar = topBarView.createView(mContext);
        // currentTopBar is replaced only after the bar's view has been created.
        currentTopBar = topBarView;
        return topBar;
    }

    @Override
    public View createDefaultTopBar() {
        currentTopBar = new SimpleTopBar(this);
        return currentTopBar != null ? currentTopBar.createView(mContext) : null;
    }

    @Override
    public void onBackClicked() {
        // When no listener is set, the click is dropped.
        if (listener != null) {
            listener.onBackClicked();
        }
    }

    @Override
    public void onMicClicked() {
        if (listener != null) {
            listener.onMicClicked();
        }
    }

    @Override
    public void onUserClicked(long uid) {
        if (listener != null) {
            listener.onUserClicked(uid);
        }
    }

    public void setLeftUserInfo(UserInfoKS userInfoKS) {
        currentTopBar.setLeftUserInfo(userInfoKS);
    }

    public void setRightUserInfo(UserInfoKS userInfoKS) {
        currentTopBar.setRightUserInfo(userInfoKS);
    }

    public void setCenterUserInfo(UserInfoKS userInfoKS) {
        currentTopBar.setCenterUserInfo(userInfoKS);
    }

    public void setBottomUserInfo(UserInfoKS userInfoKS) {
        currentTopBar.setBottomUserInfo(userInfoKS);
    }

    public void setLeftInfoShown(boolean isShow) {
        // The info-shown and mic setters skip the call when no bar has been made current.
        if (currentTopBar != null) {
            currentTopBar.setLeftInfoShown(isShow);
        }
    }

    public void setRightInfoShown(boolean isShow) {
        if (currentTopBar != null) {
            currentTopBar.setRightInfoShown(isShow);
        }
    }

    public void setSelfInfoShown(boolean isShow) {
        if (currentTopBar != null) {
            currentTopBar.setSelfInfoShown(isShow);
        }
    }

    public void setBottomInfoShown(boolean isShow) {
        if (currentTopBar != null) {
            currentTopBar.setBottomInfoShown(isShow);
        }
    }

    public void setMicActivated(boolean activated) {
        if (currentTopBar != null) {
            currentTopBar.setMicActivated(activated);
        }
    }


}
