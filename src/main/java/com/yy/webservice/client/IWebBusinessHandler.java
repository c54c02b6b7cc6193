/*
 * Gives access to the WebEnvSettings the opened page is using.
 */
package com.yy.webservice.client;

import com.yy.webservice.WebEnvSettings;

/**
 * Handle of one opened web page (web window).
 */
public interface IWebBusinessHandler {
    WebEnvSettings getWebEnvSettings();
}
