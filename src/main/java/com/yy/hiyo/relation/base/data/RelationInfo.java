/*
 * Pairs a fixed uid with a relation that can change but is never null.
 */
package com.yy.hiyo.relation.base.data;

/**
 * The current user's relation to one user.
 */
public class RelationInfo {
    private final long uid;
    /**
     * Defaults to NONE, which the one-argument constructor keeps.
     */
    private Relation relation = Relation.NONE;

    public RelationInfo(long uid) {
        this.uid = uid;
    }

    public RelationInfo(long uid, Relation relation) {
        this.uid = uid;
        // Goes through setRelation, so a null argument still leaves NONE.
        setRelation(relation);
    }

    public long getUid() {
        return uid;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation == null ? Relation.NONE : relation;
    }

    @Override
    public String toString() {
        return "RelationInfo{uid=" + uid + ", relation=" + relation + "}";
    }
}
