/*
 * Maps the two path values on the wire, 0 and 1, to constants and back. Decoding goes through
 * ADAPTER, and fromValue is the lookup it uses, returning null for numbers it does not know, such
 * as 2. getValue gives the number that is encoded.
 */
package net.ihago.room.srv.follow;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum EPath, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum EPath implements WireEnum {
    PATH_NONE(0),
    PATH_OLD_FRIENDS(1);

    /**
     * Built from the enum class, so it relies on the WireEnum getValue and fromValue pair for
     * conversion.
     */
    public static final ProtoAdapter<EPath> ADAPTER = ProtoAdapter.newEnumAdapter(EPath.class);

    private final int value;

    EPath(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static EPath fromValue(int value) {
        // The switch must list every constant. A constant added without its case would decode to
        // null.
        switch (value) {
            case 0:
                return PATH_NONE;
            case 1:
                return PATH_OLD_FRIENDS;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
