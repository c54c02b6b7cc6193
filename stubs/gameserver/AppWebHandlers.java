/*
 * Stand-in for the game server, app-web part (ikxd_appweb_d): a message the app passes to the
 * server (TransMsgToServerReq) is answered with its type and content; a message for other users'
 * pages (TransMsgToWebReq) is answered with its type and handed, as a kUriTransMsgToWebNotify push
 * from the sender, to each uid it names that is connected here (the signed-in user).
 */
package gameserver;

import com.yy.appbase.account.AccountUtil;

import common.Header;
import ikxd.appweb.AppWeb;
import ikxd.appweb.TransMsgToServerReq;
import ikxd.appweb.TransMsgToServerRes;
import ikxd.appweb.TransMsgToWebNotify;
import ikxd.appweb.TransMsgToWebReq;
import ikxd.appweb.TransMsgToWebRes;
import ikxd.appweb.Uri;

public final class AppWebHandlers {
    private static final String APPWEB = "ikxd_appweb_d";

    public AppWebHandlers(GameServer server) {
        server.handleUri(APPWEB, Uri.kUriTransMsgToServerReq, call -> {
            TransMsgToServerReq req = call.message(AppWeb.class).trans_msg_to_server_req;
            return new AppWeb.Builder().header(call.replyHeader(0).build()).uri(Uri.kUriTransMsgToServerRes)
                    .trans_msg_to_server_res(new TransMsgToServerRes.Builder().type(req.type).context(req.context).build()).build();
        });
        server.handleUri(APPWEB, Uri.kUriTransMsgToWebReq, call -> {
            TransMsgToWebReq req = call.message(AppWeb.class).trans_msg_to_web_req;
            long me = AccountUtil.getUid(); // the sender, and the one user connected here
            if (req.uids != null && req.uids.contains(me)) {
                server.push(APPWEB, new AppWeb.Builder().header(new Header.Builder().sname(APPWEB).code(0L).build())
                        .uri(Uri.kUriTransMsgToWebNotify).trans_msg_to_web_notify(new TransMsgToWebNotify.Builder()
                                .from_uid(me).type(req.type).context(req.context).build()).build());
            }
            return new AppWeb.Builder().header(call.replyHeader(0).build()).uri(Uri.kUriTransMsgToWebRes)
                    .trans_msg_to_web_res(new TransMsgToWebRes.Builder().type(req.type).build()).build();
        });
    }
}
