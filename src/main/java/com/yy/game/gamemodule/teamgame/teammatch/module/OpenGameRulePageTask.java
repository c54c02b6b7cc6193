/*
 * A Runnable that builds web settings for the rule page from the url and orientation fixed at
 * construction. It loads the page through the controller's IWebService. It then registers a web
 * business callback, which reports a statistics event built by the controller when the page is
 * torn down.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.appbase.service.IWebService;
import com.yy.game.R;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.client.IWebBusinessCallBack;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Opens the game rule page in a web view with the given orientation, and reports a return event
 * when that page is closed.
 */
class OpenGameRulePageTask implements Runnable {
    final TeamMatchWindowController controller;
    final int orientation;
    final String url;

    OpenGameRulePageTask(TeamMatchWindowController controller, String url, int orientation) {
        this.controller = controller;
        this.url = url;
        this.orientation = orientation;
    }

    @Override
    public void run() {
        // The settings are: the page's own title, not full screen, no pull-to-refresh, the
        // navigation back icon, webviewFeature set to 1, and the orientation given at
        // construction.
        WebEnvSettings webEnvSettings = new WebEnvSettings();
        webEnvSettings.url = this.url;
        webEnvSettings.usePageTitle = true;
        webEnvSettings.isFullScreen = false;
        webEnvSettings.disablePullRefresh = true;
        webEnvSettings.backBtnResId = R.drawable.icon_nav_back;
        webEnvSettings.webviewFeature = 1;
        webEnvSettings.orientation = this.orientation;
        IWebService iWebService = this.controller.getServiceManager().getService(IWebService.class);
        // Without the web service nothing is loaded and no close callback is registered.
        if (iWebService != null) {
            iWebService.loadUrl(webEnvSettings);
            iWebService.registerWebBusiness(new IWebBusinessCallBack() {
                // Creation needs no handling; only the teardown is reported.
                public void onWebBusinessCreated(IWebBusinessHandler handler) {
                }

                // Fires when the rule page goes away, which is what the click_return_game_rule
                // event records.
                public void onWebBusinessDestroyed(IWebBusinessHandler handler) {
                    HiidoStatis.reportEvent(controller.buildHiidoEvent("click_return_game_rule"));
                }
            });
        }
    }
}
