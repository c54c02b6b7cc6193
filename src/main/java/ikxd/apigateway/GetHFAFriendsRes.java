/*
 * Carries the UserInfo entries returned for the friends request as a repeated field, filling
 * ApiGateway's tag 4 slot. The builder holds a plain mutable list. build() snapshots that list
 * into an unmodifiable copy, and newBuilder() hands back a mutable copy of the snapshot.
 */
package ikxd.apigateway;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetHFAFriendsRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetHFAFriendsRes extends AndroidMessage<GetHFAFriendsRes, GetHFAFriendsRes.Builder> {
    public static final ProtoAdapter<GetHFAFriendsRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetHFAFriendsRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "ikxd.apigateway.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> users;

    public GetHFAFriendsRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // The list is copied before it is wrapped, so later changes to the builder's list, or to a
        // list passed to users(), do not reach the message. A null list becomes empty, so users is
        // never null.
        this.users = Collections.unmodifiableList(new ArrayList<UserInfo>(builder.users == null ? Collections.<UserInfo>emptyList() : builder.users));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A new ArrayList is used rather than the unmodifiable field, so callers can add to or
        // remove from builder.users directly.
        builder.users = new ArrayList<UserInfo>(users);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // No null check is needed because the constructor always sets a list. An empty list counts
        // as unset.
        return users.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHFAFriendsRes)) {
            return false;
        }
        GetHFAFriendsRes o = (GetHFAFriendsRes) other;
        return Objects.equals(users, o.users);
    }

    @Override
    public int hashCode() {
        return Objects.hash(users);
    }

    public static final class Builder extends Message.Builder<GetHFAFriendsRes, Builder> {
        public List<UserInfo> users = new ArrayList<UserInfo>();

        public Builder() {
        }

        public Builder users(List<UserInfo> users) {
            // Stores the caller's list itself, not a copy. A null argument resets the field to a
            // fresh empty list.
            this.users = users == null ? new ArrayList<UserInfo>() : users;
            return this;
        }

        @Override
        public GetHFAFriendsRes build() {
            return new GetHFAFriendsRes(this);
        }
    }
}
