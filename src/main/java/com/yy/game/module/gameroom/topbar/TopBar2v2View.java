/*
 * Builds a 2v2 top bar as one horizontal row: back, then the left, center, bottom and right player
 * slots, then mic. The four slots split the remaining width equally. The row is built once and
 * cached, so all setters do nothing until createView has run. The slot setters store the user,
 * make a tap report that user's uid, and show or hide that slot while keeping its space.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * Top bar of a 2v2 game: back and mic buttons and four player slots (left, right, center = self,
 * bottom).
 */
public class TopBar2v2View extends SingleUserTopBarBase {
    private LinearLayout rootLayout;
    private TextView backButton;
    private TextView micButton;
    private BaseInfoView leftView;
    private BaseInfoView rightView;
    private BaseInfoView centerView;
    private BaseInfoView bottomView;

    public TopBar2v2View(TopBarListener topBarListener) {
        super(topBarListener);
    }

    @Override
    public View createView(Context context) {
        // Later calls return the first root and ignore the new context, so the slot fields always
        // refer to the views on screen.
        if (rootLayout != null) {
            return rootLayout;
        }
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        backButton = new TextView(context);
        backButton.setText("\u2190");
        backButton.setTextColor(Color.WHITE);
        backButton.setContentDescription("back");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarListener != null) {
                    topBarListener.onBackClicked();
                }
            }
        });
        rootLayout.addView(backButton);
        leftView = new LeftUserInfoView(context, topBarListener);
        // The center slot uses the left variant (name, then mic) and the bottom slot the right
        // variant (mic, then name). So the two inner slots mirror the outer ones.
        centerView = new LeftUserInfoView(context, topBarListener);
        bottomView = new RightUserInfoView(context, topBarListener);
        rightView = new RightUserInfoView(context, topBarListener);
        // Each slot has width 0 and weight 1, so the four share equally whatever space back and
        // mic leave. For example, 800 px left over gives 200 px per slot.
        rootLayout.addView(leftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rootLayout.addView(centerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rootLayout.addView(bottomView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rootLayout.addView(rightView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        micButton = new TextView(context);
        micButton.setText("\uD83C\uDFA4");
        micButton.setContentDescription("mic");
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarListener != null) {
                    topBarListener.onMicClicked();
                }
            }
        });
        rootLayout.addView(micButton);
        return rootLayout;
    }

    /**
     * A null user leaves any earlier click handler in place. A non-null user's uid is captured
     * now, so a tap reports the user bound at this moment.
     */
    private void bind(BaseInfoView view, UserInfoKS info) {
        if (view == null) {
            return;
        }
        view.setUserInfo(info);
        if (info == null) {
            return;
        }
        final long uid = info.uid;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarListener != null) {
                    topBarListener.onUserClicked(uid);
                }
            }
        });
    }

    /**
     * Hiding uses hideInfo, which makes the view INVISIBLE, so a hidden slot keeps its quarter of
     * the width and the other slots do not move.
     */
    private static void shown(BaseInfoView view, boolean isShow) {
        if (view != null) {
            if (isShow) {
                view.showInfo();
            } else {
                view.hideInfo();
            }
        }
    }

    @Override
    public void setLeftUserInfo(UserInfoKS userInfoKS) {
        bind(leftView, userInfoKS);
    }

    @Override
    public void setRightUserInfo(UserInfoKS userInfoKS) {
        bind(rightView, userInfoKS);
    }

    @Override
    public void setCenterUserInfo(UserInfoKS userInfoKS) {
        bind(centerView, userInfoKS);
    }

    @Override
    public void setBottomUserInfo(UserInfoKS userInfoKS) {
        bind(bottomView, userInfoKS);
    }

    @Override
    public void setLeftInfoShown(boolean isShow) {
        shown(leftView, isShow);
    }

    @Override
    public void setRightInfoShown(boolean isShow) {
        shown(rightView, isShow);
    }

    /**
     * The self slot is the center view, the same one setCenterUserInfo fills.
     */
    @Override
    public void setSelfInfoShown(boolean isShow) {
        shown(centerView, isShow);
    }

    @Override
    public void setBottomInfoShown(boolean isShow) {
        shown(bottomView, isShow);
    }

    @Override
    public void setMicActivated(boolean activated) {
        if (micButton != null) {
            micButton.setActivated(activated);
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (backButton != null) {
            // GONE here gives the back button's width to the four weighted slots.
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setMicVisible(boolean visible) {
        if (micButton != null) {
            micButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
