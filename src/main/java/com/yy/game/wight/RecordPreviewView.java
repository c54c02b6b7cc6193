package com.yy.game.wight;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.videorecord.IVideoRecord;

/**
 * The small preview of an AR video recording shown over the game window. It can be shown or
 * hidden, played or paused, enabled or disabled (a disabled preview ignores taps).
 */
public class RecordPreviewView extends FrameLayout {
    private final IVideoRecord videoRecord;
    private final DefaultWindow window;
    private final TextView stateView;
    private boolean playing;
    private boolean released;

    public RecordPreviewView(Context context, IVideoRecord videoRecord, DefaultWindow window) {
        super(context);
        this.videoRecord = videoRecord;
        this.window = window;
        setBackgroundColor(0x66000000);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateState();
    }

    public IVideoRecord getVideoRecord() {
        return videoRecord;
    }

    public DefaultWindow getHostWindow() {
        return window;
    }

    /** The preview was put on screen. */
    public void onShow() {
        setVisibility(View.VISIBLE);
        updateState();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void play() {
        playing = true;
        updateState();
    }

    public void pause() {
        playing = false;
        updateState();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void enable() {
        setEnabled(true);
        setAlpha(1f);
    }

    public void disable() {
        setEnabled(false);
        setAlpha(0.5f);
    }

    public void release() {
        released = true;
        playing = false;
        removeAllViews();
    }

    public boolean isReleased() {
        return released;
    }

    private void updateState() {
        stateView.setText(playing ? "\u25B6" : "\u23F8");
    }
}
