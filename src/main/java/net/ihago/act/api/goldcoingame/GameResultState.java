/*
 * Defines two result states numbered 0 and 1. It converts between them and their wire numbers
 * through getValue() when encoding and fromValue() or ADAPTER when reading.
 */
package net.ihago.act.api.goldcoingame;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum GameResultState, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum GameResultState implements WireEnum {
    kStateNormal(0),
    kStateReachLimit(1);

    public static final ProtoAdapter<GameResultState> ADAPTER = ProtoAdapter.newEnumAdapter(GameResultState.class);

    private final int value;

    GameResultState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static GameResultState fromValue(int value) {
        // Any number other than 0 or 1 yields null; for example, fromValue(2) returns null.
        switch (value) {
            case 0:
                return kStateNormal;
            case 1:
                return kStateReachLimit;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
