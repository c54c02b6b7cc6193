/*
 * UI callbacks for the MPL view, adding show and hide notifications.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.framework.core.ui.UICallBacks

public interface MplCallback : UICallBacks {
    fun onShow()

    fun onHide()
}
