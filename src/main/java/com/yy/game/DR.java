/*
 * Static aliases to this module's dynamic resources; ar_bg is GameResources.arBgJpg under a
 * shorter name.
 */
package com.yy.game;

import com.yy.hiyo.dyres.inner.DResource;

/**
 * Short names of this module's dynamic resources (the entries described in GameResources).
 */
public final class DR {
    public static final DResource ar_bg = GameResources.arBgJpg;

    private DR() {
    }
}
