// Stand-in for the relation (follow / friends) host: a small working replacement, only the members
// this module calls. The current user's friends are those the game server stand-in lists for them;
// a follow request turns the relation to FOLLOW (or FRIEND for a fan) and answers success.
package gamecalls;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.Relation;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.friend.FriendList;
import com.yy.hiyo.relation.base.friend.IFriendServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ikxd.apigateway.UserInfo;

public class RelationStandIn implements IRelationService, IFriendServices {
    private final Map<Long, List<UserInfo>> friends;
    private final Map<Long, Relation> relations = new ConcurrentHashMap<>();
    private final List<Integer> followPaths = new ArrayList<>();

    /** friends: uid -> friends, as the game server stand-in holds them. */
    public RelationStandIn(Map<Long, List<UserInfo>> friends) {
        this.friends = friends;
    }

    public void setRelation(long uid, Relation relation) {
        relations.put(uid, relation);
    }

    public List<Integer> getFollowPaths() {
        return followPaths;
    }

    @Override
    public FriendList getFriendList() {
        List<Long> uids = new ArrayList<>();
        List<UserInfo> mine = friends.get(AccountUtil.getUid());
        if (mine != null) {
            for (UserInfo u : mine) {
                uids.add(u.uid);
            }
        }
        return new FriendList(uids);
    }

    @Override
    public RelationInfo getRelationLocal(long uid) {
        Relation r = relations.get(uid);
        if (r == null) {
            r = getFriendList().getUidList().contains(uid) ? Relation.FRIEND : Relation.NONE;
        }
        return new RelationInfo(uid, r);
    }

    @Override
    public void requestFollow(RelationInfo relationInfo, int path, ICommonCallback<Boolean> callback) {
        followPaths.add(path);
        Relation now = relationInfo.getRelation();
        Relation next = now == Relation.FANS || now == Relation.FRIEND ? Relation.FRIEND : Relation.FOLLOW;
        relations.put(relationInfo.getUid(), next);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
