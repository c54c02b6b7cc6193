/*
 * RelativeLayout that gathers the provider's top bar, danmu view and expression bar into one
 * overlay, plus four hidden 48 dp image slots for emojis. Each show method loads the emoji into
 * its slot, makes the slot visible and schedules a hide on the main thread. The pending hide
 * Runnable is kept in the slot's tag, so a newer emoji cancels the old hide and gets its own full
 * display time.
 */
package com.yy.game.gamemodule.pkgame;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.game.bean.EmojiBean;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBar;
import com.yy.game.module.gameroom.ui.GameRoomViewProvider;
import com.yy.game.module.gameroom.ui.PkGameRoomView;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Room layer over a 2v2 PK game: the 2v2 top bar, the danmu area, the emoji bar, and one emoji
 * bubble per seat (self bottom-left, teammate top-left, opponents top-right and right), each shown
 * for two seconds.
 */
class Pk2v2RoomView extends RelativeLayout implements PkGameRoomView {

    private static final long EMOJI_SHOW_MS = 2000L;

    final ImageView selfEmoji;
    final ImageView teammateEmoji;
    final ImageView opponentEmoji;
    final ImageView secondOpponentEmoji;

    Pk2v2RoomView(Context context, GameRoomViewProvider provider, GameInfo gameInfo) {
        super(context);
        int topBarId = View.generateViewId();
        View topBar = provider.getTopBarController().createTopBar(gameInfo);
        if (topBar != null) {
            topBar.setId(topBarId);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_TOP);
            addView(topBar, lp);
        }
        BarrageDanmuView danmuView = provider.getBarrageController().getDanmuView(gameInfo);
        if (danmuView != null) {
            // The danmu view and the expression bar may still sit in an earlier room view. A view
            // can have only one parent, so each is detached first; otherwise addView would throw.
            if (danmuView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) danmuView.getParent()).removeView(danmuView);
            }
            // A band 160 dp tall, centered vertically over the game.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(160f));
            lp.addRule(CENTER_VERTICAL);
            addView(danmuView, lp);
        }
        ExpressionBar bar = provider.getExpressionBarController().getExpressionBar();
        if (bar != null) {
            if (bar.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) bar.getParent()).removeView(bar);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(bar, lp);
        }
        int margin = ResolutionUtils.dip2Px(16f);
        // Top slots start 72 dp from the top. The second opponent sits 64 dp lower, so 136 dp down
        // on the right side.
        int top = ResolutionUtils.dip2Px(72f);
        // The self slot sits bottom-left, 64 dp above the bottom edge.
        selfEmoji = addEmojiSlot(context, ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM, margin, ResolutionUtils.dip2Px(64f));
        teammateEmoji = addEmojiSlot(context, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP, margin, top);
        opponentEmoji = addEmojiSlot(context, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP, margin, top);
        secondOpponentEmoji = addEmojiSlot(context, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP, margin, top + ResolutionUtils.dip2Px(64f));
    }

    private ImageView addEmojiSlot(Context context, int horizontalRule, int verticalRule, int margin, int verticalMargin) {
        ImageView view = new ImageView(context);
        view.setVisibility(GONE);
        int size = ResolutionUtils.dip2Px(48f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(horizontalRule);
        lp.addRule(verticalRule);
        // Both side margins are set, so one helper serves left- and right-aligned slots. Only the
        // margin on the aligned side moves the fixed-size slot.
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        // The vertical margin goes on the edge the slot is aligned to: bottomMargin for the self
        // slot, topMargin for the others.
        if (verticalRule == ALIGN_PARENT_BOTTOM) {
            lp.bottomMargin = verticalMargin;
        } else {
            lp.topMargin = verticalMargin;
        }
        addView(view, lp);
        return view;
    }

    private void show(final ImageView slot, EmojiBean bean) {
        // A null bean leaves the slot, and any hide still pending for it, untouched.
        if (bean == null) {
            return;
        }
        ImageLoader.loadImage(slot, bean.getResourceUrl());
        slot.setVisibility(VISIBLE);
        // A hide left over from an earlier emoji is cancelled; otherwise it would hide this new
        // emoji before its own time is up.
        Runnable hide = (Runnable) slot.getTag();
        if (hide != null) {
            YYTaskExecutor.removeRunnableFromMainThread(hide);
        }
        hide = new Runnable() {
            @Override
            public void run() {
                slot.setVisibility(GONE);
            }
        };
        // The slot's tag holds its pending hide, so the tag must not be used for anything else.
        slot.setTag(hide);
        YYTaskExecutor.postToMainThread(hide, EMOJI_SHOW_MS);
    }

    @Override
    public void showSelfEmoji(EmojiBean bean) {
        show(selfEmoji, bean);
    }

    @Override
    public void showTeammateEmoji(EmojiBean bean) {
        show(teammateEmoji, bean);
    }

    @Override
    public void showOpponentEmoji(EmojiBean bean) {
        show(opponentEmoji, bean);
    }

    @Override
    public void showSecondOpponentEmoji(EmojiBean bean) {
        show(secondOpponentEmoji, bean);
    }
}
