/*
 * Maps the pop-window wire values 0 and 1 to NOTHING and POP, and ADAPTER writes each constant as
 * its getValue number.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum PopWindowMode, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum PopWindowMode implements WireEnum {
    NOTHING(0),
    POP(1);

    public static final ProtoAdapter<PopWindowMode> ADAPTER = ProtoAdapter.newEnumAdapter(PopWindowMode.class);

    private final int value;

    PopWindowMode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static PopWindowMode fromValue(int value) {
        switch (value) {
            case 0:
                return NOTHING;
            case 1:
                return POP;
            default:
                // Any other value, such as 2, yields null instead of an exception, so callers must
                // check the result before use.
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
