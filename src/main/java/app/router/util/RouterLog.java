/*
 * Writes router messages to the debug log under the tag the caller passes.
 */
package app.router.util;

import android.util.Log;

public final class RouterLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
