/*
 * Builds a two-player top bar with a back button at the left, a logo in the centre, the local
 * account's info block to the right of the back button and the other user's info block to the left
 * of the mic button. createView builds these views once; the user-info, name and show/hide setters
 * then act on the two info blocks, so they rely on createView having run first. The name and
 * info-shown setters skip null blocks, but the user-info setters call the blocks without a check.
 * setUserMicOn records each side's mic state, and setRightInfoShown reads both flags when deciding
 * whether the other user's block appears. Button clicks and clicks on an info block are sent to
 * the TopBarListener passed to the constructor.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.MikeDeviceFilterUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;

public class DualUserTopBar extends DualUserTopBarBase {

    public DualUserTopBar(TopBarListener topBarListener) {
        super(topBarListener);
    }

    private RelativeLayout rootLayout;
    private TopBarListener listener;
    private YYImageView centerLogo;
    private BaseInfoView leftInfoView;
    private BaseInfoView rightInfoView;
    private YYImageView backButton;
    private YYImageView micButton;
    /**
     * Set by setUserMicOn when the uid matches the logged-in account; stays false until such a
     * call.
     */
    private boolean selfMicOn = false;
    /**
     * Set by setUserMicOn for any uid other than the logged-in account's.
     */
    private boolean otherMicOn = false;

    @Override
    public View createView(Context context) {
        if (rootLayout == null) {
            rootLayout = new YYRelativeLayout(context);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // On API 17+ these root params are fixed to left-to-right, so their start and end
            // resolve as left and right.
            if (Build.VERSION.SDK_INT >= 17) {
                rootLayoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // Uses the hor_ top padding dimen, whereas CompactTopBar and SimpleTopBar use the ver_
            // one.
            rootLayoutParams.setMargins(0, ResourceUtils.getDimen(R.dimen.hor_game_top_padding), 0, 0);
            rootLayout.setLayoutParams(rootLayoutParams);
            int icon_size = ResourceUtils.getDimen(R.dimen.game_icon_size);
            int left_margin = ResourceUtils.getDimen(R.dimen.game_back_left_margin);
            int back_icon_size_delta = ResolutionUtils.dip2Px(5);
            // Shrunk by the same delta as in CompactTopBar, e.g. an icon size of 60 px and a delta
            // of 10 px give a 50 x 50 button.
            RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(icon_size - back_icon_size_delta, icon_size -back_icon_size_delta);
            backButton = new YYImageView(context);
            backButton.setId(R.id.top_bar_back);
            backButton.setContentDescription("back");
            // Uses an absolute left margin, so it applies on every API level; with no vertical
            // rule, the button sits at the top of the bar.
            backLayoutParams.setMargins(left_margin, 0, 0, 0);
            backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.nav_back_round_white));
            backButton.setLayoutParams(backLayoutParams);
            rootLayout.addView(backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topBarListener != null) {
                        topBarListener.onBackClicked();
                    }
                }
            });

            centerLogo = new YYImageView(context);
            centerLogo.setId(R.id.game_center_logo);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centred on both axes of the bar, independent of the info blocks on either side.
            logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLogo.setImageDrawable(ResourceUtils.getDrawable(R.drawable.game_small_logo));
            centerLogo.setLayoutParams(logoParams);
            rootLayout.addView(centerLogo);

            RelativeLayout.LayoutParams leftInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            leftInfoView = new LeftUserInfoView(context, listener);
            // Both info blocks are capped at the same maximum width.
            leftInfoView.setInfoMaxWidth(ResolutionUtils.dip2Px(115));
            // Refers to the back button's id, so that id must already be set (as at the setId call
            // above) for the rule to place this block to its right.
            leftInfoParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
            leftInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The right margin here is mirrored as a left margin on the other user's block, using
            // the same dimen.
            leftInfoParams.setMargins(0, 0, ResourceUtils.getDimen(R.dimen.game_left_margin_center), 0);
            leftInfoView.setLayoutParams(leftInfoParams);
            rootLayout.addView(leftInfoView);

            int right_margin = ResourceUtils.getDimen(R.dimen.game_mic_right_margin);
            micButton = new YYImageView(context);
            micButton.setId(R.id.top_bar_mic);
            RelativeLayout.LayoutParams micParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
            // The margin sits on the right side and the rules pin the mic to the right edge, with
            // END added on 17+.
            micParams.setMargins(0, 0, right_margin, 0);
            micParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (Build.VERSION.SDK_INT >= 17) {
                micParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            micParams.addRule(RelativeLayout.CENTER_VERTICAL);
            micButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_mic_selector));
            micButton.setLayoutParams(micParams);
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MikeDeviceFilterUtils.needClickDelay()) return;
                    topBarListener.onMicClicked();
                    if (v.isSelected()) {
                        v.setSelected(false);
                    }
                }
            });
            rootLayout.addView(micButton);

            RelativeLayout.LayoutParams rightInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightInfoView = new RightUserInfoView(context, listener);
            rightInfoView.setInfoMaxWidth(ResolutionUtils.dip2Px(115));
            rightInfoParams.setMargins(ResourceUtils.getDimen(R.dimen.game_left_margin_center), 0, 0, 0);
            // Refers to the mic's id, which is set earlier; LEFT_OF applies on every level and
            // START_OF is added on 17+.
            rightInfoParams.addRule(RelativeLayout.LEFT_OF, micButton.getId());
            if (Build.VERSION.SDK_INT >= 17) {
                rightInfoParams.addRule(RelativeLayout.START_OF, micButton.getId());
            }
            rightInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightInfoView.setLayoutParams(rightInfoParams);
            rootLayout.addView(rightInfoView);
        }
        return rootLayout;
    }

    @Override
    public void setLeftUserInfo(UserInfoKS userInfo) {
        // The info is handed to the block even when it is null; on null the method returns early
        // and the click listener from an earlier call stays in place.
        leftInfoView.setUserInfo(userInfo);
        if (userInfo == null) {
            return;
        }
        // The uid is copied into a final local, so a click reports the user from this call, and a
        // later call replaces the listener.
        final long uid = userInfo.uid;
        leftInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User clicks go to the listener without a null check, unlike the back button's
                // handler.
                topBarListener.onUserClicked(uid);
            }
        });
    }

    @Override
    public void setRightUserInfo(UserInfoKS userInfo) {
        rightInfoView.setUserInfo(userInfo);
        if (userInfo == null) {
            return;
        }
        final long uid = userInfo.uid;
        rightInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarListener.onUserClicked(uid);
            }
        });
    }


    @Override
    public void setMicActivated(boolean activated) {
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
                // 双方都开麦时才显示
                if (otherMicOn && selfMicOn) {
                    rightInfoView.showInfo();
                } else {
                    // Example: with selfMicOn true and otherMicOn false, setRightInfoShown(true)
                    // still hides the block. Later changes to the flags do not re-run this check,
                    // so it must be called again after setUserMicOn to update the block.
                    rightInfoView.hideInfo();
                }
            } else {
                rightInfoView.hideInfo();
            }
        }
    }

    @Override
    public void setUserMicOn(long uid, boolean isOn) {
        // Any uid that is not the logged-in account's, including a third user's, is treated as the
        // right-hand user.
        if(uid == AccountUtil.getUid()) {
            // The flag is stored before the null check, so setRightInfoShown sees it even if the
            // views have not been built yet.
            selfMicOn = isOn;
            if(leftInfoView == null)
                return;
            if(isOn) {
                leftInfoView.showMicOn();
            } else {
                leftInfoView.showMicOff();
            }
        } else {
            otherMicOn = isOn;
            if(rightInfoView == null) {
                return;
            }
            if(isOn) {
                rightInfoView.showMicOn();
            } else {
                rightInfoView.showMicOff();
            }
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (backButton == null) {
            return;
        }
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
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
