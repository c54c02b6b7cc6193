/*
 * Maps the two user match types to fixed int wire values so Wire can encode and decode them, with
 * ADAPTER converting between constants and ints through getValue and fromValue.
 */
package ikxd.pkgame;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum PPkGameUserMatchType, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum PPkGameUserMatchType implements WireEnum {
    k_pkgame_user_match_type_normal(0),
    k_pkgame_user_match_type_2v2(1);

    public static final ProtoAdapter<PPkGameUserMatchType> ADAPTER = ProtoAdapter.newEnumAdapter(PPkGameUserMatchType.class);

    private final int value;

    PPkGameUserMatchType(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static PPkGameUserMatchType fromValue(int value) {
        switch (value) {
            case 0:
                return k_pkgame_user_match_type_normal;
            case 1:
                return k_pkgame_user_match_type_2v2;
            default:
                // An unknown wire value returns null rather than throwing, so every caller of
                // fromValue must handle a null result.
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
