/*
 * Besides the platform constructors, one constructor tags the list with a name that only getName
 * reads. Lists made any other way have the name "".
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYRecyclerView extends RecyclerView {

    public YYRecyclerView(Context context) {
        super(context);
    }

    public YYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A list named for logs; the name has no effect on layout. */
    public YYRecyclerView(Context context, String name) {
        super(context);
        // The field initializer runs after super() and before this line, so the given name
        // replaces the "" default.
        this.name = name;
    }

    private String name = "";

    public String getName() {
        return name;
    }
}
