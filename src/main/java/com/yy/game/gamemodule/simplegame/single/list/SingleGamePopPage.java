/*
 * A fixed-size popup card of 276 by 306 dp, inflated from its layout with a shaped background,
 * whose two buttons report clicks through a ListStateCallback. The close button calls onLoadStart
 * and the create-shortcut button calls onLoadFinish; when no listener is set, clicks do nothing.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yy.base.memoryrecycle.views.YYConstraintLayout;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.simplegame.single.list.callback.ListStateCallback;

public class SingleGamePopPage extends YYConstraintLayout implements View.OnClickListener {
    private YYImageView closeButton;
    private YYTextView  createShortcutButton;
    private ListStateCallback listener;

    public void setListener(ListStateCallback listener) {
        this.listener = listener;
    }

    /**
     * Both constructors take an AttributeSet; this one passes a default style of 0.
     */
    public SingleGamePopPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGamePopPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.layout_single_game_pop_page, this);
        // These fixed params are set on the view itself, so a parent that assigns its own layout
        // params when adding the view replaces them.
        setLayoutParams(new ConstraintLayout.LayoutParams(ResolutionUtils.dip2Px(276.0f), ResolutionUtils.dip2Px(306.0f)));
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.shape_single_game_pop_page_bg);
        // setBackground needs API 16; older versions load the same drawable by resource id
        // instead.
        if(Build.VERSION.SDK_INT >= 16){
            this.setBackground(drawable);
        }else {
            setBackgroundResource(R.drawable.shape_single_game_pop_page_bg);
        }
        closeButton = findViewById(R.id.single_game_pop_page_close);
        closeButton.setOnClickListener(this);
        createShortcutButton = findViewById(R.id.single_game_pop_page_create_shortcut);
        createShortcutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One handler serves both buttons, so the click is dispatched by view id; clicks from any
        // other view are ignored.
        int id = v.getId();
        if(id == R.id.single_game_pop_page_close){
            if(listener != null){
                listener.onLoadStart();
            }
        } else if (id == R.id.single_game_pop_page_create_shortcut){
            if(listener != null){
                listener.onLoadFinish();
            }
        }

    }

}
