/*
 * Connects game-side messages to app services: one handler takes asynchronous game messages and
 * another answers synchronous ones, and both are added to and removed from the Cocos proxy service
 * as a pair. Asynchronous messages are routed by type to a friend-uid lookup, a user-profile
 * lookup or share-menu show/hide. Replies go back through appCallGameWithType and carry the
 * request's tag. registerHandlers must run before any message reaches this controller, and destroy
 * detaches both handlers. For profile lookups, a JSON array of uids is parsed, fetched through
 * UserInfoModule, converted to GameUserInfo on YYTaskExecutor and returned with errCode 0 or 1.
 */
package com.yy.game.module.jscallappmodule

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultController
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.UserInfoModule
import com.yy.appbase.service.callback.OnProfileCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.DateUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.Environment
import com.yy.game.gamemodule.GameContainer
import com.yy.game.module.jscallappmodule.model.GameUserInfo
import com.yy.game.share.ShareMsgDef
import com.yy.hiyo.game.service.ICocosProxyService
import com.yy.hiyo.game.service.IGameMessageHandler
import com.yy.hiyo.game.service.IGameMessageSyncHandler
import com.yy.hiyo.relation.base.friend.IFriendServices
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 供js调用app服务,app将处理结果回传给js
 */
open class JsCallAppController : DefaultController {
    /**
     * Answers synchronously only for hg.getUserInfo, returning the current user's cached profile
     * as a JSON string; any other type gets an empty string.
     */
    private val syncHandler
            : IGameMessageSyncHandler = object : IGameMessageSyncHandler {
        override fun onMessageHandlerSync(type: String, msgObj: Map<String, Any?>, tag: Int): Any {
            return when (type) {
                "hg.getUserInfo" -> cacheUserInfoJson
                else -> ""
            }
        }

        override fun isSuperHandler(): Boolean {
            return false
        }

        override fun supportTypes(): Array<String> {
            return arrayOf("hg.getUserInfo")
        }
    }

    /**
     * Rebuilt on every read from the cached profile of the logged-in uid, so nothing is stored.
     * The country key comes from lastLoginLocation and lastLoginTime from lastLastLoginTime. If a
     * put throws JSONException, the trace is printed and the keys added so far are still returned.
     */
    val cacheUserInfoJson: String
        get() {
            val module: UserInfoModule = KvoModuleManager.getModule(UserInfoModule::class.java) as UserInfoModule
            val cacheUserInfo: UserInfoKS = module.getCacheUserInfo(AccountUtil.getUid())
            val json: JSONObject = JsonParser.obtainJSONObject()
            try {
                json.put("nickName", cacheUserInfo.nick)
                json.put("avatarUrl", cacheUserInfo.avatar)
                json.put("gender", cacheUserInfo.sex)
                json.put("country", cacheUserInfo.lastLoginLocation)
                json.put("firstLoginTime",cacheUserInfo.firstLoginTime)
                json.put("lastLoginTime",cacheUserInfo.lastLastLoginTime)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json.toString()
        }

    private val messageHandler: IGameMessageHandler = object : IGameMessageHandler {
        override fun onMessageHandler(
            type: String,
            msgObj: Map<String, Any?>,
            tag: Int
        ) {
            // An empty type is logged and dropped with no reply to the game. Types that match no
            // branch below are ignored silently.
            if (StringUtils.isEmpty(type)) {
                MLog.error("ComGameCallAppWithTypeHandler", "type message empty !!!")
                return
            }

            when (type) {
                "hg.getFriendUids", "hg.friendUids" -> {
                    callGameWithFriendUids(type, msgObj, tag)
                }
                "hg.getUserInfoByUids" -> {
                    getUserInfoByUids(msgObj, tag)
                }
                "hg.showShareMenu" -> {
                    showShareMenu(type, msgObj, tag)
                }
                "hg.hideShareMenu" -> {
                    hideShareMenu(type, msgObj, tag);
                }
                else -> {
                }
            }
        }

        // These five names are the ones the handler declares. The when above has one branch for
        // each of them, so adding a type means updating both places.
        override fun supportTypes(): Array<String> {
            return arrayOf("hg.getFriendUids","hg.friendUids","hg.showShareMenu","hg.hideShareMenu","hg.getUserInfoByUids")
        }

    }

    private val cocosProxyService: ICocosProxyService
    private val callback: GameContainer
    /**
     * When true, showShareMenu fills any empty share field with the matching default below.
     */
    private var useDefaultText: Boolean = false
    private val defaultGoToUrl = "http://www.baidu.com"
    private val defaultTitle = "test title"
    private val defaultImageUrl =
        "https://pub-static.haozhaopian.net/static/web/site/features/cn/crop/images/crop_20a7dc7fbd29d679b456fa0f77bd9525d.jpg"
    private val defaultContent = "test content"


    constructor(
        environment: Environment?,
        callback: GameContainer,
        cocosProxyService: ICocosProxyService
    ) : super(environment) {
        this.callback = callback
        this.cocosProxyService = cocosProxyService
    }

    /**
     * Both handlers are added together here and removed together in destroy.
     */
    fun registerHandlers() {
        cocosProxyService.addGameTypeMessageHandler(messageHandler)
        cocosProxyService.addGameTypeMessageSyncHandler(syncHandler)
    }

    override fun destroy() {
        cocosProxyService.removeGameTypeMessageHandler(messageHandler);
        cocosProxyService.removeGameTypeMessageSyncHandler(syncHandler);
    }

    /**
     * Replies under the request's own type with one key, uids: the friend list's uids followed by
     * the current user's uid as a JSON array string. For example, friends 11 and 22 and own uid 5
     * give "[11,22,5]". The incoming map is not read.
     */
    private fun callGameWithFriendUids(type:String,map: Map<String, Any?>, tag: Int ) {
        val serviceManager = getServiceManager();
        val iFriendServices = serviceManager.getService(IFriendServices::class.java);
        val uids: MutableList<Long> = iFriendServices.getFriendList().uidList.toMutableList()
        uids.add(AccountUtil.getUid())
        val params: MutableMap<String, Any> = HashMap()
        params["uids"] = JSONArray(uids).toString()
        cocosProxyService.appCallGameWithType(type, params, tag)
    }

    /**
     * Nothing is sent back to the game. Instead an app message SHOW_SHARE_MENU is posted with
     * arguments 0, 0 and the JSON text holding title, goToUrl, imageUrl and content.
     */
    private fun showShareMenu(type: String,map: Map<String, Any?>, tag: Int) {
        val jsonObject: JSONObject = JsonParser.obtainJSONObject();
        try {
            // A missing or non-string value is read as an empty string.
            val title:String = map["title"] as? String ?: ""
            val goToUrl:String= map["goToUrl"] as? String ?: ""
            val imageUrl: String= map["imageUrl"] as? String ?: ""
            val content:String = map["content"] as? String ?: ""
            // An empty field keeps its empty value unless useDefaultText is true; for example, an
            // empty title with the flag set becomes "test title".
            jsonObject.put("title",if(StringUtils.isEmpty(title) && useDefaultText){defaultTitle}else{title})
            jsonObject.put("goToUrl", if(StringUtils.isEmpty(goToUrl) && useDefaultText){defaultGoToUrl}else{goToUrl})
            jsonObject.put("imageUrl", if(StringUtils.isEmpty(imageUrl) && useDefaultText){defaultImageUrl}else{imageUrl})
            jsonObject.put("content", if(StringUtils.isEmpty(content) && useDefaultText){defaultContent}else{content})
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        // This runs even after a JSONException, so the message carries whichever fields were added
        // before the failure.
        sendMessage(ShareMsgDef.SHOW_SHARE_MENU, 0,0,jsonObject.toString())
    }

    private fun hideShareMenu(type: String,map: Map<String, Any?>,tag: Int) {
        // The arguments are not used; only the HIDE_SHARE_MENU app message is posted.
        sendMessage(ShareMsgDef.HIDE_SHARE_MENU)
    }

    /**
     * Each path replies exactly once through callbackUserInfos. A null map gives "arg is empty"
     * with code 1, an unparsable uids string gives "json parse error" with code 1, and an empty
     * array gives "arg is empty" with code 1. Otherwise the profiles are fetched asynchronously.
     * For example, "[3,7]" looks up uids 3 and 7.
     */
    private fun getUserInfoByUids(map: Map<String, Any?>?, taskId: Int) {
        val userInfos:ArrayList<GameUserInfo> = ArrayList<GameUserInfo>()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ComGameCallAppWithTypeHandler", "getUserInfo params %s", map)
        }
        if (map == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("ComGameCallAppWithTypeHandler", "getUserInfo err,arg is empty")
            }
            callbackUserInfos(
                userInfos,
                "arg is empty",
                1,
                taskId
            )
            return
        }

        // A missing or non-string "uids" value is read as an empty string, which fails to parse
        // below and gets the "json parse error" reply.
        val usersJosn:String = map["uids"] as? String ?: ""
        var uids :ArrayList<Long> = ArrayList<Long>()
        try {
            val jsonarray: JSONArray = JSONArray(usersJosn)
            val count: Int = jsonarray.length()
            var i:Int = 0
            while (i < count) {
                // optLong gives 0 for an element that is not numeric, so "[3,\"x\"]" yields the
                // uids 3 and 0.
                uids.add(jsonarray.optLong(i))
                i++
            }
        } catch (e:Exception) {
            MLog.error("ComGameCallAppWithTypeHandler", "getUserInfo err,arg is empty")
            callbackUserInfos(
                userInfos,
                "json parse error",
                1,
                taskId
            )
            return
        }

        // "[]" parses without error but gives no uids, so it is rejected here.
        if (uids.size == 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("ComGameCallAppWithTypeHandler", "getUserInfoFromApp err,arg is empty")
            }
            callbackUserInfos(
                userInfos,
                "arg is empty",
                1,
                taskId
            )
            return
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ComGameCallAppWithTypeHandler", "getUserInfoFromApp,uids:%s", uids)
        }
        val module: UserInfoModule = KvoModuleManager.getModule(UserInfoModule::class.java) as UserInfoModule
        // Neither callback replies directly. Both pass the reply to YYTaskExecutor.execute, so the
        // game receives it from that executor.
        module.getUserInfos(uids!!, object : OnProfileCallback {
            override fun onSuccess(id: Int, userInfoKSList: List<UserInfoKS>?) {
                YYTaskExecutor.execute(Runnable {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                            "ComGameCallAppWithTypeHandler",
                            "getUserInfoFromApp onSuccess,userInfoKSList =%s ",
                            if (userInfoKSList != null) userInfoKSList else ""
                        )
                    }
                    // A null or empty result still counts as success: the reply has errCode 0 and
                    // an empty users list.
                    if (userInfoKSList != null && !userInfoKSList.isEmpty()) {
                        for (userInfoKS in userInfoKSList) {
                            val gameUserInfo: GameUserInfo = GameUserInfo()
                            gameUserInfo.avatar = userInfoKS.avatar
                            gameUserInfo.birthday = userInfoKS.birthday
                            gameUserInfo.nick = userInfoKS.nick
                            gameUserInfo.city = userInfoKS.lastLoginLocation
                            // sex is widened to Int, and the zodiac is derived from birthday by
                            // DateUtils. city and lastLoginTime use the same source fields as
                            // cacheUserInfoJson.
                            gameUserInfo.sex = userInfoKS.sex.toInt()
                            gameUserInfo.uid = userInfoKS.uid
                            gameUserInfo.zodiac = DateUtils.getZodiac(userInfoKS.birthday)
                            gameUserInfo.locationTude = userInfoKS.locationTude
                            gameUserInfo.hideLocation = userInfoKS.hideLocation
                            gameUserInfo.firstLoginTime = userInfoKS.firstLoginTime
                            gameUserInfo.lastLoginTime = userInfoKS.lastLastLoginTime
                            userInfos!!.add(gameUserInfo)
                        }
                        callbackUserInfos(
                            userInfos,
                            "",
                            0,
                            taskId
                        )
                    } else {
                        callbackUserInfos(
                            userInfos,
                            "",
                            0,
                            taskId
                        )
                    }
                })
            }

            // The callback reports id 0; the id handed to onSuccess and onFail is used only in
            // logging.
            override fun id(): Int {
                return 0
            }

            // Failures reply with errCode 1, the users list still empty, and msg as errMsg, or an
            // empty string when msg is null.
            override fun onFail(id: Int, msg: String?, response: String) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                        "ComGameCallAppWithTypeHandler",
                        "getUserInfoFromApp:id = %s,msg = %s,response=%s ",
                        id,
                        msg,
                        response
                    )
                }
                YYTaskExecutor.execute(Runnable {
                    callbackUserInfos(
                        userInfos,
                        msg?:"",
                        1,
                        taskId
                    )
                })
            }
        })
    }

    /**
     * This is the single reply path for profile lookups. The game receives
     * hg.getUserInfoByUids.callback, not the request type, with taskId as the tag. users holds the
     * list serialized to a JSON string; in this class errCode is 0 on success and 1 on every
     * failure.
     */
    private fun callbackUserInfos(userInfos: List<GameUserInfo>,errMsg: String,errCode: Int,taskId: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["users"] = JsonParser.toJson(userInfos)
        params["errMsg"] = errMsg
        params["errCode"] = errCode
        cocosProxyService.appCallGameWithType(
            "hg.getUserInfoByUids.callback",params, taskId
        )
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "ComGameCallAppWithTypeHandler",
                "appGetUserInfoCallback:$params"
            )
        }
    }
}
