/*
 * Builds one image per entry of EmojiResources.emojiResIds when constructed. All images share the
 * width equally. A tap on position i sends id i + 1 through select, which wraps the id in an
 * EmojiBean for the listener.
 */
package com.yy.game.module.gameroom.expressionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.framework.core.Environment;
import com.yy.game.bean.EmojiBean;
import com.yy.game.bean.EmojiResources;

/**
 * A row of the built-in emojis (ids 1..n in EmojiResources order); tapping one hands it to the
 * listener.
 */
public class ExpressionBar extends LinearLayout {

    /** Hears the emoji that was tapped. */
    public interface SelectListener {
        void onEmojiSelected(EmojiBean bean);
    }

    private final SelectListener listener;

    public ExpressionBar(SelectListener listener, Environment environment) {
        super(environment.getContext());
        this.listener = listener;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < EmojiResources.emojiResIds.size(); i++) {
            // Ids start at 1. The first resource (index 0) is id 1, and the last of n resources is
            // id n.
            final int emojiId = i + 1;
            ImageView item = new ImageView(getContext());
            item.setImageResource(EmojiResources.emojiResIds.get(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(emojiId);
                }
            });
            // A width of 0 with weight 1 makes every emoji take an equal share of the row's width,
            // whatever the image size.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Same as tapping the emoji with this id. */
    public void select(int emojiId) {
        if (listener != null) {
            // Only the id is set on the bean, through setId2. A null listener makes taps do
            // nothing.
            listener.onEmojiSelected(EmojiBean.newBuilder().setId2(emojiId).build());
        }
    }
}
