/*
 * Logs an event through AppsFlyer with the application context; a null event or a null id sends
 * nothing, and the values are passed as a copy.
 */
package com.yy.appbase.appsflyer

import com.appsflyer.AppsFlyerLib
import com.yy.base.env.RuntimeContext

/**
 * Reports attribution events to the AppsFlyer SDK.
 */
object AppsFlyerHelper {

    @JvmStatic
    fun reportEvent(event: AppsFlyerEvent?) {
        val id = event?.eventId ?: return
        AppsFlyerLib.getInstance().logEvent(RuntimeContext.sApplicationContext, id, HashMap(event.values))
    }
}
