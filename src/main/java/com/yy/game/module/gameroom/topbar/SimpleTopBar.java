/*
 * Builds a minimal single-user top bar with only a back button and a mic button. Every user-info
 * and info-shown method required by SingleUserTopBarBase has an empty body here, so those calls
 * change nothing on this bar. As in the other bars, createView builds the layout once, and the mic
 * and visibility setters need that layout to exist.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.MikeDeviceFilterUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;

public class SimpleTopBar extends SingleUserTopBarBase {

    public SimpleTopBar(TopBarListener topBarListener) {
        super(topBarListener);
    }

    private RelativeLayout rootLayout;
    private YYImageView backButton;
    private YYImageView micButton;

    @Override
    public View createView(Context context) {
        // Guarded so that repeated calls return the layout already built.
        if (rootLayout == null) {
            rootLayout = new YYRelativeLayout(context);
            // The width wraps its children, unlike CompactTopBar's full-width root; this bar has
            // no API-level branches at all.
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootLayoutParams.setMargins(0, ResourceUtils.getDimen(R.dimen.ver_game_top_padding), 0, 0);
            rootLayout.setLayoutParams(rootLayoutParams);
            int icon_size = ResourceUtils.getDimen(R.dimen.game_icon_size);
            int left_margin = ResourceUtils.getDimen(R.dimen.game_back_left_margin);
            // The back button uses the full icon size here, not the reduced size used by the other
            // bars.
            RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
            backButton = new YYImageView(context);
            backButton.setId(R.id.top_bar_back);
            backButton.setContentDescription("back");
            // An absolute left margin plus vertical centring; there are no start/end rules, so
            // placement is the same on every API level.
            backLayoutParams.setMargins(left_margin, 0, 0, 0);
            backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            backButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.nav_back_round_white));
            backButton.setLayoutParams(backLayoutParams);
            rootLayout.addView(backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topBarListener.onBackClicked();
                }
            });

            int right_margin = ResourceUtils.getDimen(R.dimen.game_mic_right_margin);
            micButton = new YYImageView(context);
            micButton.setId(R.id.top_bar_mic);
            RelativeLayout.LayoutParams micParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
            micParams.setMargins(0, 0, right_margin, 0);
            // Only the absolute RIGHT rule is set, with no END counterpart.
            micParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            micParams.addRule(RelativeLayout.CENTER_VERTICAL);
            micButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_mic_selector));
            micButton.setLayoutParams(micParams);
            rootLayout.addView(micButton);
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same gate as in the other bars: when needClickDelay is true the click never
                    // reaches the listener.
                    if (MikeDeviceFilterUtils.needClickDelay()) return;
                    topBarListener.onMicClicked();
                    if (v.isSelected()) {
                        v.setSelected(false);
                    }
                }
            });
        }
        return rootLayout;
    }

    @Override
    public void setLeftUserInfo(UserInfoKS userInfoKS) {

    }

    @Override
    public void setRightUserInfo(UserInfoKS userInfoKS) {

    }

    @Override
    public void setCenterUserInfo(UserInfoKS userInfoKS) {

    }

    @Override
    public void setBottomUserInfo(UserInfoKS userInfoKS) {

    }

    @Override
    public void setLeftInfoShown(boolean isShow) {

    }

    @Override
    public void setRightInfoShown(boolean isShow) {

    }

    @Override
    public void setSelfInfoShown(boolean isShow) {

    }

    @Override
    public void setBottomInfoShown(boolean isShow) {

    }

    @Override
    public void setMicActivated(boolean activated) {
        // Needs createView to have run first, since micButton is only assigned there.
        micButton.setActivated(activated);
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
}
