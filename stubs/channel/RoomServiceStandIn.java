/*
 * Stand-in for the voice-room (channel) service: entering a room records the request as the
 * room the user is now in, in order, for whoever looks (the channel host is not part of the
 * module).
 */
package channel;

import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IRoomService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RoomServiceStandIn implements IRoomService {
    private final List<EnterParam> entered = new CopyOnWriteArrayList<>();

    @Override
    public void enterRoom(EnterParam param) {
        if (param != null) {
            entered.add(param);
        }
    }

    /** The rooms entered so far, oldest first. */
    public List<EnterParam> getEnteredRooms() {
        return new ArrayList<>(entered);
    }

    /** The room the user is in (the last entered), or null. */
    public EnterParam getCurrentRoom() {
        return entered.isEmpty() ? null : entered.get(entered.size() - 1);
    }
}
