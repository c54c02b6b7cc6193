/*
 * Feeds a fixed list of ButtonInfo pages to a ViewPager. Each page's prebuilt view serves as both
 * the page object and its view, and page count and titles come straight from the list.
 */
package com.yy.game.module.gameinvite.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.yy.base.utils.FP;
import com.yy.game.module.gameinvite.panel.bean.ButtonInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameSharePagerAdapter extends PagerAdapter {

    private List<ButtonInfo> pages;

    public GameSharePagerAdapter(List<ButtonInfo> p) {
        pages = p;
    }

    @Override
    public int getCount() {
        return FP.size(pages);
    }

    /**
     * Returns null outside 0..count-1; for example, with 2 pages pos 2 gives null, which the
     * panel's null checks depend on.
     */
    public ButtonInfo getPage(int pos) {
        if (pos < getCount() && pos >= 0) {
            return pages.get(pos);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getPage(position).text;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself, so a plain identity check is enough here.
        return view == obj;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        ButtonInfo page = getPage(position);
        container.removeView(page.view);
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ButtonInfo page = getPage(position);
        // The view is detached from any old parent first, because ViewGroup.addView throws if the
        // child already has a parent, for example when a page is created again after being
        // destroyed.
        if (page.view.getParent() != null) {
            ((ViewGroup)page.view.getParent()).removeView(page.view);
        }

        container.addView(page.view);
        return page.view;
    }

}
