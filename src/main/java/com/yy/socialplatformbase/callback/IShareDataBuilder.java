/*
 * Implementers fill the builder for channelId, then pass the built ShareData to doShare.invoke to
 * start the share.
 */
package com.yy.socialplatformbase.callback;

import com.yy.socialplatformbase.data.ShareData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills the share data for the channel the user picked, then shares it through doShare.
 */
public interface IShareDataBuilder {
    void inflate(int channelId, ShareData.Builder builder, Function1<ShareData, Unit> doShare);
}
