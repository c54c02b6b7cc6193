/*
 * Base class for a voice room. Subclasses supply changeMicStatus. The shared mic list is replaced
 * through setRoomUserMicStatusList, which calls setValue under its Kvo key. The session id and the
 * current user's own status are fixed at construction.
 */
package com.yy.hiyo.voice.base.roomvoice;

import com.yy.appbase.service.model.RoomUserMicStatus;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A voice room: its session (channel) id, the current user's mic state and the mic state of every
 * user in the room. The list is a KVO field, so observers hear when it is replaced.
 */
public abstract class AbsVoiceRoom extends KvoSource {
    public static final String Kvo_mRoomUserMicStatusList = "mRoomUserMicStatusList";

    public final String mSessionId;

    public final RoomUserMicStatus mMyStatus;

    /**
     * A CopyOnWriteArrayList lets readers iterate while another thread edits the list. Only
     * replacing the whole list goes through setValue; adding or removing entries in place does
     * not.
     */
    @KvoFieldAnnotation(name = Kvo_mRoomUserMicStatusList)
    public CopyOnWriteArrayList<RoomUserMicStatus> mRoomUserMicStatusList = new CopyOnWriteArrayList<>();

    protected AbsVoiceRoom(String sessionId, RoomUserMicStatus myStatus) {
        this.mSessionId = sessionId;
        this.mMyStatus = myStatus;
    }

    public RoomUserMicStatus getMyStatus() {
        return mMyStatus;
    }

    public CopyOnWriteArrayList<RoomUserMicStatus> getRoomUserMicStatusList() {
        return mRoomUserMicStatusList;
    }

    /** Replaces the mic list and notifies observers. */
    public void setRoomUserMicStatusList(CopyOnWriteArrayList<RoomUserMicStatus> list) {
        // Turns null into a fresh empty list, so this setter never stores null.
        setValue(Kvo_mRoomUserMicStatusList, list == null ? new CopyOnWriteArrayList<RoomUserMicStatus>() : list);
    }

    /**
     * Opens (true) or closes the current user's mic. Returns 0 on success, or an error code.
     */
    public abstract int changeMicStatus(boolean open);
}
