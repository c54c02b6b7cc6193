/*
 * Holds an ordered list of checkers for one group and routes each request to the first one that
 * accepts it. Subclasses fill the list in reset after calling the base version, and destroy resets
 * the checkers and drops them.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.base.logger.MLog
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupChecker
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupController

open class GroupProcessorCenter(private val groupId: String) {
    private var notifier: GameGroupController? = null
    protected val processors = mutableListOf<GameGroupChecker>()

    open fun reset(groupId: String, notifier: GameGroupController) {
        this.notifier = notifier
        processors.clear()
    }

    fun dispatch(requestEntity: GroupRequestEntity) {
        for (checker in processors) {
            if (checker.canHandle(requestEntity)) {
                // The loop stops at the first match, so later checkers never see a request that an
                // earlier one took.
                return
            }
        }
        // When no checker matches, this only logs an error, and the request's callback is not
        // called here.
        MLog.error(TAG, "no processor handle the request!!!$requestEntity")
    }

    fun destroy() {
        processors.forEach {
            it.reset()
        }
        processors.clear()
    }


    companion object {
        const val TAG = "GGTAG_BaseGroupProcessorCenter"
    }

}
