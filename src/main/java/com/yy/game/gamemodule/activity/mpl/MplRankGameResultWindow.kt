/*
 * Full-screen window that shows up to three ranking rows after a ranked round. The controller
 * creates it with an award type, pushes it, and later hands the fetched result list to
 * showResults, which binds rows according to the list size. With three results, the neighbouring
 * rows slide into place. The join and back buttons only forward to the MplCallback, which pops the
 * window.
 */
package com.yy.game.gamemodule.activity.mpl

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.game.R
import com.yy.game.gamemodule.activity.mpl.ui.MplRankGameResultItemView

class MplRankGameResultWindow(context: Context?, private val uiCallBacks: MplCallback, private val awardType: Int) : DefaultWindow(context, uiCallBacks, "MPLRankGameResult") {
    /**
     * Inflated into baseLayer before the findViewById fields below, which rely on it through
     * declaration order.
     */
    private val rootView: View = inflate(context, R.layout.mpl_game_result_rank_layout, baseLayer)
    private val btnJoin: YYTextView = findViewById(R.id.btn_join)
    private val newGoalItem: MplRankGameResultItemView = findViewById(R.id.item_new_goal)
    private val myRecordItem: MplRankGameResultItemView = findViewById(R.id.item_my_record)
    private val chasingItem: MplRankGameResultItemView = findViewById(R.id.item_chasing)
    private val backButton: YYImageView = findViewById(R.id.iv_back)

    init {
        setWindowType(102)
        setNeedFullScreen(true)
        btnJoin.setOnClickListener {
            uiCallBacks.onShow()
        }
        backButton.setOnClickListener {
            uiCallBacks.onHide()
        }
        // Only the personal row gets the own-record style.
        myRecordItem.setMyRecordStyle()
    }

    fun showResults(gameResults: List<MplRankResult>) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onSettleFinished,gameResults:$gameResults")
        }
        // A single result fills only the personal row and two results bind nothing. Three results
        // are read in order as goal, self and chasing.
        when (gameResults.size) {
            1 -> {
                val res: MplRankResult = gameResults[0]
                myRecordItem.bindResult(res, awardType)
            }
            2 -> {
                MLog.error(TAG, "gameResults size is 2")
            }
            3 -> {
                newGoalItem.bindResult(gameResults[0], awardType)
                myRecordItem.bindResult(gameResults[1], awardType)
                chasingItem.bindResult(gameResults[2], awardType)
                playRankAnimation()
            }
            else -> {
                MLog.error(TAG, "gameResults count is error," + gameResults.size)
            }
        }
    }

    private fun playRankAnimation() {
        newGoalItem.visibility = View.VISIBLE
        chasingItem.visibility = View.VISIBLE
        // Each offset is the row height plus a 14dp gap. For example, a 60px row at 3x density
        // gives 60 + 42 = 102px, so the goal row starts 102px below its place and the chasing row
        // 102px above, and both glide back over one second.
        val newGoalItemSlideTop = newGoalItem.height + ResolutionUtils.dip2Px(14f).toFloat()
        val chasingItemSlideTop = chasingItem.height + ResolutionUtils.dip2Px(14f).toFloat()
        val animationH = TranslateAnimation(0f, 0f, newGoalItemSlideTop, 0f)
        val animationL = TranslateAnimation(0f, 0f, -chasingItemSlideTop, 0f)
        animationH.duration = 1000
        animationH.interpolator = DecelerateInterpolator()
        animationL.duration = 1000
        animationL.interpolator = DecelerateInterpolator()
        newGoalItem.startAnimation(animationH)
        chasingItem.startAnimation(animationL)
    }

    companion object {
        private const val TAG = "MPLRankGameResultWindow"
    }


}
