/*
 * Callback for a channel item chosen in a share panel.
 */
package com.yy.hiyo.share.base;

/**
 * The user picked the share channel item in a share panel.
 */
public interface ShareItemClickListener {
    void onShareItemClick(int item);
}
