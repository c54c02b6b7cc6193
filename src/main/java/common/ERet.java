/*
 * Return codes of the protocol: each constant holds its wire value, getValue exposes that value
 * for WireEnum, and fromValue maps a received int back to a constant.
 */
package common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum ERet, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum ERet implements WireEnum {
    kRetSuccess(0),
    kRetErrParameter(1),
    kRetErrUnknown(2),
    kRetErrNoHandler(404),
    kRetErrGameIdNotExist(1001),
    kRetErrGameMaintain(1010),
    kRetErrGameFull(1011),
    kRetErrImPkInviteOutOfDate(1012);

    /**
     * Wire adapter built from this enum class for encoding and decoding ERet fields.
     */
    public static final ProtoAdapter<ERet> ADAPTER = ProtoAdapter.newEnumAdapter(ERet.class);

    private final int value;

    ERet(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static ERet fromValue(int value) {
        // Keep these cases in step with the constructor values when adding a constant; for
        // example, 404 gives kRetErrNoHandler, while 3 has no case and gives null.
        switch (value) {
            case 0:
                return kRetSuccess;
            case 1:
                return kRetErrParameter;
            case 2:
                return kRetErrUnknown;
            case 404:
                return kRetErrNoHandler;
            case 1001:
                return kRetErrGameIdNotExist;
            case 1010:
                return kRetErrGameMaintain;
            case 1011:
                return kRetErrGameFull;
            case 1012:
                return kRetErrImPkInviteOutOfDate;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
