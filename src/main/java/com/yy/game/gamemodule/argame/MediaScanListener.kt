package com.yy.game.gamemodule.argame

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Stateless scan-completion listener shared as a singleton because it needs no per-scan state.
 */
object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // nothing to do once the scan has finished
    }
}
