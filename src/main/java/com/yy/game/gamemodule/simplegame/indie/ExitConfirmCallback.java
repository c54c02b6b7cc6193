/*
 * Kotlin-callable exit handler. When confirmation is required, it shows a yes/no dialog on the
 * player's game window, and only a yes makes the player exit and sends a runaway-click report.
 * When no confirmation is required, the player exits at once.
 */
package com.yy.game.gamemodule.simplegame.indie;

import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ExitConfirmCallback implements Function1<Boolean, Unit> {
    final String gid;
    final IndieGamePlayer player;

    ExitConfirmCallback(IndieGamePlayer player, String gid) {
        this.player = player;
        this.gid = gid;
    }

    public Unit handleExitConfirm(Boolean confirmed) {
        if (confirmed) {
            // Without a window no dialog can be shown, so the request is logged and dropped and
            // the player does not exit.
            if (player.getGameWindow() == null) {
                MLog.error("IndieGamePlayer", "game window can not be null.");
                return null;
            }
            player.getGameWindow().showConfirmDialog(ResourceUtils.getString(R.string.samescreen_game_exit_confirm), ResourceUtils.getString(R.string.dialog_btn_yes), ResourceUtils.getString(R.string.dialog_btn_no), new IGameDialogCallback() {
                @Override
                public void onOk() {
                    player.onExitDialogConfirmed();

                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20029429")
                        .put("function_id", "runaway_click")
                        .put("gid", gid)
                    );
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // No confirmation needed: exit directly, with no dialog and no report.
            player.onExitDialogConfirmed();
        }
        return null;
    }

    @Override
    public Unit invoke(Boolean confirmed) {
        return handleExitConfirm(confirmed);
    }
}
