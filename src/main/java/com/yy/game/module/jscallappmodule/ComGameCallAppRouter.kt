/*
 * Builds the handlers that serve calls from game script into the app, and ties two helper
 * controllers to the game container. initHandlers must run first: it stores the container, creates
 * a JsCallAppController and a GameVideoController, and registers the former's handlers only for
 * web games. getSupportHandler then builds a fresh array of handler objects, many bound to the
 * container, the game info or the video controller. onDestroy releases the JsCallAppController
 * after the base presenter's own teardown.
 */
package com.yy.game.module.jscallappmodule

import com.yy.game.base.BaseGamePresenter
import com.yy.game.gamemodule.GameContainer
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GetSafeAreaHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GetDeviceInfoHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GetAppInfoHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameReadyHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameModeHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.HideLoadingHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.JoinFromHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.ShowToastHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.VibrateHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.KeyboardHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.LoginStatusHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameLoadProgressHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameLoadFinishHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.LogHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.NetworkStateHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.OpenWebPageHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.PostToBBSHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.PreViewShareHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.ReportMetricsHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.LocationPermissionHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.RequestPaymentHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.RequestRecordPermissionHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.SendGameInviteMsgHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.ShowProfileHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.StorageHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.UserStatusHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.WindowStateHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.CloseWindowHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.CopyClipboardHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameFeedbackHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameInviteHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GetUserInfoHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GetLocaleHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.CreateShortCutHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameInfoHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.ScreenOrientationHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.AppVersionHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.CheckInstalledHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.GameActionHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgSendHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgSubscribeHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgCheckHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.share.CommonShareHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.share.HagoShareHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.share.SharePanelHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoCreateHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoPauseHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoResumeHandler
import com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers.VideoFinishHandler
import com.yy.game.module.video.GameVideoCallHandler
import com.yy.game.module.video.GameVideoController
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * Its state is filled in by initHandlers. getSupportHandler and onDestroy read lateinit fields, so
 * calling either before initHandlers throws UninitializedPropertyAccessException.
 */
class ComGameCallAppRouter : BaseGamePresenter() {

    /**
     * Event-driven call controller; it is created for every game but registers its handlers only
     * for web games.
     */
    private lateinit var comGameCallAppWithEventHandler:JsCallAppController
    /**
     * Video controller passed to the four video handlers, which cast it to GameVideoCallHandler.
     */
    private lateinit var gameVideoCreateHandler : GameVideoController
    /**
     * Game container set by initHandlers. Several handlers cast it to GameProxyCallback, so the
     * container passed in must implement that interface, or getSupportHandler throws
     * ClassCastException.
     */
    lateinit var mCallback: GameContainer

    fun initHandlers(callback: GameContainer){
        this.mCallback = callback
        // Takes the presenter's environment and cocos accessor, with the container as its
        // callback.
        comGameCallAppWithEventHandler = JsCallAppController(getEnvironment(),callback,getCocos())
        gameVideoCreateHandler = GameVideoController(getEnvironment(),getEntity(),callback)
        // Set here at init, so the game info is already present when getSupportHandler hands this
        // controller to the video handlers.
        gameVideoCreateHandler.gameInfo = gameContext.gameInfo
        val currGInfo = gameContext.gameInfo
        // Non-web games still get the controller, left unregistered, and onDestroy calls destroy
        // on it in both cases.
        if (currGInfo.isWebGame()) {
            comGameCallAppWithEventHandler.registerHandlers()
        }
    }


    /**
     * Every call builds new handler instances from the current gameContext and mCallback. Values
     * read here, such as the mFrom id and gameInfo, therefore reflect the moment of the call, not
     * the moment of initHandlers.
     */
    override fun getSupportHandler(): Array<IGameCallAppHandler> {

        // Handlers for payment, record and location permission, load progress, load finish and
        // game ready receive mCallback cast to GameProxyCallback. Feedback, preview share, window
        // state and user status take the container as it is. The create, pause, resume and finish
        // video handlers share one GameVideoController instance. Clipboard and keyboard handlers
        // receive the presenter's environment, and game mode, shortcut, game info and share panel
        // receive the current gameInfo.
        return arrayOf<IGameCallAppHandler>(
            JoinFromHandler(gameContext.mFrom.id
            ),
            LoginStatusHandler(),
            ReportMetricsHandler(),
                LogHandler(),
                GetAppInfoHandler(),
                CloseWindowHandler(),
                VibrateHandler(),
                RequestPaymentHandler(mCallback as GameProxyCallback),
                GetDeviceInfoHandler(),
                GameModeHandler(
            gameContext.gameInfo
            ),
            GetLocaleHandler(),
            RequestRecordPermissionHandler(mCallback as GameProxyCallback),
            SendGameInviteMsgHandler(),
                NetworkStateHandler(),
                OfficialMsgSendHandler(),
                OfficialMsgSubscribeHandler(),
                OfficialMsgCheckHandler(),
            CreateShortCutHandler(gameContext.gameInfo),
                GameInfoHandler(gameContext.gameInfo),
                CommonShareHandler(),
                ShowToastHandler(),
                ShowProfileHandler(),
                ScreenOrientationHandler(),
                CopyClipboardHandler(getEnvironment()),
                GameInfoHandler(gameContext.gameInfo),
                KeyboardHandler(getEnvironment()),
                AppVersionHandler(),
                CheckInstalledHandler(),
                HagoShareHandler(),
            StorageHandler(),
                PostToBBSHandler(),
                GameFeedbackHandler(mCallback),
                VideoCreateHandler(gameVideoCreateHandler as GameVideoCallHandler),
                VideoPauseHandler(gameVideoCreateHandler as GameVideoCallHandler),
                VideoResumeHandler(gameVideoCreateHandler as GameVideoCallHandler),
                VideoFinishHandler(gameVideoCreateHandler as GameVideoCallHandler),
                PreViewShareHandler(mCallback),
                LocationPermissionHandler(mCallback as GameProxyCallback),
                HideLoadingHandler(),
                SharePanelHandler(gameContext.gameInfo),
                GameActionHandler(),
                GameLoadProgressHandler(
            mCallback as GameProxyCallback
        ),
            GameLoadFinishHandler(mCallback as GameProxyCallback),
                GetSafeAreaHandler(),
            WindowStateHandler(mCallback),
                GameReadyHandler(mCallback as GameProxyCallback),
                OpenWebPageHandler(),
            UserStatusHandler(mCallback),
                GameInviteHandler(),
                GetUserInfoHandler()
        )
    }

    /**
     * The base teardown runs before the JsCallAppController is destroyed; that field must have
     * been set by initHandlers.
     */
    override fun onDestroy() {
        super.onDestroy()
        comGameCallAppWithEventHandler.destroy()
    }



}
