package com.yy.game.module.gameroom.topbar;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * Base type for the controllers' single-user bars, with setters for four positions plus self
 * visibility.
 */
public abstract class SingleUserTopBarBase extends TopBarViewBase {

    public SingleUserTopBarBase(TopBarListener topBarListener) {
        super(topBarListener);
    }

    public abstract void setLeftUserInfo(UserInfoKS userInfoKS);

    public abstract void setRightUserInfo(UserInfoKS userInfoKS);

    public abstract void setCenterUserInfo(UserInfoKS userInfoKS);

    public abstract void setBottomUserInfo(UserInfoKS userInfoKS);

    public abstract void setLeftInfoShown(boolean isShow);

    public abstract void setRightInfoShown(boolean isShow);

    public abstract void setSelfInfoShown(boolean isShow);

    public abstract void setBottomInfoShown(boolean isShow);
}
