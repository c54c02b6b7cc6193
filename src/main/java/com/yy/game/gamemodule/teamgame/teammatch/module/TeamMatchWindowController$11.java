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
class TeamMatchWindowController$11 implements Runnable {
    final TeamMatchWindowController this$0;
    final int val$orientation;
    final String val$url;

    TeamMatchWindowController$11(TeamMatchWindowController teamMatchWindowController, String str, int i) {
        this.this$0 = teamMatchWindowController;
        this.val$url = str;
        this.val$orientation = i;
    }

    @Override
    public void run() {
        WebEnvSettings webEnvSettings = new WebEnvSettings();
        webEnvSettings.url = this.val$url;
        webEnvSettings.usePageTitle = true;
        webEnvSettings.isFullScreen = false;
        webEnvSettings.disablePullRefresh = true;
        webEnvSettings.backBtnResId = R.drawable.icon_nav_back;
        webEnvSettings.webviewFeature = 1;
        webEnvSettings.orientation = this.val$orientation;
        IWebService iWebService = (IWebService) this.this$0.getServiceManager().getService(IWebService.class);
        // Without the web service nothing is loaded and no close callback is registered.
        if (iWebService != null) {
            iWebService.loadUrl(webEnvSettings);
            iWebService.registerWebBusiness(new IWebBusinessCallBack() {
                public void onWebBusinessCreated(IWebBusinessHandler iWebBusinessHandler) {
                }

                // Fires when the rule page goes away, which is what the click_return_game_rule
                // event records.
                public void onWebBusinessDestroyed(IWebBusinessHandler iWebBusinessHandler) {
                    HiidoStatis.reportEvent(TeamMatchWindowController$11.this.this$0.buildHiidoEvent("click_return_game_rule"));
                }
            });
        }
    }
}
