/*
 * Holds one shared reporter whose callback receives stat maps; when no callback has been set,
 * getCallback hands out a default that logs every entry as an error.
 */
package app.router;

import android.util.Log;

import app.router.Router.MapCallback;

import java.util.Map;
import java.util.Set;

public final class RouterStatReporter {

    private static RouterStatReporter instance = new RouterStatReporter();

    private RouterStatReporter() {

    }

    public static RouterStatReporter getInstance() {

        return instance;
    }

    private MapCallback callback = null;

    // Falls back to logging the failed stat when no callback is set
    public final MapCallback getCallback() {

        // Reading the field once keeps the null check and the return on the same value.
        MapCallback ret = callback;
        if (ret == null) {
            ret = defaultCallback;
        }
        return ret;
    }

    private MapCallback defaultCallback = new MapCallback() {
        @Override
        public final void onResult(Map<String, String> map) {

            StringBuilder sb = new StringBuilder();
            Set<String> sets = map.keySet();
            for (String key : sets) {
                // For example, a map with a=1 and b=2 becomes [a:1][b:2], in the map's own key
                // order.
                sb.append("[").append(key).append(":").append(map.get(key)).append("]");
            }
            Log.e("router_stat", "fail to stat:" + sb.toString());
        }
    };
}
