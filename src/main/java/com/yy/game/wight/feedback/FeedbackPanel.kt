/*
 * Builds a centered dialog panel where the user picks one of three feedback types, writes a
 * suggestion and contact info, optionally attaches a picture, and submits. The type rows are
 * FeedbackTypeInfo objects owned here and handed to FeedbackTypeAdapter. A row click comes back
 * through the adapter listener to selectType, which rewrites every isSelected flag and refreshes
 * the list. Text watchers on both fields keep the submit button enabled only while both are
 * non-empty. Submit passes the collected values to callback, and selectedType is still -1 if no
 * type was picked, which gives an empty type name.
 */
package com.yy.game.wight.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnCameraCallbak
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYEditText
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ImeUtil
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.BasePanel
import com.yy.game.R
import com.yy.hiyo.camera.base.ICameraService

/**
 * @Description:反馈面板
 */
@SuppressLint("ViewConstructor")
class FeedbackPanel(val callback: FeedbackSubmitListener, context: Context?) : BasePanel(context) {
    /**
     * Holds one entry per id in typeIds; the adapter copies these same object references, so flag
     * changes made here show up after notifyDataSetChanged.
     */
    private val feedbackTypes: MutableList<FeedbackTypeInfo> = ArrayList()
    /**
     * -1 means no type chosen yet; submit does not check it, so onSubmit can receive -1 together
     * with an empty type name.
     */
    private var selectedType = -1
    /**
     * Empty means no picture attached; the camera callback sets it and the delete icon clears it.
     */
    private var picturePath = ""
    /**
     * Each id needs a case in getTipText, otherwise its row label and submitted type name are
     * empty.
     */
    private val typeIds = intArrayOf(1, 2, 3)
    private var dialogView: View? = null
    private var adapter: FeedbackTypeAdapter? = null
    private fun initViews() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_game_feedback, this, false)
        setCanHideOutside(true)
        setCanKeyback(true)
        setOutHideAnim(false)
        // A no-op click listener makes the dialog root clickable, so taps on its background are
        // consumed here instead of reaching the parent.
        dialogView?.setOnClickListener { }
        for (typeId in typeIds) {
            feedbackTypes.add(FeedbackTypeInfo(typeId, false))
        }
        adapter = FeedbackTypeAdapter()
        adapter?.updateItems(feedbackTypes)
        dialogView?.findViewById<YYRecyclerView>(R.id.feedback_list)?.layoutManager =
            LinearLayoutManager(mContext)
        // Only the row's typeId is used; the position argument is ignored.
        adapter?.setListener { item, position -> selectType(item!!.typeId) }
        // Starts disabled because both text fields start empty and updateSubmitState runs only on
        // text changes.
        dialogView?.findViewById<YYTextView>(R.id.btn_submit)?.setEnabled(false)
        dialogView?.findViewById<YYRecyclerView>(R.id.feedback_list)?.adapter = adapter
        dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<YYLinearLayout>(R.id.add_pic_container)
            ?.setOnClickListener {
                val serviceManager = ServiceManagerProxy.getServiceManager()
                if (serviceManager != null) {
                    val service = serviceManager.getService(
                        ICameraService::class.java
                    )
                    service?.pickPhoto(null, object : OnCameraCallbak {
                        // The returned path is stored for submission and shown as a preview.
                        override fun onFinish(s: String) {
                            picturePath = s
                            updatePicture(s)
                        }
                    }, 3)
                }
            }
        dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<YYImageView>(R.id.image_del)
            ?.setOnClickListener {
                picturePath = ""
                updatePicture("")
            }
        dialogView?.findViewById<RecycleImageView>(R.id.iconClose)?.setOnClickListener { hide(false) }
        dialogView?.findViewById<YYTextView>(R.id.btn_submit)?.setOnClickListener {
            val feedback = dialogView?.findViewById<YYEditText>(R.id.fk_suggest_edit)?.text.toString()
            val contactInfo = dialogView?.findViewById<YYEditText>(R.id.fk_phone_number)?.text.toString()
            // The type name is derived from selectedType, so an unselected panel submits "" with
            // id -1.
            callback.onSubmit(
                TipTextHelper.getTipText(selectedType),
                feedback,
                contactInfo,
                picturePath,
                selectedType
            )
        }
        // Both watchers call updateSubmitState after every edit, so the button follows whichever
        // field changed last.
        dialogView?.findViewById<YYEditText>(R.id.fk_suggest_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitState()
            }
        })
        dialogView?.findViewById<YYEditText>(R.id.fk_phone_number)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitState()
            }
        })
        // The dialog spans the parent width minus 25dp on each side and is centered both ways.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginStart = ResolutionUtils.dip2Px(25f)
        params.marginEnd = ResolutionUtils.dip2Px(25f)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        setContent(dialogView, params)
    }

    override fun onHidden() {
        super.onHidden()
        // Closes the soft keyboard that either edit field may have opened.
        ImeUtil.hideIME(context, this)
    }

    /**
     * A non-empty path loads the image and shows both the preview and the delete icon; an empty
     * path hides both.
     */
    private fun updatePicture(path: String) {
        if (path.isNotEmpty()) {
            val recycleImageView =
                dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<RoundImageView>(R.id.fk_select_img)
            ImageLoader.loadImage(recycleImageView, path, -1)
            dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<RoundImageView>(R.id.fk_select_img)
                ?.setVisibility(View.VISIBLE)
            dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<YYImageView>(R.id.image_del)
                ?.setVisibility(View.VISIBLE)
        } else {
            dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<RoundImageView>(R.id.fk_select_img)
                ?.setVisibility(View.GONE)
            dialogView?.findViewById<View>(R.id.layoutPictureSelect)?.findViewById<YYImageView>(R.id.image_del)
                ?.setVisibility(View.GONE)
        }
    }

    private fun selectType(typeId: Int) {
        // With typeIds 1,2,3, selecting 2 leaves the flags false, true, false, so exactly one row
        // is activated.
        selectedType = typeId
        for (info in feedbackTypes) {
            info.isSelected = info.typeId == typeId
        }
        if (feedbackTypes.size > 0) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun updateSubmitState() {
        val submitBtn = dialogView?.findViewById<YYTextView>(R.id.btn_submit)
        if (submitBtn != null) {
            val feedback = dialogView?.findViewById<YYEditText>(R.id.fk_suggest_edit)?.text.toString()
            // Needs both fields non-empty; for example suggestion "abc" with contact "" leaves the
            // button disabled.
            var isEnabled = feedback.length > 0
            if (isEnabled) {
                val contactInfo = dialogView?.findViewById<YYEditText>(R.id.fk_phone_number)?.text.toString()
                isEnabled = contactInfo.length > 0
            }
            submitBtn.isEnabled = isEnabled
        }
    }

    interface FeedbackSubmitListener {
        fun onSubmit(typeName: String, suggest: String, phone: String, picture: String, typeId: Int)
    }

    /**
     * Named so FeedbackTypeViewHolder can reach it as FeedbackPanel.TipTextHelper; ids 1 to 3 map
     * to string resources and any other id, including -1, maps to "".
     */
    companion object TipTextHelper {
        fun getTipText(typeId: Int): String {
            val tips: String = when (typeId) {
                1 -> ResourceUtils.getString(R.string.tip_game_feedback_complaint)
                2 -> ResourceUtils.getString(R.string.tip_game_feedback_error)
                3 -> ResourceUtils.getString(R.string.tip_game_feedback_suggestions)
                else -> ""
            }
            return tips
        }
    }

    /**
     * Runs after the property initializers declared above it, which initViews relies on for
     * feedbackTypes, typeIds and adapter.
     */
    init {
        initViews()
    }
}
