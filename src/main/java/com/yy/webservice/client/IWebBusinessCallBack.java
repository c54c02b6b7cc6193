/*
 * Listener for a web window's start and end; each call is given that window's handler.
 */
package com.yy.webservice.client;

/**
 * Told when a web page (web window) is created and destroyed.
 */
public interface IWebBusinessCallBack {
    void onWebBusinessCreated(IWebBusinessHandler handler);

    void onWebBusinessDestroyed(IWebBusinessHandler handler);
}
