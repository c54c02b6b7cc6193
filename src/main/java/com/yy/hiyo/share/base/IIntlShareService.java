/*
 * Offers two ways to share. One sends directly to a known channel id, with an optional result
 * callback. The other opens a bottom panel where the user picks a channel. The two panel forms
 * differ in what they receive: a builder that fills the data for the picked channel, or a listener
 * that gets only the picked item, plus a dismiss listener.
 */
package com.yy.hiyo.share.base;

import android.content.DialogInterface;

import com.yy.socialplatformbase.callback.IShareDataBuilder;
import com.yy.socialplatformbase.data.ShareData;

/**
 * Shares to the channels (platforms), identified by channel id.
 */
public interface IIntlShareService {

    /**
     * The form without a callback, so the caller gets no result.
     */
    void share(int channelId, ShareData data);

    void share(int channelId, ShareData data, IShareResultCallback callback);

    /** Share started from a web page or a game. */
    void commonWebShare(int channelId, ShareData data, IShareResultCallback callback);

    /** Shows the share panel; builder fills the data for the channel the user picks. */
    void showShareBottomDialog(ISharePage page, IShareDataBuilder builder);

    /** Shows the share panel; the picked channel goes to listener. */
    void showShareBottomDialog(ISharePage page, ShareItemClickListener listener,
                               DialogInterface.OnDismissListener dismissListener);
}
