/*
 * Carries a game's WebSocket-style traffic over the app's own proto channel on "ikxd_gameproxy_d".
 * proxySend wraps header and payload bytes into a GameDataReq tagged with the room and an optional
 * game id, and the registered notify hands incoming GameDataNotify payloads to AppCallGameConfig.
 * Both directions also feed a GameRouteInfo metrics monitor after parsing the text header
 * "[command,connectId,...]". An outgoing OPEN command sets the tracked room and connect id, and
 * later events for any other pair are dropped. Socket state changes are forwarded to
 * AppCallGameConfig, and the register and unregister methods add and remove both listeners
 * together.
 */
package com.yy.game.cocos2d;

import androidx.annotation.NonNull;

import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;
import com.yy.game.cocos2d.net.SocketOpenInfo;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.hiyo.proto.callback.ISocketStateChangeListener;

import common.Header;

import ikxd.gameproxy.GameDataNotify;
import ikxd.gameproxy.GameDataReq;
import ikxd.gameproxy.GameProxy;
import ikxd.gameproxy.Uri;

import okio.ByteString;

public enum GameProxyModel {
	instance;

	static final String TAG = "GameProxyModel";

	// socket 打开中
	public static final int CONNECTING = 1;
	// socket 连接成功
	public static final int CONNECT_SUCCESS = 2;
	// socket 已断开
	public static final int DIS_CONNECTED = 4;

	// 打开连接(1)
	private static final int WS_PROXY_COMMAND_OPEN = 1;
	// 数据交互(2)
	private static final int WS_PROXY_COMMAND_MSG = 2;
	// 连接已关闭(3)
	// 表示当前 ws 连接被正常关闭
	private static final int WS_PROXY_COMMAND_CLOSE = 3;
	// 连接发生异常(4)
	// 表示当前 ws 连接发送异常
	private static final int WS_PROXY_COMMAND_ERROR = 4;

	/**
	 * Returns 1 only when the "gameuseclientws" setting (default true) is on and ProtoManager
	 * reports the WebSocket connected; otherwise returns 0.
	 */
	public static int isWSConnected() {
		if(!SettingFlags.getBoolean("gameuseclientws",true)){
			return 0;
		}
		if(ProtoManager.getInstance().isWSConnected()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 发送上行消息
	 */
	public void proxySend(String roomId, byte[] header, byte[] data, String gameId) {
		if(!MLog.isLogLevelAboveDebug()) {
			MLog.debug(TAG, "proxySend %s", roomId);
		}
		GameDataReq body = new GameDataReq.Builder()
				.header(ByteString.of(header))
				.body(ByteString.of(data))
				.build();
		Header.Builder builder = ProtoManager.getInstance().getHeaderBuilder("ikxd_gameproxy_d").roomid(roomId);
		if (gameId != null) {
			builder.gameid(gameId);
		}
		Header header1 = builder.build();
		GameProxy gameProxy = new GameProxy.Builder()
				.header(header1)
				.uri(Uri.kUriGameDataReq)
				.game_data_req(body)
				.build();
		// Metrics are recorded before sending, so an OPEN header rebinds the tracked connection
		// even if the send later fails. The header bytes are decoded with the platform default
		// charset for parsing.
		onAppSendData(roomId, new String(ByteString.of(header).toByteArray()), data);
		// There is no retry on timeout or error, and the cache time is 0; each failure is only
		// logged, with the header's sequence id.
		ProtoManager.getInstance().send(gameProxy, new IProtoCallback<GameProxy>() {
			@Override
			public void onResponse(@androidx.annotation.Nullable GameProxy o) {

			}

			@Override
			public boolean retryWhenTimeout(boolean tryUseRandomQuic) {
				MLog.error(TAG, "proxySend retryWhenTimeout : %s ,seqId = %s", tryUseRandomQuic, header1.seqid );
				return false;
			}

			@Override
			public boolean retryWhenError(boolean tryUseRandomQuic, String reason, int code) {
				MLog.error(TAG, "proxySend retryWhenError");
				return false;
			}

			@Override
			public long getCacheEffectiveTime() {
				return 0;
			}
		});


	}


	IProtoNotify<GameProxy> notify = new IProtoNotify<GameProxy>() {
		@Override
		public String serviceName() {
			return "ikxd_gameproxy_d";
		}

		@Override
		public void onNotify(@NonNull GameProxy notify) {
			if(!MLog.isLogLevelAboveDebug()) {
				MLog.debug(TAG, "IKXD_GAMEPROXY_notify");
			}

			if (notify.uri == Uri.kUriGameDataNotify) {
				if(!MLog.isLogLevelAboveDebug()) {
					MLog.debug(TAG, "kUriGameDataNotify_have receive");
				}
				GameDataNotify gameDataNotify = notify.game_data_notify;
				if (gameDataNotify != null) {
					if(!MLog.isLogLevelAboveDebug()) {
						MLog.debug(TAG, "kUriGameDataNotify_have receive gameDataNotify=%s", gameDataNotify);
					}
					// Metrics see the payload first. AppCallGameConfig then gets the raw header
					// and body bytes, whether or not the header parses or matches the tracked
					// connection.
					GameProxyModel.this.onAppReceiveData(
							notify.header.roomid,
							new String(gameDataNotify.header.toByteArray()),
							gameDataNotify.body.toByteArray());
					AppCallGameConfig.getInstance().appReceiveData(notify.header.roomid, gameDataNotify.header.toByteArray(), gameDataNotify.body.toByteArray());
				}

			}
		}
	};

	ISocketStateChangeListener socketStateChangeListener = new ISocketStateChangeListener() {
		@Override
		public void onSocketStateChanged(int code, String netType, String desc) {
			MLog.error(TAG, "onSocketStateChanged code=%d", code);


			// Codes 102 and 103 map to 2 and 1, the CONNECT_SUCCESS and CONNECTING values. Every
			// other code is reported as 4 (DIS_CONNECTED). Each report carries an empty room id
			// and the current time.
			if (code == 102) {
				AppCallGameConfig.getInstance().appChannelStateChanged("", System.currentTimeMillis(), 2);
			} else if (code == 103 ) {
				AppCallGameConfig.getInstance().appChannelStateChanged("", System.currentTimeMillis(), 1);
			} else {
				if (AppCallGameConfig.getInstance() != null) {
					AppCallGameConfig.getInstance().appChannelStateChanged("", System.currentTimeMillis(), 4);
				}
			}
		}

	};

	/**
	 * 注册代理消息 notify
	 */
	public void registerGameProxyNotify() {
		if (MLog.isLogLevelBlowInfo()) {
			MLog.info(TAG, "registerGameProxyNotify");
		}
		ProtoManager.getInstance().registerNotify(notify);
		ProtoManager.getInstance().addSocketStateChangeListener(socketStateChangeListener);
	}

	/**
	 * 取消注册代理消息 notify
	 */
	public void unregisterGameProxyNotify() {
		if (MLog.isLogLevelBlowInfo()) {
			MLog.info(TAG, "unregisterGameProxyNotify");
		}
		ProtoManager.getInstance().unregisterNotify(notify);
		ProtoManager.getInstance().removeSocketStateChangeListener(socketStateChangeListener);
	}

	GameRouteInfo mNetMetricsMonitor;

	public void setNetMetricsMonitor(GameRouteInfo monitor) {
		mNetMetricsMonitor = monitor;
	}

	/**
	 * Parsed form of the text header. msgType is -1 when only two items are present, and it stays
	 * 0 for an OPEN with a third item, which fills openInfo instead.
	 */
	static class ProxyHeader {
		int command;
		int connectId;
		int msgType;
		String openInfo;
	}

	/**
	 * Identify the connection being measured; they start as room "" and id 0 until an outgoing
	 * OPEN sets them.
	 */
	int connectId = 0;
	String roomId = "";

	private void onAppReceiveData(String roomId, String header, byte[] data) {
		ProxyHeader proxyHeader = parseHeader(header);
		if (proxyHeader == null) {
			MLog.error(TAG, "appReceiveData, parseHeader failed, header: %s", header);
			return;
		}

		int command = proxyHeader.command;
		// A parse failure is logged even without a monitor; with no monitor, nothing else happens.
		if (mNetMetricsMonitor == null) {
			return;
		}

		if (!this.roomId.equals(roomId) || connectId != proxyHeader.connectId) {
			return;
		}

		if (command == WS_PROXY_COMMAND_OPEN) {
			SocketOpenInfo openInfo = new SocketOpenInfo();
			mNetMetricsMonitor.onSocketOpen(openInfo);
		} else if (command == WS_PROXY_COMMAND_MSG) {
			// msgType 1 is delivered as text, so "[2,7,1]" on the tracked room with id 7 calls
			// onReceiveText. "[2,7]" (msgType -1) goes to onReceiveBinary.
			if (proxyHeader.msgType == 1) {
				mNetMetricsMonitor.onReceiveText(new String(data));
			} else {
				mNetMetricsMonitor.onReceiveBinary(data);
			}

		} else if (command == WS_PROXY_COMMAND_ERROR){
			 // A remote error and a remote close report the fixed codes -1001 and -1003, while a
			 // locally sent close reports 0.
			 mNetMetricsMonitor.onSocketError(null,null,-1001);
		}else if (command == WS_PROXY_COMMAND_CLOSE){
			mNetMetricsMonitor.onSocketClose(-1003);
		} else {
			MLog.error(TAG, "Invalid command: %d", command);
		}
	}

	private void onAppSendData(String roomId, String header, byte[] data) {
		ProxyHeader proxyHeader = parseHeader(header);
		if (proxyHeader == null) {
			MLog.error(TAG, "appReceiveData, parseHeader failed, header: %s", header);
			return;
		}

		int command = proxyHeader.command;
		if (mNetMetricsMonitor == null) {
			return;
		}
		// OPEN is the only command that rebinds the tracked pair. It then passes the matching
		// check below and triggers nothing more. onConnectStart receives a null openInfo when the
		// header had only two items.
		if(command == WS_PROXY_COMMAND_OPEN) {
			this.roomId = roomId;
			connectId = proxyHeader.connectId;
			mNetMetricsMonitor.onConnectStart(proxyHeader.openInfo);
		}
		if (!this.roomId.equals(roomId) || connectId != proxyHeader.connectId) {
			return;
		}

		// Sent messages are always reported as binary, whatever msgType says.
		if (command == WS_PROXY_COMMAND_MSG) {
			mNetMetricsMonitor.onSendBinary(data);
		} else if (command == WS_PROXY_COMMAND_CLOSE) {
			mNetMetricsMonitor.onSocketClose(0);
		}
	}


	/**
	 * Expects "[a,b]" or "[a,b,c]" after trimming; e.g. "[2, 7, 1]" gives command 2, connectId 7,
	 * msgType 1. An empty header or non-numeric items give null.
	 */
	private ProxyHeader parseHeader(String header) {
		String trimmedHeader = header.trim();
		if (trimmedHeader.isEmpty() || trimmedHeader.charAt(0) != '[') {
			MLog.error(TAG, "trimmedHeader[0] is not [, header: " + header);
			return null;
		}

		if (trimmedHeader.charAt(trimmedHeader.length() - 1) != ']') {
			MLog.error(TAG, "trimmedHeader[' + (trimmedHeader.length-1) + '] is not ], header: " + header);
			return null;
		}

		String itemString = trimmedHeader.substring(1, trimmedHeader.length() - 1);
		// Splitting on every comma means open info that contains a comma is rejected:
		// "[1,7,\"a,b\"]" yields four items and returns null. "[]" yields one empty item and also
		// returns null.
		String[] items = itemString.split(",");
		if (items.length != 2 && items.length != 3) {
			MLog.error(TAG, "Wrong element count: " + items.length + ", header: " + header);
			return null;
		}

		ProxyHeader proxyHeader = new ProxyHeader();
		try {
			proxyHeader.command = Integer.parseInt(items[0].trim());
			proxyHeader.connectId = Integer.parseInt(items[1].trim());

			if (items.length == 3) {
				if (proxyHeader.command == WS_PROXY_COMMAND_OPEN) {
					proxyHeader.openInfo = items[2].trim();
					// 把双引号去掉
					proxyHeader.openInfo = proxyHeader.openInfo.replaceAll("\"", "");
				} else {
					proxyHeader.msgType = Integer.parseInt(items[2].trim());
				}
			} else {
				proxyHeader.msgType = -1;
			}
		} catch (NumberFormatException e) {
			MLog.error(TAG, "Wrong element: " + e.getMessage() + ", header: " + header);
			return null;
		}

		return proxyHeader;
	}
}
