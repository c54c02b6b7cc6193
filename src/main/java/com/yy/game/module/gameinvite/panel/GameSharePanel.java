/*
 * A panel that hosts a tabbed pager of invite pages built by the presenter, and also acts as the
 * InviteListCallback the presenter draws into. The constructor creates the presenter before
 * initViews, because initViews reads its tabs. Friend and channel queries start 300 ms later on
 * the task executor. Page 0 is treated as the friends view and page 1 as the channels view in the
 * callbacks, and showing and hiding the panel resumes or cancels the presenter's expiry check.
 */
package com.yy.game.module.gameinvite.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.yy.appbase.ui.widget.tablayout.SlidingTabLayout;
import com.yy.appbase.ui.widget.viewpager.YYViewPager;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.BasePanel;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.module.gameinvite.panel.bean.ButtonInfo;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.ChannelInviteView;
import com.yy.game.module.gameinvite.panel.view.FriendInviteView;
import com.yy.game.module.gameinvite.panel.view.InviteBaseView;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.game.module.gameinvite.panel.view.InviteListCallback;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.List;
import java.util.Set;

public class GameSharePanel extends BasePanel implements InviteListCallback {

    private Context context;
    private View contentView;
    private boolean fullScreen;
    private YYViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private GameSharePagerAdapter adapter;
    private GameSharePresenter presenter;

    public void setRoomInfo(InviteClickListener inviteListener) {
        presenter.setInviteListener(inviteListener);
    }

    public GameSharePanel(Context c, boolean fs, String gameId) {
        super(c);

        context = c;
        fullScreen = fs;
        // Must be created before initViews, which reads presenter.getTabs().
        presenter = new GameSharePresenter(this, c, gameId);
        initViews();
    }

    public void setInviteContainer(TeamInviteServicesController.InviteFriendContainer container) {
        presenter.bindInviteContainer(container);
    }

    private void applyLayoutParams() {
        // In full screen the content is 230 dp wide and full height, pinned to the right in
        // left-to-right layouts and to the left otherwise; outside full screen it is full width,
        // 495 dp tall and pinned to the bottom.
        int contentWidth = fullScreen ? ResolutionUtils.dip2Px(230) : ViewGroup.LayoutParams.MATCH_PARENT;
        int contentHeight = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ResolutionUtils.dip2Px(495);
        int rule = fullScreen ?  (LanguageUtils.isLtr() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT) : RelativeLayout.ALIGN_PARENT_BOTTOM;

        // The cast expects contentView to already have RelativeLayout.LayoutParams, and it runs
        // after setContent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;
        params.addRule(rule);
        contentView.setLayoutParams(params);

        // The show and hide animations slide from the same edge the content is pinned to.
        Animation showAnim = fullScreen ? (LanguageUtils.isLtr() ? createRightShowAnimation() : createLeftShowAnimation()) : createBottomShowAnimation();
        Animation hideAnim = fullScreen ? (LanguageUtils.isLtr() ? createRightHideAnimation() : createLeftHideAnimation()) : createBottomHideAnimation();
        setShowAnim(showAnim);
        setHideAnim(hideAnim);
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.layout_game_share, null);
        setContent(contentView);

        applyLayoutParams();

        viewPager = contentView.findViewById(R.id.share_view_pager);
        tabLayout = contentView.findViewById(R.id.share_tabs);

        // The tab order set here fixes the page indexes that showFriends (0) and showChannels and
        // showNoData (1) assume.
        List<ButtonInfo> buttons = presenter.getTabs();
        adapter = new GameSharePagerAdapter(buttons);

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 1 is the channels tab, and every time it is selected it reports a room
                // share click event with the game id.
                if (position == 1) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "game_share_room_click")
                            .put("game_id", presenter.getGameId()));
                }
            }
        });


        // Both queries run after a 300 ms delay and not during construction.
        YYTaskExecutor.execute(()-> {
            presenter.queryInviteFriends();
            presenter.queryJoinedChannels();
        }, 300);
    }

    @Override
    public void showFriends(List<FriendInviteItem> items) {
        // Returns quietly if the friends page or its view is missing; the cast needs page 0's view
        // to be a FriendInviteView.
        if (adapter == null || adapter.getPage(0) == null || adapter.getPage(0).view == null) {
            return;
        }

        FriendInviteView view = (FriendInviteView) adapter.getPage(0).view;
        view.showItems(items);
    }

    @Override
    public void updateRange(int pos, int count) {
        // pos is a page index, and count is handed to that page's view as refreshInvite's
        // argument.
        if (adapter == null || adapter.getPage(pos) == null || adapter.getPage(pos).view == null) {
            return;
        }

        InviteBaseView view = (InviteBaseView) adapter.getPage(pos).view;
        view.refreshInvite(count);
    }

    @Override
    public void showChannels(List<ChannelInviteItem> items) {
        if (adapter == null || adapter.getPage(1) == null || adapter.getPage(1).view == null) {
            return;
        }

        ChannelInviteView view = (ChannelInviteView) adapter.getPage(1).view;
        view.showItems(items);
    }

    @Override
    public void showNoData() {
        // Refreshes only the channels page header when there is no channel data.
        if (adapter == null || adapter.getPage(1) == null || adapter.getPage(1).view == null) {
            return;
        }

        ChannelInviteView view = (ChannelInviteView) adapter.getPage(1).view;
        view.refreshHeader();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Paired with cancelExpiryCheck in onHide, so the check runs only while the panel is
        // visible.
        presenter.resumeExpiryCheck();
    }

    @Override
    protected void onHide() {
        super.onHide();
        presenter.cancelExpiryCheck();
    }

    public void updateSelected(Set<Long> uids) {
        // Passes the selected uids to the presenter, which handles the seat change.
        presenter.onSeatChanged(uids);
    }
}
