/*
 * Declares the operations the app uses to open a web page and to register web business callbacks.
 */
package com.yy.appbase.service;

import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.client.IWebBusinessCallBack;

/**
 * Opens web pages in the app's web window.
 */
public interface IWebService {
    void loadUrl(WebEnvSettings settings);

    void registerWebBusiness(IWebBusinessCallBack callBack);
}
