/*
 * Lets JS set and query, per uri, whether UTF-8 URL encoding is enabled, keyed in UrlEncodeModule
 * by the current group's game gid and module version. Both calls move to a background task through
 * YYTaskExecutor.execute when invoked on the main thread, and otherwise run inline. Both then
 * parse params into UriUrlEnableHolder. When gid, module version or uri is null or empty, they
 * answer error -1. requestUrlEncodeUtf8 stores the flag and answers an empty CommonResp, and
 * isUseUrlEncodeUtf8 answers the stored boolean.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity
import com.yy.game.module.jscallappmodule.gamegroup.entity.CommonResp
import com.yy.game.module.jscallappmodule.gamegroup.module.UrlEncodeModule

/**
 * @Description requestUrlEncodeUtf8 & isUseUrlEncodeUtf8
 */
class GroupUrlEncodeHandler : GroupHandlerBase() {

    override fun registerUris(mHandlerUris: HashSet<String>) {
        mHandlerUris.add("requestUrlEncodeUtf8")
        mHandlerUris.add("isUseUrlEncodeUtf8")
    }

    override fun handle(funcName: String?, params: String?, groupRequestHandler: GroupRequestEntity) {
        // Any other funcName is ignored and gets no answer.
        when (funcName) {
            "isUseUrlEncodeUtf8" -> handleIsUseUrlEncode(params, groupRequestHandler)
            "requestUrlEncodeUtf8" -> handleRequestUrlEncode(params, groupRequestHandler)
        }
    }

    private fun handleRequestUrlEncode(params: String?, requestEntity: GroupRequestEntity) {
        //在主线程时切到子线程处理
        if (YYTaskExecutor.isMainThread()) {
            // Both branches reach the same doRequestUrlEncode, so only the thread changes.
            YYTaskExecutor.execute(Runnable { doRequestUrlEncode(params, requestEntity) })
        } else {
            doRequestUrlEncode(params, requestEntity)
        }
    }

    private fun doRequestUrlEncode(params: String?, requestEntity: GroupRequestEntity) {
        val holder = JsonParser.parseJsonObject(params, UriUrlEnableHolder::class.java)
        // gid and module version come from the group's current game info, not from params, so JS
        // only supplies uri and enable.
        val gameInfo = groupInfo()?.gameInfo
        val gid = gameInfo?.gid
        val moduleVer = gameInfo?.modulerVer
        val uri = holder.uri
        // A missing enable counts as false, so {"uri":"a"} turns encoding off for "a".
        val enable = holder.enable ?: false

        // Despite the message text, this check also fails when the module version is null or
        // empty.
        if (gid.isNullOrEmpty() || uri.isNullOrEmpty() || moduleVer.isNullOrEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "requestUrlEncodeUtf8 gid is null or uri is null")
            }
            respondError(requestEntity, -1, "gid is null or uri is null")
            return
        }
        // The flag is stored under the gid, module version and uri together, so a new module
        // version starts without the setting.
        UrlEncodeModule.setUriEncodeEnabled(gid, moduleVer, uri, enable)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "requestUrlEncodeUtf8 gid$gid, uri$uri, enable$enable")
        }
        respond(requestEntity, CommonResp())
    }

    private fun handleIsUseUrlEncode(params: String?, requestEntity: GroupRequestEntity) {
        //在主线程时切到子线程处理
        if (YYTaskExecutor.isMainThread()) {
            // This works the same as handleRequestUrlEncode. The query leaves the main thread when
            // called there.
            YYTaskExecutor.execute(Runnable { doIsUseUrlEncode(params, requestEntity) })
        } else {
            doIsUseUrlEncode(params, requestEntity)
        }
    }

    private fun doIsUseUrlEncode(params: String?, requestEntity: GroupRequestEntity) {
        val holder = JsonParser.parseJsonObject(params, UriUrlEnableHolder::class.java)
        val gameInfo = groupInfo()?.gameInfo
        val gid = gameInfo?.gid
        val moduleVer = gameInfo?.modulerVer
        val uri: String? = holder.uri

        if (gid.isNullOrEmpty() || uri.isNullOrEmpty() || moduleVer.isNullOrEmpty()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "isUseUrlEncodeUtf8 gid is null or uri is null")
            }
            respondError(requestEntity, -1, "gid is null or uri is null")
            return

        }
        // The lookup uses the same gid, module version and uri key that setUriEncodeEnabled
        // writes.
        val enabled = UrlEncodeModule.isUriEncodeEnabled(gid, moduleVer, uri)
        val data = UriUrlEnableHolder()
        data.uri = uri
        data.enable = enabled
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "isUseUrlEncodeUtf8 gid:$gid, uri:$uri, enable:$enabled")
        }
        // Answers with the bare boolean from UrlEncodeModule.
        respond(requestEntity, enabled)
    }

    companion object {
        private const val TAG = "GGTAG_GroupUrlEncodeProcessor"
    }

}
