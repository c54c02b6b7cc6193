/*
 * Shows one two-line record tile: a large top value in a DIN font and a smaller caption
 * underneath, both taken from an inflated layout. The constructors chain down to the
 * three-argument form, which inflates the layout and looks up both text views once. After that,
 * `bindData` can be called any number of times. Each call rewrites only the properties its type
 * branch sets, so text size, colour, visibility and background not touched by a branch keep
 * whatever an earlier call left.
 */
package com.yy.game.gamemodule.simplegame.single.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;

/**
 * <p/>
 * 对于中部Item 的View
 */

public class SingleGameRecordItemView extends YYLinearLayout {

    /**
     * ARGB white with alpha 0x80, so captions under scores and dates draw at about half opacity;
     * rank captions use opaque white on a badge background instead.
     */
    private static final int dimTextColor = Color.parseColor("#80ffffff");

    private YYTextView topText;
    private YYTextView bottomText;

    public SingleGameRecordItemView(Context context) {
        this(context, null);
    }

    public SingleGameRecordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameRecordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so
        // `findViewById` below can find `tv_top` and `tv_bottom` right after.
        inflate(getContext(), R.layout.layout_single_game_record_item_view, this);

        topText = (YYTextView) findViewById(R.id.tv_top);
        bottomText = (YYTextView) findViewById(R.id.tv_bottom);

        // Only the top value gets the custom font, and it is set once here rather than per bind,
        // since no branch changes it.
        topText.setTypeface(FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
    }

    /**
     * type 0: recent record, 1: no recent record, 2: today's best, 3: last play date,
     * 4: rank in top three, 5: rank in top ten, 6: other rank.
     */
    public void bindData(SingleGameMiddleInfo middleInfo, int type) {
        // A null info leaves the tile showing whatever it was last bound to. So does a type
        // outside 0–6, which falls through every branch.
        if (middleInfo == null) {
            return;
        }
        if (type == 0) {
            // A recent score counts only when a recent play date exists; with an empty date, "-"
            // stands in even if `recentScore` holds a number.
            if (TextUtils.isEmpty(middleInfo.recentPlayDate)) {
                topText.setText("-");
            } else {
                topText.setText(String.valueOf(middleInfo.recentScore));
            }
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (!TextUtils.isEmpty(middleInfo.scoreType)) {
                // The score type is shown upper-cased, e.g. "points" becomes "POINTS"; an empty
                // type falls back to the stages label.
                bottomText.setText(middleInfo.scoreType.toUpperCase());
            } else {
                bottomText.setText(R.string.single_game_middle_page_record_stages);
            }
            bottomText.setTextColor(dimTextColor);
        } else if (type == 1) {
            // This message replaces the number entirely, so the top text shrinks to 15sp and the
            // caption is removed with GONE rather than just emptied.
            topText.setText(ResourceUtils.getString(R.string.single_game_list_no_recent_record));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bottomText.setVisibility(View.GONE);
        } else if (type == 2) {
            topText.setText(String.valueOf(middleInfo.todayBest));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (!TextUtils.isEmpty(middleInfo.scoreType)) {
                bottomText.setText(middleInfo.scoreType.toUpperCase());
            } else {
                bottomText.setText(R.string.single_game_middle_page_record_stages);
            }
            bottomText.setTextColor(dimTextColor);
        } else if (type == 3) {
            if (TextUtils.isEmpty(middleInfo.recentPlayDate)) {
                topText.setText("-");
            } else {
                topText.setText(String.valueOf(middleInfo.recentPlayDate));
            }
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            // Clears any rank badge drawable set by an earlier bind to type 4, 5 or 6, so the date
            // caption has no background.
            bottomText.setBackgroundToNull();
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            bottomText.setText(R.string.single_game_middle_page_record_date);
            bottomText.setTextColor(dimTextColor);
        } else if (type == 4) {
            topText.setText(String.valueOf(middleInfo.rank));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            // Rank captions are smaller (11sp) than score captions (13sp) and sit on a badge
            // drawable. The badge is picked by rank tier: top three, top ten, or other.
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            bottomText.setText(R.string.single_game_middle_page_rank_top_three);
            bottomText.setTextColor(0xFFFFFFFF);
            bottomText.setBackgroundResource(R.drawable.single_game_list_middle_item_rank_top_three);
        } else if (type == 5) {
            topText.setText(String.valueOf(middleInfo.rank));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            bottomText.setText(R.string.single_game_middle_page_rank_top_ten);
            bottomText.setTextColor(0xFFFFFFFF);
            bottomText.setBackgroundResource(R.drawable.single_game_list_middle_item_rank_top_ten);
        } else if (type == 6) {
            topText.setText(String.valueOf(middleInfo.rank));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            bottomText.setText(R.string.single_game_middle_page_rank_other);
            bottomText.setTextColor(0xFFFFFFFF);
            bottomText.setBackgroundResource(R.drawable.single_game_llist_middle_item_rank_other);
        }
    }

}
