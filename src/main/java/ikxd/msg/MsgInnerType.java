/*
 * Pairs the two MsgInnerType constants with wire numbers 0 and 1. getValue returns the number
 * given to the constructor, and fromValue is its inverse for those two numbers only.
 */
package ikxd.msg;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum MsgInnerType, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum MsgInnerType implements WireEnum {
    kMsgInnerNone(0),
    kMsgInnerIMJump(1);

    public static final ProtoAdapter<MsgInnerType> ADAPTER = ProtoAdapter.newEnumAdapter(MsgInnerType.class);

    private final int value;

    MsgInnerType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static MsgInnerType fromValue(int value) {
        // Cases must stay in step with the constructor arguments above; any other number gives
        // null.
        switch (value) {
            case 0:
                return kMsgInnerNone;
            case 1:
                return kMsgInnerIMJump;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
