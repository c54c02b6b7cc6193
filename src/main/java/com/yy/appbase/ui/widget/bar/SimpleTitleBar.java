/*
 * Lays out a horizontal title bar in code: an optional left icon button, a title that fills the
 * remaining width and an optional right icon button. The buttons stay hidden until their setter
 * gives them an icon and click listener. All views are created in the constructor, so every setter
 * can be called right after construction.
 */
package com.yy.appbase.ui.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a left button, a title and a right button.
 */
public class SimpleTitleBar extends LinearLayout {
    private ImageView leftBtn;
    private TextView titleView;
    private ImageView rightBtn;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // The buttons are 44dp squares with 10dp inner padding, so the icon area is 24dp.
        int size = (int) (44 * density);
        int pad = (int) (10 * density);

        leftBtn = new ImageView(context);
        leftBtn.setPadding(pad, pad, pad, pad);
        // GONE, not INVISIBLE, so a hidden button takes no room and the title moves to the edge.
        leftBtn.setVisibility(GONE);
        addView(leftBtn, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 gives the title all the space the buttons leave; with one line
        // set, long titles do not wrap.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightBtn = new ImageView(context);
        rightBtn.setPadding(pad, pad, pad, pad);
        rightBtn.setVisibility(GONE);
        addView(rightBtn, new LayoutParams(size, size));
    }

    /**
     * Sets the single title text, which sits left-aligned between the buttons.
     */
    public void setLeftTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Calling this is what makes the button visible, and calling it again replaces the icon and
     * listener.
     */
    public void setLeftBtn(int iconRes, View.OnClickListener listener) {
        leftBtn.setImageResource(iconRes);
        leftBtn.setOnClickListener(listener);
        leftBtn.setVisibility(VISIBLE);
    }

    public void setRightBtn(int iconRes, View.OnClickListener listener) {
        rightBtn.setImageResource(iconRes);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }

    /**
     * Exposes the view for changes the setters do not cover.
     */
    public ImageView getLeftBtn() {
        return leftBtn;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }
}
