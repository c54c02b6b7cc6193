/*
 * Adds two things to BaseResultPager: a register animation view at the top, and a container below
 * the header that the tip is moved into. bind lets the base fill the page first. It then posts the
 * win or lose register task to the main thread, and 1.5 s later the slide-out task; a draw gets no
 * register task. showBackPop decides whether leaving needs a confirmation dialog or can happen at
 * once.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.hiyo.game.base.bean.GameDef;

/**
 * Result page of a 2v2 game: four seats (me, teammate, two opponents), the team's win / lose
 * register animation, the tip sliding out; leaving while a rematch invite is pending asks first.
 */
public class GameResult2V2Page extends BaseResultPager {

    SVGAImageView registerResultSvga;
    final FrameLayout slideContainer;
    final android.view.View slideView;

    public GameResult2V2Page(Context context, ResultPagerCallback callback) {
        super(context, callback);
        registerResultSvga = new SVGAImageView(context);
        registerResultSvga.setLoops(1);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(120f));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(registerResultSvga, lp);

        // The tip slides out of the header area.
        slideContainer = new FrameLayout(context);
        // tipView must leave this layout before it joins slideContainer, because a view can have
        // only one parent and adding it while still attached throws.
        removeView(tipView);
        slideContainer.addView(tipView);
        slideView = tipView;
        LayoutParams slideLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The rule refers to the header by getId(), so headerView must carry a real id for the
        // container to sit below it.
        slideLp.addRule(BELOW, headerView.getId());
        addView(slideContainer, slideLp);

        actionButton.setOnClickListener(v -> presenter.onActionClick());
        backButton.setOnClickListener(new ResultClickListener(this));
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        if (data.result == GameResultData.RESULT_WIN) {
            // The task receives the show flag and the register index, and the index picks the
            // first, second or third step of the animation.
            YYTaskExecutor.postToMainThread(new WinResultBgTask(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            YYTaskExecutor.postToMainThread(new LoseResultBgTask(this, data.showRegister, data.registerIndex));
        }
        // Posted with a 1500 ms delay for every result, draws included.
        YYTaskExecutor.postToMainThread(new SlideOutTask(this), 1500L);
    }

    /**
     * With a rematch invite waiting, asks before leaving (the runnable leaves) and returns true;
     * otherwise returns false and the caller leaves at once.
     */
    boolean showBackPop(final Runnable leave) {
        // Every status other than waiting for the opponent returns false, so the caller leaves
        // without asking.
        if (inviteStatus != GameDef.PKGameInviteStatus.WAIT_OPPOENT) {
            return false;
        }
        // The dialog is built from getContext(), so the page must be attached to an activity
        // context for show() to work.
        new AlertDialog.Builder(getContext())
                .setMessage("Your rematch invite is still waiting. Leave anyway?")
                .setPositiveButton("Leave", (dialog, which) -> leave.run())
                .setNegativeButton("Stay", null)
                .show();
        return true;
    }
}
