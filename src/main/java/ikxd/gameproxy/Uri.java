/*
 * Maps the four Uri constants to the integer values they carry on the wire, numbered 0 to 3, and
 * back again through fromValue. getValue and fromValue must agree, so a constant added to the list
 * also needs its own case in the switch.
 */
package ikxd.gameproxy;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum Uri, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum Uri implements WireEnum {
    kUriNone(0),
    kUriGameDataReq(1),
    kUriGameDataRes(2),
    kUriGameDataNotify(3);

    public static final ProtoAdapter<Uri> ADAPTER = ProtoAdapter.newEnumAdapter(Uri.class);

    private final int value;

    Uri(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static Uri fromValue(int value) {
        // Each case repeats one constructor argument above; a value such as 4, or any negative
        // number, falls through to default.
        switch (value) {
            case 0:
                return kUriNone;
            case 1:
                return kUriGameDataReq;
            case 2:
                return kUriGameDataRes;
            case 3:
                return kUriGameDataNotify;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
