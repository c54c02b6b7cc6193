/*
 * Keeps a list of phrases and one white text item per phrase, laid out side by side. Each tap
 * calls select with that item's phrase, which passes it to the listener given at construction.
 */
package com.yy.game.module.gameroom.barrageview;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.framework.core.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of quick barrage phrases; tapping one hands it to the listener.
 */
public class BarrageView extends LinearLayout {

    /** Hears which phrase was tapped. */
    public interface BarrageListener {
        void onBarrageSelected(String barrage);
    }

    private final BarrageListener listener;
    /**
     * Mirror of the phrases now on screen. Every setBarrages call rebuilds it together with the
     * child views.
     */
    private final List<String> barrages = new ArrayList<>();

    public BarrageView(BarrageListener listener, Environment environment) {
        super(environment.getContext());
        this.listener = listener;
        setOrientation(HORIZONTAL);
    }

    public void setBarrages(List<String> list) {
        // Old phrases and items are always dropped first, so passing null leaves the row empty.
        barrages.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        barrages.addAll(list);
        // Each click handler captures its own phrase, so a tap reports the text of that item even
        // after later items are added.
        for (final String text : list) {
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setTextColor(Color.WHITE);
            // These padding numbers are raw pixels, not dp.
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(text);
                }
            });
            addView(item);
        }
    }

    public List<String> getBarrages() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(barrages);
    }

    /** Same as tapping the phrase. */
    public void select(String barrage) {
        if (listener != null) {
            listener.onBarrageSelected(barrage);
        }
    }
}
