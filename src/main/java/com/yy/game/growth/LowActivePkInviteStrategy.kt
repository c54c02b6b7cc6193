/*
 * Sends an AI PK invite through PkInviteStrategy.sendInvite unless the experiment is already
 * finished, and finishes the experiment when the send completes.
 */
package com.yy.game.growth

import com.yy.appbase.growth.AbsExperiment

/**
 * The PK invite strategy of a low-activity experiment: while the experiment runs it asks the
 * server once for an AI PK invite, and ends the experiment when the server has sent it.
 */
class LowActivePkInviteStrategy(experiment: AbsExperiment) : PkInviteStrategy(experiment) {

    fun tryInvite(onSent: Runnable?) {
        if (experiment.isFinished) {
            return
        }
        sendInvite(Runnable {
            // The experiment is finished before onSent runs, and a null onSent is skipped.
            experiment.finish()
            onSent?.run()
        })
    }
}
