/*
 * Declares the calls a top bar with a left and a right user slot must support: user info, names,
 * showing or hiding each block, and per-user mic state.
 */
package com.yy.game.module.gameroom.topbar;

import com.yy.appbase.kvo.UserInfoKS;

public abstract class DualUserTopBarBase extends TopBarViewBase {

    public DualUserTopBarBase(TopBarListener topBarListener) {
        super(topBarListener);
    }

    public abstract void setLeftUserInfo(UserInfoKS userInfoKS);

    public abstract void setRightUserInfo(UserInfoKS userInfoKS);

    public abstract void setLeftInfoShown(boolean isShow);

    public abstract void setRightInfoShown(boolean isShow);

    public abstract void setUserMicOn(long uid, boolean isOn);

    public abstract void setRightName(String name);

    public abstract void setLeftName(String name);
}
