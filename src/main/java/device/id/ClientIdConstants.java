/*
 * Holds fixed strings and a length limit for client-id handling; only TAG is public, and
 * ClientIdLogger uses it as its log tag.
 */
package device.id;

public final class ClientIdConstants {
    public static final String TAG = "ClientIdUtils";
    private static final String PREFS_NAME = "e3c9997fed83a974";

    private static final String UNKNOWN = "unknown";
    private static final String NULL_STRING = "null";
    private static final String EMPTY = "";
    private static final String ZERO = "0";
    private static final String ID_PREFIX_A = "A0";
    private static final String ID_PREFIX_G = "G0";
    private static final int MAX_LENGTH = 15;
    private static final String KEY_CLIENT_ID = "clientId";
}
