/*
 * Reports the sort type and direction chosen in a filter list.
 */
package com.yy.game.gamemodule.source.filter

import com.yy.game.gamemodule.source.SourceFilterType

interface FilterListener {
    fun onFilterChanged(type: SourceFilterType, descending: Boolean)
}
