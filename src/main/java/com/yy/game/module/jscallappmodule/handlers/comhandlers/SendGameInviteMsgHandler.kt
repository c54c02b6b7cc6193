/*
 * Sends an IM invitation from the current user to another user when a game asks for it, and
 * reports statistics around it. callApp accepts a JSON string, and sendImMsg parses it into a
 * GameMsgBean and reports an event in a YYTaskExecutor task. That task then posts sendInvite to
 * the main thread. sendInvite looks up the sender's user info and the game's info and builds a
 * payload JSON, which fillInviteFields extends when game info exists. It wraps the payload with
 * buildImContent and queues the send through ImDataFactory and the IM send service. The game never
 * gets a reply, because the callback is unused and no callback type or event is set.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.appbase.util.ShortNameUtils
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.json.JsonParser
import com.yy.game.R
import com.yy.game.utils.GameChatUtils
import com.yy.hiyo.game.base.GameMsgBean
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import ikxd.msg.MsgInnerType
import ikxd.msg.PushPayloadType
import org.json.JSONException
import org.json.JSONObject

class SendGameInviteMsgHandler : IGameCallAppHandler {

    private val logTag = "SendGameInviteMsgHandler"

    override fun getType(): String {
        return "hg.sendMsgInGame"
    }

    override fun getTypeCallback(): String {
        return ""
    }

    /**
     * The callback is never used, and only string requests are handled.
     */
    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if(reqJson is String) {
            sendImMsg(reqJson)
        }
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.sendImMsg
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    /**
     * 邀请好友玩/邀请好友房 发送IM邀请消息
     *
     *
     * 邀请用户玩游戏
     */
    private fun sendImMsg(reqJson: String) {

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "sendImMsg reqJson=%s", reqJson)
        }

        // Parsing and the first statistics report run in this queued task. sendInvite is posted to
        // the main thread afterwards, even when parsing yields null.
        YYTaskExecutor.execute(object: Runnable{
            override fun run() {
                // A string that does not parse gives null, so the report below is skipped and
                // sendInvite returns at once.
                val msgBean = JsonParser.parseJsonObject(reqJson, GameMsgBean::class.java) as GameMsgBean?
                // 数据平台上报
                if (msgBean != null) {
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain().eventId("20028013").put("function_id", "6")
                            .put("gid", msgBean.gameId)
                            .put("act_uid", msgBean.toUserId.toString())
                    )
                }
                YYTaskExecutor.postToMainThread(object: Runnable{
                    override fun run() {
                        sendInvite(msgBean)
                    }

                })
            }
        })

    }

    private fun sendInvite(msgBean: GameMsgBean?) {
        // A missing bean, service manager, user info service or current-user info ends the invite
        // silently, before the click statistic at the end is reported.
        if(msgBean == null) return
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
        val service = serviceManager.getService(IUserInfoService::class.java) as IUserInfoService? ?: return
        val userInfo = service.getUserInfo(AccountUtil.getUid(), null) ?: return
        val bean = userInfo
        // Game info is optional. When it is absent, the default title uses an empty game name and
        // fillInviteFields is skipped.
        val service1 = ServiceManagerProxy.getInstance().getService(IGameInfoService::class.java) as IGameInfoService?
        val info = service1?.getGameInfoByGid(msgBean.gameId)
        // The chat key is derived from the sender's uid and the recipient's uid through
        // GameChatUtils.
        val msgGroupKey = GameChatUtils.getChatKey(AccountUtil.getUid(), msgBean.toUserId)
        val payload = JsonParser.obtainJSONObject()
        val imContent = JsonParser.obtainJSONObject()
        // A non-empty content from the game is used as the title as it is. Otherwise the title is
        // the invite resource string filled with the game name, or with an empty name when game
        // info is missing.
        val inviteTitle = if (isNotNullOrEmpty(msgBean.content)) msgBean.content?:"" else ResourceUtils.getString(R.string.title_share_invite_play_game,info?.gname ?: "")

        // stringData stays empty if any put below throws before buildImContent runs, and that
        // empty string is still sent as the message content.
        var stringData = ""
        try {
            // 邀请的游戏ID
            payload.put("gameId", msgBean.gameId)
            payload.put("content", inviteTitle)
            payload.put("toUserId", msgBean.toUserId)
            payload.put("fromUserId", AccountUtil.getUid())
            payload.put("roomId", msgBean.roomId)
            payload.put("infoPayload", msgBean.infoPayload)
            payload.put("isShow", true)
            if (info != null) {
                fillInviteFields(msgBean,payload, info,inviteTitle)
            }

            imContent.put("fromUserId", AccountUtil.getUid())
            imContent.put("msgType", 1)
            // imContent repeats the core fields of payload and adds message type markers. It is
            // passed to sendImJumpMsg separately from the wrapped content.
            imContent.put("type", PushPayloadType.kPushPayloadIm.value)
            // 邀请的游戏ID
            imContent.put("gameId", msgBean.gameId)
            imContent.put("content", inviteTitle)
            imContent.put("toUserId", msgBean.toUserId)
            imContent.put("fromUserId", AccountUtil.getUid())
            imContent.put("roomId", msgBean.roomId)
            // The payload is embedded as text, not as an object, so it appears escaped inside the
            // wrapped content.
            stringData = buildImContent(inviteTitle,payload.toString())
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "sendImMsg payloadJson=%s", payload.toString())
            }
        } catch (e: Exception) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, e.toString())
            }
        }
        val finalImContent = stringData
        // Building and sending the message is queued again through YYTaskExecutor. The click
        // statistic below is reported right away and does not wait for the send.
        YYTaskExecutor.execute(object : Runnable{
            override fun run() {
                // The display text is the sender's nick passed through ShortNameUtils.getShortName
                // with 7, followed by the title. The first and second values of the returned pair
                // are handed to sendOldIMToDbMsg.
                var pair = ImDataFactory.sendImJumpMsg(msgBean.toUserId, MsgInnerType.kMsgInnerIMJump.value, msgGroupKey,
                    finalImContent, imContent.toString(), ShortNameUtils.getShortName(bean.nick,7)+inviteTitle)
                if (ServiceManagerProxy.getServiceManager() != null) {
                    val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
                    // If the IM service or its send service is missing, the built message is
                    // dropped without notice.
                    val imService = serviceManager.getService(ImService::class.java) as ImService? ?: return
                    val sendService = imService.sendService
                    sendService?.sendOldIMToDbMsg(pair.first,pair.second, null)
                }
            }
        })

        // 统计 开始游戏邀请点击
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId("20042069").put("function_id", "start_game_invite_click").put(
                "gid",
                msgBean.gameId
            ).put("invite_source", "3").put("invite_type", "2")
        )
    }

    /**
     * 构建发送IM消息的内容：
     * txt、imjump(txt)、payload
     */
    private fun buildImContent(finalTitle: String, payloadJson: String): String {
        // Produces {"txt":title,"imjump":{"txt":title},"payload":"<payload text>"}. On a
        // JSONException it returns whatever keys were already added.
        val imContent = JsonParser.obtainJSONObject()
        val imTxt = JsonParser.obtainJSONObject()
        try {
            imContent.put("txt", finalTitle)
            imTxt.put("txt", finalTitle)
            imContent.put("imjump", imTxt)
            imContent.put("payload", payloadJson)
        } catch (e: JSONException) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "initImMsgContent=%s", e.toString())
            }
        }

        return imContent.toString()
    }

    /**填充邀请信息字段*/
    private fun fillInviteFields(bean: GameMsgBean, obj: JSONObject, info: GameInfo,inviteTitle:String) {
        // 弹框显示内容
        var inviteContent = bean.description
        // A null or empty description falls back to the play-together resource string filled with
        // the game name.
        if (inviteContent.isNullOrEmpty()) {
            inviteContent =
                ResourceUtils.getString(R.string.title_share_play_game_together, info.gname ?: "")
        }
        // 图片
        var inviteImage = bean.image
        if (inviteImage.isNullOrEmpty()) {
            // A null or empty image falls back to the game's icon URL, or to an empty string when
            // that is null too.
            inviteImage = info.iconUrl ?: ""
        }
        // 按钮是否显示
        val showButton = bean.isShowButton
        // 按钮文字
        val btnText = bean.btnText ?: ""

        // These keys go into the same payload object the caller built, so they travel inside the
        // payload text. showButton is copied from the bean without any fallback.
        obj.put("inviteTitle", inviteTitle)
        obj.put("inviteContent", inviteContent)
        obj.put("inviteImage", inviteImage)
        obj.put("showButton", showButton)
        obj.put("inviteBtnText", btnText)
    }
}
