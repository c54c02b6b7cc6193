/*
 * Lists the six message kinds of this package as an enum whose wire numbers run 0 to 5, matching
 * each constant's ordinal, and maps numbers back to constants for decoding.
 */
package ikxd.appweb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol enum Uri, in the style of a generated wire enum: each constant carries its wire value.
 */
public enum Uri implements WireEnum {
    kUriNone(0),
    kUriTransMsgToServerReq(1),
    kUriTransMsgToServerRes(2),
    kUriTransMsgToWebReq(3),
    kUriTransMsgToWebRes(4),
    kUriTransMsgToWebNotify(5);

    /**
     * Encodes each constant as the int from getValue(), not its name; the enum adapter looks up
     * the static fromValue method to decode.
     */
    public static final ProtoAdapter<Uri> ADAPTER = ProtoAdapter.newEnumAdapter(Uri.class);

    private final int value;

    Uri(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire value, or null when the value is unknown.
     */
    public static Uri fromValue(int value) {
        // Example: fromValue(3) gives kUriTransMsgToWebReq, while 6 or -1 fall to default.
        switch (value) {
            case 0:
                return kUriNone;
            case 1:
                return kUriTransMsgToServerReq;
            case 2:
                return kUriTransMsgToServerRes;
            case 3:
                return kUriTransMsgToWebReq;
            case 4:
                return kUriTransMsgToWebRes;
            case 5:
                return kUriTransMsgToWebNotify;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
