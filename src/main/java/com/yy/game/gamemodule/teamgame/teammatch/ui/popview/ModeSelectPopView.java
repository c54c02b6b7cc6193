/*
 * Wraps a focusable PopupWindow around a white RecyclerView whose GameModeAdapter lists the game
 * modes. The caller sets a listener, calls show to load the modes and the team size, then attachTo
 * to show the popup centred. A pick coming from the adapter dismisses the popup before the
 * listener hears the mode.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui.popview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.GameModeAdapter;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

import java.util.List;

/**
 * A popup listing the modes of a multi-mode game in a GameModeAdapter (modes for fewer players
 * than the team has are greyed). Picking one hands it to the listener and closes the popup.
 */
public class ModeSelectPopView {

    /** Hears the mode picked. */
    public interface ModeSelectListener {
        void onSelected(GameModeInfo mode);
    }

    private final GameModeAdapter adapter = new GameModeAdapter();
    private final PopupWindow popupWindow;
    private ModeSelectListener listener;

    public ModeSelectPopView(Context context) {
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        // The last argument makes the popup focusable, so it takes key focus while shown.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        adapter.setListener(mode -> {
            // The popup is dismissed before the listener runs, so a listener that opens another
            // screen or popup no longer finds this one showing.
            popupWindow.dismiss();
            if (listener != null) {
                listener.onSelected(mode);
            }
        });
    }

    public void setOnSelectListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    /** Fills the list with the modes, judged against the team's member count. */
    public void show(List<GameModeInfo> modeList, int memberCount) {
        // The team size is handed over before the modes, so the size is already in place when the
        // new list arrives.
        adapter.setTeamSize(memberCount);
        adapter.setModes(modeList);
    }

    /** Shows the popup over the given view. */
    public void attachTo(View anchor) {
        // Without a window token the anchor is not attached to a window yet, and showing a popup
        // against it would throw, so the call does nothing.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Gravity.CENTER with zero offsets centres the popup in the anchor's window rather than
        // placing it next to the anchor.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
