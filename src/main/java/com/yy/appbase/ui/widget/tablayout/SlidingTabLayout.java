/*
 * Builds one equal-width text tab per page of a ViewPager's adapter inside a horizontal
 * LinearLayout and keeps the highlight in step with the pager. setViewPager moves the page
 * listener from the old pager to the new one and rebuilds the tabs. A tab click calls
 * setCurrentItem, whose page-selected callback runs updateSelection, so clicks and swipes reach
 * the highlight by the same path. The tabs don't observe the adapter, so notifyDataSetChanged must
 * be called again whenever the set of pages changes.
 */
package com.yy.appbase.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs bound to a ViewPager: one tab per page (its page title), a click selects the page
 * and the selected page's tab is highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int selectedColor = Color.parseColor("#333333");
    private int normalColor = Color.parseColor("#999999");

    /**
     * Kept in a field so the same instance can later be removed from a pager; a fresh listener
     * object would never match the registered one.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least the visible width, so the weight-1 tabs share that
        // width evenly when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColors(int selected, int normal) {
        this.selectedColor = selected;
        this.normalColor = normal;
        // Before any pager is set there are no tabs to recolor; the new colors are applied when
        // the tabs are built.
        if (viewPager != null) {
            updateSelection(viewPager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Cleared first, so a missing pager or adapter leaves an empty row instead of stale tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Side padding of 12 dp in pixels; on a screen with density 3 this is (int)(12 × 3) = 36
        // px.
        int pad = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the tab drives whichever pager is set at
                    // that moment.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally among all tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection(viewPager.getCurrentItem());
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public View getTabAt(int index) {
        return tabsContainer.getChildAt(index);
    }

    private void updateSelection(int position) {
        // Matches by child index, so a position outside 0..count-1 leaves every tab unselected and
        // in the normal color. setSelected also lets state-list backgrounds follow the highlight.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedColor : normalColor);
            }
        }
    }
}
