/*
 * Builds the game storage tip dialog on a framework-supplied Dialog and forwards its buttons to a
 * GameSourceListener. init must run before the other methods do anything. It wires the close
 * button to dismiss and the got-it button to onGotIt. It also wires a selector that toggles its
 * icon's selected state, and that state is reported through onDismiss on every dismissal.
 */
package com.yy.game.module.gamesource;

import android.app.Dialog;
import android.view.View;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.game.R;

public class GameSourceDialog implements BaseDialog {
    private GameSourceListener listener;
    private View selectorIcon;
    private Dialog dialog;

    public GameSourceDialog(GameSourceListener listener) {
        this.listener = listener;
    }

    public void init(Dialog dialog) {
        this.dialog = dialog;
        dialog.setContentView(R.layout.dialog_game_source);
        dialog.setCancelable(true);
        // The back key closes the dialog but outside touches do not, and either way the dismiss
        // listener below still reports the selector state.
        dialog.setCanceledOnTouchOutside(false);

        selectorIcon = dialog.findViewById(R.id.selector_icon);

        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Got-it does not dismiss here; the presenter's onGotIt does that.
        dialog.findViewById(R.id.btn_got_it).setOnClickListener(v -> {
            if (listener != null) {
                listener.onGotIt();
            }
        });

        dialog.findViewById(R.id.selector).setOnClickListener(v -> {
            selectorIcon.setSelected(!selectorIcon.isSelected());
        });

        dialog.setOnDismissListener(v -> {
            if (listener != null) {
                listener.onDismiss(selectorIcon.isSelected());
            }
        });

    }

    public int getId() {
        return DialogId.GameSource;
    }

    /**
     * The dialog field stays null until init runs, so calling this earlier does nothing.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
