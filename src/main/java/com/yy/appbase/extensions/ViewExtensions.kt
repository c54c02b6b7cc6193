/*
 * Kotlin extensions that set a View's visibility to one of its three states, so callers skip the
 * View constants.
 */
package com.yy.appbase.extensions

import android.view.View

/** Makes the view visible. */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/** Hides the view without keeping its space. */
fun View.setGone() {
    visibility = View.GONE
}

/** Hides the view, keeping its space. */
fun View.setInvisible() {
    visibility = View.INVISIBLE
}
