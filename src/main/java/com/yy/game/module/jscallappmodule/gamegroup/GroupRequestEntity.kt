/*
 * Gson-mapped shape of one group request from the game, also reused to carry the reply and
 * notifications back, so the same object moves from parsing through dispatch to the notifier.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack

class GroupRequestEntity(@SerializedName("groupId") val groupId: String?, @SerializedName("uri") val uri: String?) {

    /**
     * ParseAndDispatchTask sets this after parsing and the notifier clears it after the first
     * reply; it is marked to stay out of the JSON in both directions.
     */
    @Expose(serialize = false, deserialize = false)
    var callback: IComGameCallAppCallBack? = null

    @SerializedName("seq")
    var seq: String? = null

    @SerializedName("params")
    var params: String? = null

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("errorMsg")
    var errorMsg: String = ""

    @SerializedName("response")
    var response: String? = null

    @SerializedName("notify")
    var notify: String? = null

    @SerializedName(value = "urlUtf8Encode")
    var  urlUtf8Encode:Boolean = false


    /**
     * This logs urlUtf8Encode under the label useUrlUtf8Encode rather than its JSON name.
     */
    override fun toString(): String {
        return "GroupRequestEntity(groupId=$groupId, " +
                "uri=$uri, " +
                "seq=$seq, " +
                "params=$params, " +
                "code=$code, " +
                "errorMsg='$errorMsg', " +
                "response=$response, " +
                "notify=$notify, " +
                "useUrlUtf8Encode=$urlUtf8Encode)"
    }
}
