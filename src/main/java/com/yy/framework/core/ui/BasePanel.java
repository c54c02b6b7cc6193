/*
 * A panel is a full-size RelativeLayout with a dimmed background holding one content view. The
 * layer showing it is kept in the package-private panelLayer; hide goes through that layer, so
 * hide does nothing when no layer is set. performShow and performHide run the listener start, the
 * subclass hooks and the listener end in one synchronous call. So onPanelShown fires when the show
 * animation starts, not when it ends. Outside taps and back presses are the two ways a panel hides
 * itself, each with its own switch.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * A panel shown over a window's content by the window's PanelLayer: a dimmed full-size layer that
 * holds the content view. Tapping outside the content or pressing back hides it when allowed.
 */
public class BasePanel extends RelativeLayout {

    /** Follows a panel's show and hide. */
    public interface IPanelListener {
        void onPanelShow(BasePanel panel, boolean anim);

        void onPanelShown(BasePanel panel);

        void onPanelHide(BasePanel panel, boolean anim);

        void onPanelHidden(BasePanel panel);
    }

    private static final long ANIM_DURATION = 250L;

    protected Context mContext;
    private View content;
    private Animation showAnim;
    private Animation hideAnim;
    private boolean canHideOutside = true;
    private boolean canKeyback = true;
    private boolean outHideAnim = true;
    private IPanelListener listener;
    PanelLayer panelLayer;
    private boolean showing;

    public BasePanel(Context context) {
        super(context);
        mContext = context;
        // #80000000 is black at about half opacity, the dim behind the content.
        setBackgroundColor(Color.parseColor("#80000000"));
        // Clickable, so every touch on the dim area is consumed here and never reaches the window
        // below.
        setClickable(true);
    }

    public void setContent(View view) {
        setContent(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContent(View view, RelativeLayout.LayoutParams params) {
        // Only one content view is held at a time: the previous one is removed first. A null view
        // leaves the panel empty, which also turns off outside-tap hiding.
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            addView(view, params);
        }
    }

    public View getContent() {
        return content;
    }

    public void setShowAnim(Animation anim) {
        showAnim = anim;
    }

    public void setHideAnim(Animation anim) {
        hideAnim = anim;
    }

    public Animation getShowAnim() {
        return showAnim;
    }

    public Animation getHideAnim() {
        return hideAnim;
    }

    public void setCanHideOutside(boolean can) {
        canHideOutside = can;
    }

    public boolean isCanHideOutside() {
        return canHideOutside;
    }

    public void setCanKeyback(boolean can) {
        canKeyback = can;
    }

    public boolean isCanKeyback() {
        return canKeyback;
    }

    /** Whether hiding by an outside tap plays the hide animation. */
    public void setOutHideAnim(boolean anim) {
        outHideAnim = anim;
    }

    public IPanelListener getListener() {
        return listener;
    }

    public void setListener(IPanelListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Hides this panel from the layer that shows it. */
    public void hide(boolean anim) {
        if (panelLayer != null) {
            panelLayer.hidePanel(this, anim);
        }
    }

    // ---- state changes, called by PanelLayer ----

    void performShow(boolean anim) {
        showing = true;
        if (listener != null) {
            listener.onPanelShow(this, anim);
        }
        onShow();
        // Only the content slides in; the dim background appears at once. With anim false or no
        // showAnim set, the content also appears without animation.
        if (anim && showAnim != null && content != null) {
            content.startAnimation(showAnim);
        }
        onShown();
        if (listener != null) {
            listener.onPanelShown(this);
        }
    }

    void performHide(boolean anim) {
        showing = false;
        if (listener != null) {
            listener.onPanelHide(this, anim);
        }
        // hideAnim is not started here, whatever anim says.
        onHide();
        onHidden();
        if (listener != null) {
            listener.onPanelHidden(this);
        }
    }

    protected void onShow() {
    }

    protected void onShown() {
    }

    protected void onHide() {
    }

    protected void onHidden() {
    }

    /** Back pressed while showing; returns whether the panel consumed it. */
    boolean onBackPressed() {
        // Back is consumed even when canKeyback is false, so a panel that back cannot dismiss also
        // keeps back from reaching the window.
        if (canKeyback) {
            hide(true);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, against the content's bounds in this panel's coordinates.
        // For example, with content from top 600 to bottom 1000, a release at y=300 is outside and
        // hides the panel, while a release at y=800 goes to normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && canHideOutside && content != null) {
            float x = event.getX();
            float y = event.getY();
            boolean inside = x >= content.getLeft() && x < content.getRight()
                    && y >= content.getTop() && y < content.getBottom();
            if (!inside) {
                hide(outHideAnim);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // ---- animations ----

    private Animation translate(float fromX, float toX, float fromY, float toY) {
        // RELATIVE_TO_SELF makes every value a fraction of the animated view's own size, so 1
        // means one full width or height.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    public Animation createBottomShowAnimation() {
        // Starts one full height below its final place and slides up into it; the matching hide
        // slides from its place down by one height.
        return translate(0, 0, 1, 0);
    }

    public Animation createBottomHideAnimation() {
        return translate(0, 0, 0, 1);
    }

    public Animation createTopShowAnimation() {
        return translate(0, 0, -1, 0);
    }

    public Animation createTopHideAnimation() {
        return translate(0, 0, 0, -1);
    }

    public Animation createRightShowAnimation() {
        return translate(1, 0, 0, 0);
    }

    public Animation createRightHideAnimation() {
        return translate(0, 1, 0, 0);
    }

    public Animation createLeftShowAnimation() {
        return translate(-1, 0, 0, 0);
    }

    public Animation createLeftHideAnimation() {
        return translate(0, -1, 0, 0);
    }
}
