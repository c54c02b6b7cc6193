package com.yy.game.gamemodule.teamgame.teammatch.ui.popview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.hiyo.game.base.gamemode.GameModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing the modes of a multi-mode game; modes for fewer players than the team has are
 * shown dimmed. Picking one hands it to the listener and closes the popup.
 */
public class ModeSelectPopView {

    /** Hears the mode picked. */
    public interface ModeSelectListener {
        void onSelected(GameModeInfo mode);
    }

    private final Context context;
    private final LinearLayout listView;
    private final PopupWindow popupWindow;
    private final List<GameModeInfo> modes = new ArrayList<>();
    private ModeSelectListener listener;

    public ModeSelectPopView(Context context) {
        this.context = context;
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(0xEE222222);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnSelectListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    /** Fills the list with the modes, judged against the team's member count. */
    public void show(List<GameModeInfo> modeList, int memberCount) {
        modes.clear();
        listView.removeAllViews();
        if (modeList == null) {
            return;
        }
        modes.addAll(modeList);
        for (final GameModeInfo mode : modeList) {
            if (mode == null) {
                continue;
            }
            TextView item = new TextView(context);
            item.setText(mode.getName());
            item.setTextColor(Color.WHITE);
            item.setPadding(32, 16, 32, 16);
            item.setAlpha(mode.getPlayerCount() < memberCount ? 0.5f : 1f);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onSelected(mode);
                    }
                }
            });
            listView.addView(item);
        }
    }

    public List<GameModeInfo> getModes() {
        return new ArrayList<>(modes);
    }

    /** Shows the popup over the given view. */
    public void attachTo(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
