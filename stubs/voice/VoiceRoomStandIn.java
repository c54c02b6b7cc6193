/*
 * Stand-in for the voice-room host (IRoomManagerService): small working replacement. Joining a
 * session id gives that session's room, which holds the mic state of each user in it; the
 * signed-in user is in it with the mic closed. Other users' mic states come in through setMic
 * (the voice host is not part of the module).
 */
package voice;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.model.RoomUserMicStatus;
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom;
import com.yy.hiyo.voice.base.roomvoice.IRoomLifeCycleCallback;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.RoomSlot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceRoomStandIn implements IRoomManagerService {
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<RoomSlot, IRoomLifeCycleCallback> callbacks = new ConcurrentHashMap<>();

    /** A joined room: the mic states of its users, the signed-in user's first. */
    public static final class Room extends com.yy.hiyo.voice.base.roomvoice.MultiplayerRoom {
        Room(String sessionId) {
            super(sessionId, new RoomUserMicStatus(AccountUtil.getUid(), false));
            mRoomUserMicStatusList.add(mMyStatus);
        }

        @Override
        public int changeMicStatus(boolean open) {
            mMyStatus.setMicOpen(open);
            return 0;
        }

        /** Sets a user's mic state; a user not in the room yet joins it. */
        public synchronized void setMic(long uid, boolean open) {
            for (RoomUserMicStatus status : mRoomUserMicStatusList) {
                if (status.getUid() == uid) {
                    status.setMicOpen(open);
                    return;
                }
            }
            CopyOnWriteArrayList<RoomUserMicStatus> list = new CopyOnWriteArrayList<>(mRoomUserMicStatusList);
            list.add(new RoomUserMicStatus(uid, open));
            setRoomUserMicStatusList(list);
        }
    }

    @Override
    public RoomSlot joinRoom(String sessionId, int type, IRoomLifeCycleCallback callback) {
        RoomSlot<Room> slot = new RoomSlot<>(sessionId, type);
        slot.room = rooms.computeIfAbsent(sessionId, Room::new);
        if (callback != null) {
            callbacks.put(slot, callback);
            callback.onRoomCreate(slot, 0);
        }
        return slot;
    }

    @Override
    public void leaveRoom(RoomSlot slot, int type) {
        if (slot == null) {
            return;
        }
        rooms.remove(slot.sessionId);
        slot.room = null;
        IRoomLifeCycleCallback callback = callbacks.remove(slot);
        if (callback != null) {
            callback.onRoomDestory(slot, 0);
        }
    }

    /** The joined room of a session, or null. */
    public Room getRoom(String sessionId) {
        return rooms.get(sessionId);
    }
}
