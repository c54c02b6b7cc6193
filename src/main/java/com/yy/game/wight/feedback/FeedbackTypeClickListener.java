package com.yy.game.wight.feedback;

/**
 * Hears which feedback type was tapped.
 */
public interface FeedbackTypeClickListener {
    void onItemClick(FeedbackTypeInfo info, int position);
}
