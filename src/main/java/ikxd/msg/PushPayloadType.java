/*
 * Numbers the two PushPayloadType constants 0 and 1 for the wire and turns those numbers back into
 * constants. getValue and fromValue form a pair that must be edited together.
 */
package ikxd.msg;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum PushPayloadType, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum PushPayloadType implements WireEnum {
    kPushPayloadNone(0),
    kPushPayloadIm(1);

    public static final ProtoAdapter<PushPayloadType> ADAPTER = ProtoAdapter.newEnumAdapter(PushPayloadType.class);

    private final int value;

    PushPayloadType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static PushPayloadType fromValue(int value) {
        // For example fromValue(1) returns kPushPayloadIm, while fromValue(5) falls through to
        // default.
        switch (value) {
            case 0:
                return kPushPayloadNone;
            case 1:
                return kPushPayloadIm;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
