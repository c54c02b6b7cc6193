/*
 * Shows a confirm dialog through a DialogLinkManager that is created from the first call's context
 * and reused until dismiss clears it. The dialog is either one the caller supplies or an OK/Cancel
 * dialog whose buttons close it and then forward to the callback.
 */
package com.yy.game.module.gameroom.ui

import android.content.Context
import com.yy.appbase.ui.dialog.OkCancelDialog
import com.yy.appbase.ui.dialog.OkCancelDialogListener
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.game.base.bean.IGameDialogCallback

class GameDialogHelper {

    private var dialogManager : DialogLinkManager?=null

    public fun showConfirmDialog(context: Context, content: String, confirm:String, cancel:String, upgradeDialog: BaseDialog?, callback: IGameDialogCallback?){
        if (dialogManager==null){
            dialogManager = DialogLinkManager(context)
        }
        try{

            // A supplied dialog is shown as it is, so the callback is not attached to it here.
            if (upgradeDialog!=null){
                dialogManager!!.showDialog(upgradeDialog!!)
            }else{
                dialogManager!!.showDialog(OkCancelDialog(content,confirm,cancel,object : OkCancelDialogListener {
                    override fun onCancel() {
                        dialogManager?.dismissDialog()
                        callback?.onCancel();
                    }
                    override fun onOk() {
                        dialogManager?.dismissDialog()
                        callback?.onOk()
                    }
                }));
            }

        }
        catch (t:Throwable) {
            // If showing fails, the flow continues as if the user had pressed OK.
            callback?.onOk()
        }
    }


    public fun dismiss(){
        dialogManager?.dismissDialog()
        dialogManager = null
    }

}
