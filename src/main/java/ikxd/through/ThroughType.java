/*
 * Defines three ThroughType constants with explicit wire numbers 0 to 2. It maps between constants
 * and numbers in both directions: getValue() for encoding, and fromValue() or ADAPTER for
 * decoding.
 */
package ikxd.through;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum ThroughType, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum ThroughType implements WireEnum {
    ThroughTypeNone(0),
    ThroughTypeUnicast(1),
    ThroughTypeBroadcast(2);

    public static final ProtoAdapter<ThroughType> ADAPTER = ProtoAdapter.newEnumAdapter(ThroughType.class);

    private final int value;

    ThroughType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static ThroughType fromValue(int value) {
        // fromValue(3) or fromValue(-1) falls through to default and returns null, so callers must
        // handle a null result.
        switch (value) {
            case 0:
                return ThroughTypeNone;
            case 1:
                return ThroughTypeUnicast;
            case 2:
                return ThroughTypeBroadcast;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
