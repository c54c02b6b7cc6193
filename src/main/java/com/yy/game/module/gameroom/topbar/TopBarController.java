/*
 * Builds two-user top bars (DualUserTopBarBase), forwards every setter to the bar that is current,
 * and implements TopBarListener so the bars' clicks reach it and are passed on to the
 * TopBarViewListener. createTopBar picks the bar from a GameInfo and makes it currentTopBar;
 * createDefaultTopBar makes a new CompactTopBar current. Every setter checks currentTopBar for
 * null, so calls made before any bar exists are ignored.
 */
package com.yy.game.module.gameroom.topbar;

import android.view.View;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;

public class TopBarController extends BaseTopBarController<DualUserTopBarBase> implements TopBarListener{

    public TopBarController(TopBarViewListener viewListener, Environment baseEnvironment) {
        super(viewListener, baseEnvironment);
        // Stores the view listener so that the onX forwarders below have a target.
        this.listener = viewListener;
    }

    @Override
    public View createTopBar(GameInfo gameInfo) {
        // With no GameInfo, a CompactTopBar's view is returned without touching currentTemplate or
        // currentTopBar, so setters keep reaching the previous bar.
        if (gameInfo == null) {
            MLog.warn("TopBarController", "create top bar with template is null");
            CompactTopBar topBar = new CompactTopBar(this);
            return topBar.createView(mContext);
        }
        currentTemplate = gameInfo;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TopBarController", "create top bar with mCurrentType type: %s, mCurrentTemplate: %s", gameInfo.toString(), currentTemplate.toString());
        }
        DualUserTopBarBase topBarView = null;
        // Only room template 1 is cached by screen direction; the cached bar keeps its state, such
        // as DualUserTopBar's mic flags, between calls.
        if (gameInfo.getRoomTemplate() == 1) {
            topBarView = topBarsByScreen.get(gameInfo.getScreenDire());
            if (topBarView == null) {
                // For any direction other than 1 or 2, a CompactTopBar is used and cached.
                if (gameInfo.getScreenDire() == GameInfo.SCREEN_PORTRAIT) {
                    // Portrait screens get a PortraitTopBarView.
                    topBarView = new PortraitTopBarView(this);
                } else if (gameInfo.getScreenDire() == GameInfo.SCREEN_LANDSCAPE) {
                    // Landscape screens get the DualUserTopBar, whose right-hand block is shown
                    // only when both mic flags are on.
                    topBarView = new DualUserTopBar(this);
                } else {
                    topBarView = new CompactTopBar(this);
                }
                topBarsByScreen.put(gameInfo.getScreenDire(), topBarView);
            }
        } else {
            // Other templates get a new CompactTopBar on every call, which is not stored in the
            // cache.
            topBarView = new CompactTopBar(this);
        }
        // For the bar types shown here, createView returns the layout built on its first call, so
        // a cached bar hands back the same View each time.
        View topBar = topBarView.createView(mContext);
        currentTopBar = topBarView;
        return topBar;

    }

    @Override
    public View createDefaultTopBar() {
        // A new bar is built on each call and replaces currentTopBar.
        CompactTopBar topBar = new CompactTopBar(this);
        currentTopBar =topBar;
        return topBar.createView(mContext);
    }

    public void setLeftUserInfo(UserInfoKS userInfo) {
        if (currentTopBar != null) {
            currentTopBar.setLeftUserInfo(userInfo);
        }
    }

    public void setRightUserInfo(UserInfoKS userInfo) {
        if (currentTopBar != null) {
            currentTopBar.setRightUserInfo(userInfo);
        }
    }

    public void setLeftInfoShown(boolean isShow) {
        if (currentTopBar != null) {
            currentTopBar.setLeftInfoShown(isShow);
        }
    }

    public void setBackVisible(boolean visible) {
        if (currentTopBar != null) {
            currentTopBar.setBackVisible(visible);
        }
    }

    public void setMicVisible(boolean visible) {
        if (currentTopBar != null) {
            currentTopBar.setMicVisible(visible);
        }
    }

    public void setRightInfoShown(boolean isShow) {
        if (currentTopBar != null) {
            currentTopBar.setRightInfoShown(isShow);
        }
    }

    public void setMicActivated(boolean activated) {
        if (currentTopBar != null) {
            currentTopBar.setMicActivated(activated);
        }
    }

    /**
     * Passes the per-user mic state on to the current bar; whether it has any effect depends on
     * that bar's own setUserMicOn.
     */
    public void setUserMicOn(long uid, boolean isOn) {
        if (currentTopBar != null) {
            currentTopBar.setUserMicOn(uid, isOn);
        }
    }

    public void setLeftName(String name) {
        if (currentTopBar != null) {
            currentTopBar.setLeftName(name);
        }
    }

    public void setRightName(String name) {
        if (currentTopBar != null) {
            currentTopBar.setRightName(name);
        }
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
}
