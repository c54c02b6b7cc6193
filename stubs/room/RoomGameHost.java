/*
 * Stand-in for the voice-room host's game part (the room page that embeds a game): a small working
 * replacement, only what a game played in a room asks of its room. A room starts a game in itself
 * through the game center (the room id as the game's room, the room as the play context's ext, the
 * bridge its player hands the room handlers). A room holds its seats, opens or closes the user's
 * own mic in the room's voice session (the voice-room host), shows its gift panel and keeps the
 * game status and component location the game reports (the channel host is not part of the module).
 */
package room;

import com.yy.appbase.account.AccountUtil;
import com.yy.game.module.jscallappmodule.handlers.roomhandlers.PlayerCallback;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.RoomSlot;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public final class RoomGameHost {
    private final IGameCenterService center;
    private final IRoomManagerService voiceRooms;

    public RoomGameHost(IGameCenterService center, IRoomManagerService voiceRooms) {
        this.center = center;
        this.voiceRooms = voiceRooms;
    }

    /** The user enters room {@code roomId} (its voice session joined) and starts {@code info} in it. */
    public Room play(String roomId, GameInfo info) {
        Room room = new Room(roomId, voiceRooms.joinRoom(roomId, 2, null));
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_CHANNEL);
        context.setGameInfo(info);
        context.setRoomId(roomId);
        context.setExt(room);
        room.joinResult = center.joinGame(info, context);
        return room;
    }

    /** One room with a game in it. Seat requests: {"seat": index, "sit": true|false}. */
    public static final class Room implements PlayerCallback.RoomGameBridge {
        public static final int SEATS = 8;
        public final String roomId;
        public final RoomSlot<?> voice;
        /** The uid on each seat, 0 when empty. */
        public final long[] seats = new long[SEATS];
        public final AtomicInteger giftPanelShown = new AtomicInteger();
        public volatile String gameStatus;
        public volatile String componentLocation;
        public int joinResult;

        Room(String roomId, RoomSlot<?> voice) {
            this.roomId = roomId;
            this.voice = voice;
        }

        /** Sits the user on a free seat or stands them up from theirs; answers {"code", "seat"}. */
        @Override
        public synchronized void operateAppSeat(String json, IComGameCallAppCallBack callback) {
            int code = 1;
            int seat = -1;
            try {
                JSONObject req = new JSONObject(json);
                seat = req.optInt("seat", -1);
                boolean sit = req.optBoolean("sit", true);
                long me = AccountUtil.getUid();
                if (seat >= 0 && seat < SEATS && seats[seat] == (sit ? 0 : me)) {
                    seats[seat] = sit ? me : 0;
                    code = 0;
                }
            } catch (JSONException e) {
                code = 2;
            }
            callback.callGame("{\"code\":" + code + ",\"seat\":" + seat + "}");
        }

        /** {"open": true|false}: the user's mic in the room's voice session. */
        @Override
        public void operateRoomSelfMic(String json) {
            try {
                boolean open = new JSONObject(json).optBoolean("open");
                if (voice.room != null) {
                    voice.room.changeMicStatus(open);
                }
            } catch (JSONException e) {
                // Not a request: the mic stays as it is.
            }
        }

        @Override
        public void showGiftPanel() {
            giftPanelShown.incrementAndGet();
        }

        @Override
        public void notifyGameStatus(String json) {
            gameStatus = json;
        }

        @Override
        public void onConpomentLoactionChange(String json) {
            componentLocation = json;
        }
    }
}
