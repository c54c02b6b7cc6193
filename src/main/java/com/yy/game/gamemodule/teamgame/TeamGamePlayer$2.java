package com.yy.game.gamemodule.teamgame;

import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class TeamGamePlayer$2
        implements Function1<Boolean, Unit> {
    final TeamGamePlayer this$0;

    TeamGamePlayer$2(TeamGamePlayer player) {
        this$0 = player;
    }

    /**
     * Leaving happens at once unless needConfirm is true; with confirmation requested but no
     * dialog, nothing happens.
     */
    public Unit handleExitChoice(Boolean needConfirm) {
        // Unboxing throws a NullPointerException if null is passed in.
        if (needConfirm) {
            if (this.this$0.getGameDialog() != null) {
                String message = ResourceUtils.getString(R.string.team_game_exit_confirm);
                String okText = ResourceUtils.getString(com.yy.framework.R.string.dialog_btn_yes);
                String cancelText = ResourceUtils.getString(com.yy.framework.R.string.dialog_btn_no);
                this.this$0.getGameDialog().showDialog(message, okText, cancelText, new IGameDialogCallback() {
                    @Override
                    public void onOk() {
                        // Reads the room id when OK is pressed, not when the dialog opens.
                        TeamGamePlayer$2.this.this$0.getGameContext().getGameCenter().getRoomService().leaveRoom(TeamGamePlayer$2.this.this$0.playContext.getRoomId());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else {
            this.this$0.getGameContext().getGameCenter().getRoomService().leaveRoom(this.this$0.playContext.getRoomId());
        }

        // Returns null rather than Unit.INSTANCE; callers must not depend on the result.
        return null;
    }

    @Override
    public Unit invoke(Boolean needConfirm) {
        return handleExitChoice(needConfirm);
    }
}
