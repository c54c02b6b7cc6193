/*
 * Names the page a share starts from, which is passed to the share panel.
 */
package com.yy.hiyo.share.base;

/**
 * The page a share is started from.
 */
public interface ISharePage {
    String getPageName();
}
