/*
 * Runs on the main thread after a request is parsed, attaching the game's callback and routing the
 * request to the center for its group.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.base.logger.MLog

class ParseAndDispatchTask(val request: GroupRequestEntity?, val parentTask: GameGroupHandler.CallAppTask) :
        Runnable {
    override fun run() {
        var groupRequestEntity: GroupRequestEntity? = request
        if (groupRequestEntity != null) {
            groupRequestEntity.callback = parentTask.callback
            // A missing groupId is treated as the empty id.
            val groupId = groupRequestEntity.groupId ?: ""
            val groupCenters = parentTask.groupHandler.groupCenters
            var center = groupCenters[groupId]
            if (center == null) {
                center = GameGroupProcessor(groupId)
                center.reset(groupId, parentTask.groupHandler.notifier)
                // If another center was stored first, that one is used instead of the new one.
                groupCenters.putIfAbsent(groupId, center)?.also { center = it }
            }

            center?.dispatch(groupRequestEntity)

        } else {
            MLog.error(GameGroupHandler.TAG, "parse obj error!!!")
        }
    }

}
