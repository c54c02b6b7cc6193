package com.yy.hiyo.relation.base;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.relation.base.data.RelationInfo;

/**
 * Follow relations between users.
 */
public interface IRelationService {

    /** The locally known relation to uid; never null (Relation.NONE when unknown). */
    RelationInfo getRelationLocal(long uid);

    /** Follows relationInfo's user; path tells where the follow came from (EPath value). */
    void requestFollow(RelationInfo relationInfo, int path, ICommonCallback<Boolean> callback);
}
