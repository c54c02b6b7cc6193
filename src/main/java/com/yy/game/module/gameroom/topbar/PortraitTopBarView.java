/*
 * Builds a portrait top bar in a RelativeLayout: back on the far left, mic on the far right, the
 * left player just right of back and the right player just left of mic. The view is built once,
 * and every later createView call returns the same root. All setters check their view, so calls
 * made before createView do nothing. Back, mic and player clicks go to the top bar listener. The
 * player on the left shows the current account, and every other uid maps to the right.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;

/**
 * Top bar of a portrait two-player game: back button on the left, the two players in the middle
 * and the mic button on the right.
 */
public class PortraitTopBarView extends DualUserTopBarBase {
    private RelativeLayout rootLayout;
    private TextView backButton;
    private TextView micButton;
    private BaseInfoView leftInfoView;
    private BaseInfoView rightInfoView;

    public PortraitTopBarView(TopBarListener topBarListener) {
        super(topBarListener);
    }

    @Override
    public View createView(Context context) {
        // Returns the root built on the first call, even if a different context is passed. The
        // views are never built twice and the same fields stay in use.
        if (rootLayout != null) {
            return rootLayout;
        }
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        backButton = new TextView(context);
        // Generated ids are needed because the player views are placed with RIGHT_OF and LEFT_OF,
        // and those rules refer to the buttons' ids.
        backButton.setId(View.generateViewId());
        backButton.setText("\u2190");
        backButton.setTextColor(Color.WHITE);
        backButton.setContentDescription("back");
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Back is pinned to the left edge and centred vertically. The left player is placed
        // against it further down.
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(backButton, backLp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarListener != null) {
                    topBarListener.onBackClicked();
                }
            }
        });
        micButton = new TextView(context);
        micButton.setId(View.generateViewId());
        micButton.setText("\uD83C\uDFA4");
        micButton.setContentDescription("mic");
        RelativeLayout.LayoutParams micLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mic is pinned to the right edge. The right player's LEFT_OF rule below keeps that player
        // from overlapping it.
        micLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        micLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(micButton, micLp);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarListener != null) {
                    topBarListener.onMicClicked();
                }
            }
        });
        // Both info views get the same listener as the bar, although player clicks are wired
        // separately in bindClick.
        leftInfoView = new LeftUserInfoView(context, topBarListener);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftLp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(leftInfoView, leftLp);
        rightInfoView = new RightUserInfoView(context, topBarListener);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The right player sits just left of the mic button. Neither player is given a width limit
        // here, so long names may meet in the middle unless setInfoMaxWidth is called.
        rightLp.addRule(RelativeLayout.LEFT_OF, micButton.getId());
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(rightInfoView, rightLp);
        return rootLayout;
    }

    /**
     * Shared by the left and right setters. It stores the info on the view and, for a non-null
     * user, makes a tap report that user's uid.
     */
    private void bindClick(BaseInfoView view, UserInfoKS info) {
        if (view == null) {
            return;
        }
        view.setUserInfo(info);
        // A null user adds no click handler. A handler set for an earlier user stays on the view.
        if (info == null) {
            return;
        }
        // The uid is copied now, so a tap reports the user bound at this moment even if the info
        // object changes later.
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

    @Override
    public void setLeftUserInfo(UserInfoKS userInfoKS) {
        bindClick(leftInfoView, userInfoKS);
    }

    @Override
    public void setRightUserInfo(UserInfoKS userInfoKS) {
        bindClick(rightInfoView, userInfoKS);
    }

    @Override
    public void setLeftInfoShown(boolean isShow) {
        if (leftInfoView != null) {
            // Hiding uses hideInfo, which makes the view INVISIBLE, so the player keeps its place
            // in the layout.
            if (isShow) {
                leftInfoView.showInfo();
            } else {
                leftInfoView.hideInfo();
            }
        }
    }

    @Override
    public void setRightInfoShown(boolean isShow) {
        if (rightInfoView != null) {
            if (isShow) {
                rightInfoView.showInfo();
            } else {
                rightInfoView.hideInfo();
            }
        }
    }

    @Override
    public void setUserMicOn(long uid, boolean isOn) {
        // The side is chosen by comparing with the current account. For example, if the account
        // uid is 42, setUserMicOn(42, true) shows the mic on the left, and setUserMicOn(7, true),
        // or any other uid, shows it on the right.
        BaseInfoView view = uid == AccountUtil.getUid() ? leftInfoView : rightInfoView;
        if (view == null) {
            return;
        }
        if (isOn) {
            view.showMicOn();
        } else {
            view.showMicOff();
        }
    }

    @Override
    public void setRightName(String name) {
        if (rightInfoView != null) {
            rightInfoView.setName(name);
        }
    }

    @Override
    public void setLeftName(String name) {
        if (leftInfoView != null) {
            leftInfoView.setName(name);
        }
    }

    @Override
    public void setMicActivated(boolean activated) {
        if (micButton != null) {
            // Only the activated state of the mic button changes. How an activated button looks is
            // up to its background, which is not set here.
            micButton.setActivated(activated);
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (backButton != null) {
            // GONE rather than INVISIBLE, so the left player moves up against the parent edge when
            // back is hidden.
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
