/*
 * Starts a common web share of the given ShareData through IIntlShareService, passing 14 first and
 * null last. If the service manager or the service is missing, nothing happens.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.socialplatformbase.data.ShareData

internal class ShareTask(private val shareData: ShareData) : Runnable {
    override fun run() {
        val IServiceManager = ServiceManagerProxy.getServiceManager()
        if (null != IServiceManager) {
            val service = IServiceManager.getService(IIntlShareService::class.java)
            if (null != service) {
                service.commonWebShare(14, shareData, null)
            }
        }
    }

}
