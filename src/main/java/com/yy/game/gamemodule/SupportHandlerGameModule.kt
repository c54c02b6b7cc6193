/*
 * Supplies BaseGameModule's JS-call controllers with handlers from an injected ISupportHandler,
 * forwarding each request to it; when none is injected or it returns null, an empty array is used.
 */
package com.yy.game.gamemodule

import com.yy.framework.core.Environment
import com.yy.hiyo.game.base.module.ISupportHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

public class SupportHandlerGameModule(env: Environment,
                                      cocosProxyService: ICocosProxyService,
                                      private val supportHandler: ISupportHandler?) : BaseGameModule(env, cocosProxyService) {

    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return supportHandler?.getSupportHandler() ?: arrayOf()
    }
}
