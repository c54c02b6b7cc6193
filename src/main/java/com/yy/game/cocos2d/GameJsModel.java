/*
 * Enum singleton that relays game messages through the "ikxd_appweb_d" service. pkGameSendReq
 * wraps a type and JSON string into an AppWeb request to the server, and transMsgToWebReq sends
 * one addressed to the opponent held in the GameModel. registerWebMsgNotify must run first to
 * store that model and subscribe the notify handler. unRegisterWebMsgNotify clears the model
 * again, after which transMsgToWebReq does nothing. Incoming notifications are only logged.
 */
package com.yy.game.cocos2d;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;

import common.Header;

import ikxd.appweb.AppWeb;
import ikxd.appweb.TransMsgToServerReq;
import ikxd.appweb.TransMsgToWebReq;
import ikxd.appweb.Uri;

import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public enum GameJsModel {
	instance;
	static final String TAG = "GameJsModel";
	/**
	 * Set by registerWebMsgNotify and cleared by unRegisterWebMsgNotify; transMsgToWebReq reads
	 * the opponent uid from its other info.
	 */
	GameModel mGameModel;
	private ConcurrentLinkedQueue<IIMPKGameListener> mPKGameListener = new ConcurrentLinkedQueue<>();

	/**
	 *
	 * @param type 发送消息类型
	 * @param jsonString  Json字符串
	 */
	public void pkGameSendReq(String type, String jsonString){
		if(MLog.isLogLevelBlowInfo()){
			MLog.info(TAG, "pkGameSendReq type:" + type +"--jsonString:" + jsonString);
		}
		TransMsgToServerReq req = new TransMsgToServerReq.Builder().type(type).context(jsonString).build();
		Header header = ProtoManager.getInstance().getHeader("ikxd_appweb_d");
		AppWeb web = new AppWeb.Builder().header(header).uri(Uri.kUriTransMsgToServerReq).trans_msg_to_server_req(req).build();
		// The response is ignored; a timed-out request is retried, a failed one is not.
		ProtoManager.getInstance().send(web, new IProtoCallback<AppWeb>() {
			@Override
			public void onResponse(@Nullable AppWeb o) {

			}

			@Override
			public boolean retryWhenTimeout(boolean tryUseRandomQuic) {
				return true;
			}

			@Override
			public boolean retryWhenError(boolean tryUseRandomQuic, String reason, int code) {
				return false;
			}
		});
	}

	/**
	 * Sends to exactly one recipient, the uid from mGameModel's other info, and returns silently
	 * when no model is registered or the model has no other info.
	 */
	public void transMsgToWebReq(String type, String jsonString){
		//判断null
		if(mGameModel == null || mGameModel.getOtherInfo() == null){
			if(MLog.isLogLevelBlowInfo()){
				MLog.info(TAG, "transMsgToWebReq info=null");
			}
			return;
		}
		if(MLog.isLogLevelBlowInfo()){
			MLog.info(TAG, "transMsgToWebReq type" + type +"--jsonString" + jsonString);
		}

		TransMsgToWebReq req = new TransMsgToWebReq.Builder().uids(Collections.singletonList(mGameModel.getOtherInfo().getUid())).type(type).context(jsonString).build();
		Header header = ProtoManager.getInstance().getHeader("ikxd_appweb_d");
		AppWeb web = new AppWeb.Builder().header(header).uri(Uri.kUriTransMsgToWebReq).trans_msg_to_web_req(req).build();
		ProtoManager.getInstance().send(web, new IProtoCallback<AppWeb>() {
			@Override
			public void onResponse(@Nullable AppWeb o) {

			}

			@Override
			public boolean retryWhenTimeout(boolean tryUseRandomQuic) {
				return true;
			}

			@Override
			public boolean retryWhenError(boolean tryUseRandomQuic, String reason, int code) {
				return false;
			}
		});
	}

	public void addPKGameListener(IIMPKGameListener pkGameListener){
		if(mPKGameListener == null){
			mPKGameListener = new ConcurrentLinkedQueue<>();
		}
		mPKGameListener.add(pkGameListener);
	}

	/**
	 * Registered with ProtoManager for "ikxd_appweb_d"; it only logs, with an extra line for
	 * kUriTransMsgToWebNotify, and passes nothing on.
	 */
	IProtoNotify<AppWeb> notify = new IProtoNotify<AppWeb>() {
		@Override
		public String serviceName() {
			return "ikxd_appweb_d";
		}

		@Override
		public void onNotify(@NonNull AppWeb notify) {
			if(MLog.isLogLevelBlowInfo()){
				MLog.info(TAG, "IKXD_APPWEB_notify");
			}
			if(notify.uri == Uri.kUriTransMsgToWebNotify){
				if(MLog.isLogLevelBlowInfo()){
					MLog.info(TAG, "kUriTransMsgToWebNotify_have receive");
				}
			}
		}
	};
	/**
	 * Stores the model before registering, so transMsgToWebReq can address messages once
	 * notifications flow.
	 */
	public void registerWebMsgNotify(GameModel iPluginContext){
		mGameModel = iPluginContext;
		ProtoManager.getInstance().registerNotify(notify);
	}

	public void unRegisterWebMsgNotify(){
		mGameModel = null;
		ProtoManager.getInstance().unregisterNotify(notify);
	}
}
