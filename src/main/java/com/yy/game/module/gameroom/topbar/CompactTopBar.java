/*
 * Builds a full-width top bar holding only a back button at the start edge and a mic button at the
 * end edge, and reports their clicks to the TopBarListener given to the constructor. createView
 * builds the layout on its first call and returns that same layout on later calls. The mic and
 * visibility setters act on the buttons it created, so they take effect only after createView has
 * run.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.MikeDeviceFilterUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;

public class CompactTopBar extends DualUserTopBarBase {

    public CompactTopBar(TopBarListener topBarListener) {
        super(topBarListener);
    }

    private RelativeLayout rootLayout;
    private BaseInfoView leftInfoView;
    private BaseInfoView rightInfoView;
    private YYImageView backButton;
    private YYImageView micButton;

    @Override
    public View createView(Context context) {
        // Guarded so that repeated calls return the layout already built instead of adding a
        // second pair of buttons.
        if (rootLayout == null) {
            rootLayout = new YYRelativeLayout(context);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Only a top margin is set; the bar spans the parent's width and wraps its height
            // around the buttons.
            rootLayoutParams.setMargins(0, ResourceUtils.getDimen(R.dimen.ver_game_top_padding), 0, 0);
            rootLayout.setLayoutParams(rootLayoutParams);
            int icon_size = ResourceUtils.getDimen(R.dimen.game_icon_size);
            int back_icon_size_delta = ResolutionUtils.dip2Px(5);
            int left_margin = ResourceUtils.getDimen(R.dimen.game_back_left_margin);
            // The back button is a square slightly smaller than the mic icon, e.g. an icon size of
            // 60 px and a delta of 10 px give a 50 x 50 back button.
            RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(icon_size - back_icon_size_delta, icon_size -back_icon_size_delta);
            backButton = new YYImageView(context);
            backButton.setId(R.id.top_bar_back);
            backButton.setContentDescription("back");
            // setMarginStart and ALIGN_PARENT_START need API 17; below that only the
            // ALIGN_PARENT_LEFT rule applies and the back button gets no side margin.
            if (Build.VERSION.SDK_INT >= 17) {
                backLayoutParams.setMarginStart(left_margin);
            }
            backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (Build.VERSION.SDK_INT >= 17) {
                backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            // Added on every API level so that devices below 17, which skip the start rule, still
            // pin the button to the left edge.
            backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.nav_back_round_white));
            backButton.setLayoutParams(backLayoutParams);
            rootLayout.addView(backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field inherited from the base class when the click
                    // happens.
                    topBarListener.onBackClicked();
                }
            });

            int right_margin = ResourceUtils.getDimen(R.dimen.game_mic_right_margin);
            micButton = new YYImageView(context);
            micButton.setId(R.id.top_bar_mic);
            RelativeLayout.LayoutParams micParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
            // As with the back button, the end margin is applied only on API 17 and above.
            if (Build.VERSION.SDK_INT >= 17) {
                micParams.setMarginEnd(right_margin);
            }
            // RIGHT is always set so older devices align the mic to the right; END is added on 17+
            // for start/end resolution.
            micParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (Build.VERSION.SDK_INT >= 17) {
                micParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            micParams.addRule(RelativeLayout.CENTER_VERTICAL);
            micButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_mic_selector));
            micButton.setLayoutParams(micParams);
            rootLayout.addView(micButton);
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When needClickDelay reports true, the click is dropped before the listener
                    // sees it.
                    if (MikeDeviceFilterUtils.needClickDelay()) return;
                    topBarListener.onMicClicked();
                    // Clears any selected state after the listener has run; the mic's look is
                    // otherwise changed through setMicActivated.
                    if (v.isSelected()) {
                        v.setSelected(false);
                    }
                }
            });
        }
        return rootLayout;
    }

    @Override
    public void setLeftUserInfo(UserInfoKS userInfo) {

    }

    @Override
    public void setRightUserInfo(UserInfoKS userInfo) {

    }


    @Override
    public void setMicActivated(boolean activated) {
        // Needs createView to have run first, since micButton is only assigned there.
        micButton.setActivated(activated);
    }

    @Override
    public void setLeftInfoShown(boolean isShow) {
        if (leftInfoView != null) {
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

    }

    @Override
    public void setBackVisible(boolean visible) {
        // Before createView there is no button, so the call is ignored.
        if (backButton == null) {
            return;
        }
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button also gives up its space in the
            // layout.
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMicVisible(boolean visible) {
        if (micButton == null) {
            return;
        }
        if (visible) {
            micButton.setVisibility(View.VISIBLE);
        } else {
            micButton.setVisibility(View.GONE);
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
}
