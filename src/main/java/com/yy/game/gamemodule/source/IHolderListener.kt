/*
 * Joins filter and card callbacks with back navigation for the window.
 */
package com.yy.game.gamemodule.source

import com.yy.game.gamemodule.source.filter.FilterListener

interface IHolderListener : FilterListener, SourceItemListener {
    /**
     * 关闭牵引面板
     */
    fun onBack()
}
