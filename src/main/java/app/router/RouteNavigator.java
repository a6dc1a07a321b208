/*
 * Request built by RouteRequestBuilder that hands its fields to RouteDispatcher, choosing the
 * matched or unmatched dispatch by which hook the caller invokes.
 */
package app.router;

import app.router.util.RouteDispatcher;

import android.content.Context;

import java.util.HashMap;

public final class RouteNavigator extends RouteRequest {

    RouteNavigator(RouteRequestBuilder builder) {
        super(builder);
    }

    @Override
    public final void onMatched(Context sender) {
        // The builder leaves extras null unless addExtra was called, so an empty map is supplied
        // before dispatch.
        if (null == extras) {
            extras = new HashMap<>(1);
        }
        RouteDispatcher.dispatchMatched(sender, path, queries, baseParams, headers, extras, callback);
    }

    @Override
    public final void onUnmatched(Context sender) {
        if (null == extras) {
            extras = new HashMap<>(1);
        }
        RouteDispatcher.dispatchUnmatched(sender, path, queries, baseParams, headers, extras, callback);
    }
}
