/*
 * Game-server stand-in, AR game part: the BBS publishes a shared game video (ShareGameVideoReq)
 * as a post and answers its id; a video without an address is refused.
 */
package gameserver;

import net.ihago.bbs.srv.game.VideoData;
import net.ihago.bbs.srv.mgr.ShareGameVideoReq;
import net.ihago.bbs.srv.mgr.ShareGameVideoRes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ArGameHandlers {

    /** The posts published: post id -> video. */
    public final Map<String, VideoData> posts = new ConcurrentHashMap<>();

    public static ArGameHandlers install(GameServer server) {
        ArGameHandlers h = new ArGameHandlers();
        server.handleRequest(ShareGameVideoReq.class, call -> {
            VideoData video = call.message(ShareGameVideoReq.class).data;
            if (video == null || video.url == null || video.url.isEmpty()) {
                throw new GameServer.ServerException(400, "no video");
            }
            String id = "post" + call.state().nextId();
            h.posts.put(id, video);
            return new ShareGameVideoRes.Builder().post_id(id).build();
        });
        return h;
    }
}
