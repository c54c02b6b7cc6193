/*
 * Shows the share message for the exported file, then watches the share model's export status for
 * as long as the share window's lifecycle lasts. A status of -1 counts as a failed export. The
 * retry toast shows only while the share window is displayed, but the controller is told that
 * video creation failed for this path either way.
 */
package com.yy.game.gamemodule.argame

import androidx.lifecycle.Observer
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.game.R

class ObserveExportRunnable(private val host: ExportHost, private val path: String) : Runnable {
    override fun run() {
        GameMessageController.showShareMsg(host.owner, path)
        GameMessageController.getShareWindow(host.owner)?.apply {
            val lifeCycleOwner = getLifeCycleOwner()
            // Without a lifecycle owner nothing is observed, so an export failure in this run goes
            // unreported.
            if (lifeCycleOwner != null) {
                GameMessageController.getShareModel(host.owner)?.apply {
                    exportStatus?.observe(lifeCycleOwner, object : Observer<Int> {
                        override fun onChanged(o: Int?) {
                            onExportResult(o)
                        }

                        fun onExportResult(integer: Int?) {
                            if (integer != null && integer == -1) {
                                if (GameMessageController.isShowingWindow(host.owner)) {
                                    ToastUtils.showToast(host.owner.getEnvironment().context,
                                        ResourceUtils.getString(R.string.export_error_retry), 0)
                                }
                                GameMessageController.onCreateVideoFail(host.owner, path)
                            }
                        }

                    })
                }

            }
        }
    }
}
