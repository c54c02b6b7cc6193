/*
 * Keeps the presenter's friend invite list in step with a shared invite container. startObserving
 * binds this adapter to the container's friends field and to each friend's inviteState. When the
 * whole list changes, it moves the per-friend bindings to the new elements, keeps a snapshot of
 * the list, turns it into FriendInviteItem objects and sends them to presenter.setFriendItems.
 * When one friend's state changes, it builds a single item and sends it to
 * presenter.updateFriendInviteState. Both handlers call presenter without a null check, so
 * setPresenter must run before any event arrives.
 */
package com.yy.game.module.gameinvite.panel;

import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameShareDataAdapter {

    /**
     * The list whose elements currently carry onInviteChange bindings; it is swapped on every list
     * change so that the old elements can be unbound later.
     */
    private List<InviteFriendData> friends;

    private GameSharePresenter presenter;

    TeamInviteServicesController.InviteFriendContainer container;

    public void setPresenter(GameSharePresenter presenter) {
        this.presenter = presenter;
    }

    public GameShareDataAdapter(TeamInviteServicesController.InviteFriendContainer container) {
        this.container = container;
    }

    public void startObserving() {
        // The container's current list becomes the bound set, and the first list change unbinds
        // exactly these elements.
        friends = container.friends;
        if (!FP.empty(friends)) {
            for (int i = 0; i < friends.size(); i++) {
                Kvo.addKvoBinding(friends.get(i), this, "onInviteChange");
            }
        }
        Kvo.addKvoBinding(container, this, "onInviteFriendsChange");
    }

    @KvoMethodAnnotation(name = "friends", sourceClass = TeamInviteServicesController.InviteFriendContainer.class, thread = 1)
    public void onInviteFriendsChange(KvoEventIntent intent) {
        TeamInviteServicesController.InviteFriendContainer container = (TeamInviteServicesController.InviteFriendContainer) intent.source();
        List<InviteFriendData> tmp = container.friends;
        List<InviteFriendData> oldList = friends;
        // The copy keeps the bound set separate from later changes to the container's list, and it
        // can be iterated while other threads write to it.
        List<InviteFriendData> newList = new CopyOnWriteArrayList<>(tmp);

        // This must run before friends is replaced, because oldList has to be the earlier snapshot
        // for the removals to match the earlier adds.
        rebindFriendListeners(oldList, newList);

        friends = newList;

        List<FriendInviteItem> items = toItems(friends);
        presenter.setFriendItems(items);

        MLog.debug("GameShareDataAdapter", "onInviteFriendsChange  size: %s", FP.size(items));
    }

    /**
     * All old bindings are removed before the new ones are added, so a friend that appears in both
     * lists ends up bound once through the add pass.
     */
    private void rebindFriendListeners(List<InviteFriendData> oldList, List<InviteFriendData> newList) {
        if (!FP.empty(oldList)) {
            for (int i = 0; i < oldList.size(); i++) {
                Kvo.removeKvoBinding(oldList.get(i), this, "onInviteChange");
            }
        }
        if (!FP.empty(newList)) {
            for (int i = 0; i < newList.size(); i++) {
                Kvo.addKvoBinding(newList.get(i), this, "onInviteChange");
            }
        }
    }

    /**
     * Returns an immutable empty list for null or empty input; entries that are null or lack
     * mFriends are skipped, so 3 friends with one missing mFriends give 2 items.
     */
    private List<FriendInviteItem> toItems(List<InviteFriendData> friends) {
        if (FP.empty(friends)) {
            return Collections.emptyList();
        }

        List<FriendInviteItem> result = new ArrayList<>(friends.size());
        for (int i = 0; i < friends.size(); i++) {
            InviteFriendData data = friends.get(i);
            if (data == null || data.mFriends == null) {
                continue;
            }

            result.add(toItem(data));
        }
        return result;
    }

    private FriendInviteItem toItem(InviteFriendData data) {
        // Returns null for such data; onInviteChange passes that null on to the presenter
        // unchanged.
        if (data == null || data.mFriends == null) {
            return null;
        }
        FriendInviteItem item = new FriendInviteItem(data.mFriends);
        // inviteState 0: not invited yet
        if (data.inviteState == 0) {
            item.inviteState.reset();
        } else {
            item.inviteState.markInvited();
        }
        // Keeps a link back to the source data so the item can be matched to its friend.
        item.inviteData = data;
        return item;
    }

    @KvoMethodAnnotation(name = "inviteState", sourceClass = InviteFriendData.class, thread = 1)
    public void onInviteChange(KvoEventIntent intent) {
        InviteFriendData data = (InviteFriendData) intent.source();

        // Used only for the log line below; the item state itself comes from toItem.
        boolean uninvited = data.inviteState == 0;
        if (data.mFriends != null) {
            MLog.debug("GameShareDataAdapter", "onInviteChange  name: %s uid: %s state: %s", data.mFriends.getNick(), data.mFriends.getUid(), uninvited);
        }

        FriendInviteItem item = toItem(data);
        presenter.updateFriendInviteState(item);
    }
}
