/*
 * Gives the two PushResultUri constants their wire numbers, 0 and 1, and maps numbers back through
 * fromValue. The switch must list every constant, since a number without a case yields null.
 */
package ikxd.gameresult;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum PushResultUri, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum PushResultUri implements WireEnum {
    kPushResultNone(0),
    kPKWinStreakPush(1);

    public static final ProtoAdapter<PushResultUri> ADAPTER = ProtoAdapter.newEnumAdapter(PushResultUri.class);

    private final int value;

    PushResultUri(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static PushResultUri fromValue(int value) {
        // A value of 2 or above, or any negative number, reaches default.
        switch (value) {
            case 0:
                return kPushResultNone;
            case 1:
                return kPKWinStreakPush;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
