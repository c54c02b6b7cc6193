/*
 * Maps the source wire values 0 and 1 to NONE_Source and GAME_Source, and ADAPTER writes each
 * constant as its getValue number.
 */
package net.ihago.bbs.srv.mgr;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum SourceType, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum SourceType implements WireEnum {
    NONE_Source(0),
    GAME_Source(1);

    public static final ProtoAdapter<SourceType> ADAPTER = ProtoAdapter.newEnumAdapter(SourceType.class);

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static SourceType fromValue(int value) {
        switch (value) {
            case 0:
                return NONE_Source;
            case 1:
                return GAME_Source;
            default:
                // Unknown values such as 5 return null rather than throwing, so callers must
                // handle null.
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
