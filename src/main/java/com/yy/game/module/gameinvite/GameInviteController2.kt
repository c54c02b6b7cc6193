/*
 * Maps an invite error code to an error toast plus a global notification. Codes 1011 and 1010 both
 * give the maintenance message and GAME_MAINTAINING, and 1001 gives the no-match tip and
 * GAME_MATCH_NOT_HAVE. Because code is Any and compared with ==, only a boxed Int equal to one of
 * these values matches. A Long or String with the same digits, or any other value, does nothing.
 */
package com.yy.game.module.gameinvite

import android.widget.Toast
import com.yy.appbase.core.DefaultController
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.game.R
import com.yy.hiyo.game.base.GameNotificationDef

class GameInviteController2 : DefaultController() {

    companion object {
        fun handleInviteErrorCode(code: Any) {
            if (code == 1011) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG)
                // The toast is shown first and the global notification is posted right after, so
                // listeners act while the message is on screen.
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING))
            } else if (code == 1010) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG)
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING))
            } else if (code == 1001) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.nogame_matchfail_tip), Toast.LENGTH_LONG)
                NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(GameNotificationDef.GAME_MATCH_NOT_HAVE))
            }
        }
    }
}
