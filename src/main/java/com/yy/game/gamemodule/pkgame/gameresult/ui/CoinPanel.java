/*
 * Shows a fixed label, plus a pool name when one is set, and dims to half alpha when not flying.
 * Every setter ends in refresh, so the text always matches the current label and pool name.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A coin counter on the result page: shows the pool it belongs to and whether coins are flying
 * into it (a flying panel is highlighted).
 */
public class CoinPanel extends TextView {

    private String label;
    /**
     * Starts empty, so refresh shows the label alone until play sets a name.
     */
    private String poolName = "";
    private boolean flying;

    public CoinPanel(Context context, String label) {
        super(context);
        this.label = label;
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFD54F);
        setTextSize(16);
        refresh();
    }

    /**
     * Shows the pool the coins go to.
     */
    public void play(String poolName) {
        // Null becomes empty, which refresh treats as no pool, so play(null) shows only the label.
        this.poolName = poolName == null ? "" : poolName;
        refresh();
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
        // The constructor never sets alpha, so a new panel stays fully opaque until
        // setFlying(false) is first called.
        setAlpha(flying ? 1f : 0.5f);
        refresh();
    }

    public boolean isFlying() {
        return flying;
    }

    private void refresh() {
        // For example, label "Coins" with pool "Gold" shows "Coins · Gold"; an empty pool shows
        // just "Coins".
        setText(poolName.isEmpty() ? label : label + " · " + poolName);
    }
}
