/*
 * Stand-in for the AndroidX RecyclerView library's LinearLayoutManager: small working replacement,
 * only the members this module calls. It tells the stand-in RecyclerView which direction to lay
 * its items out in and answers visible-position queries from the laid-out children.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation = VERTICAL;
    private boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPosition(position);
    }

    private boolean isVisible(View child, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return false;
        }
        int start;
        int end;
        int vStart;
        int vEnd;
        if (mOrientation == VERTICAL) {
            start = child.getTop();
            end = child.getBottom();
            vStart = rv.getPaddingTop();
            vEnd = rv.getHeight() - rv.getPaddingBottom();
        } else {
            start = child.getLeft();
            end = child.getRight();
            vStart = rv.getPaddingLeft();
            vEnd = rv.getWidth() - rv.getPaddingRight();
        }
        return completely ? (start >= vStart && end <= vEnd) : (end > vStart && start < vEnd);
    }

    private int findVisible(boolean first, boolean completely) {
        int count = getChildCount();
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE && isVisible(child, completely)) {
                result = getPosition(child);
                if (first) {
                    return result;
                }
            }
        }
        return result;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}
