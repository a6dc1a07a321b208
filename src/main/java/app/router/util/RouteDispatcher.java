/*
 * Turns a route request into a content Uri: the path, plus the query, base, header and extra maps
 * added as query parameters in that order. A matched route queries the provider synchronously. An
 * unmatched route registers a RouteObserver that waits for a change notification on that same Uri.
 * queryRouteResult wraps one query in a throwaway callback and returns the result that callback
 * produces.
 */
package app.router.util;

import app.router.RouteCallback;
import app.router.RouteObserver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class RouteDispatcher {

    /**
     * Queries the route's provider now and hands the answer, or null when no provider answers, to
     * the callback.
     */
    public static void dispatchMatched(Context context, String path, Map<String, String> queries,
                                       Map<String, String> baseParams, Map<String, String> headers,
                                       Map<String, String> extras, RouteCallback callback) {
        Cursor cursor = query(context, toUri(path, queries, baseParams, headers, extras));
        // With a callback, the cursor, which may be null, is handed to it. Without one, nothing
        // else holds the cursor, so it is closed here.
        if (callback != null) {
            callback.handleCursor(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * No provider answers yet: the callback gets the result once a provider notifies the route's Uri.
     */
    public static void dispatchUnmatched(Context context, String path, Map<String, String> queries,
                                         Map<String, String> baseParams, Map<String, String> headers,
                                         Map<String, String> extras, RouteCallback callback) {
        // The Uri is built exactly as in dispatchMatched, because only a notification on this
        // exact Uri reaches the observer.
        Uri uri = toUri(path, queries, baseParams, headers, extras);
        Map<String, Object> params = new HashMap<>();
        // getQueryParameter returns the first value of a name, so a key that appears in two maps
        // keeps the value from the earlier map.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        // notifyForDescendants is false, so changes to child Uris do not trigger the observer.
        context.getContentResolver().registerContentObserver(uri, false,
                new RouteObserver(context, params, callback, uri));
    }

    public static RouteCallback.RouteResult queryRouteResult(Context context, Uri uri) {
        // A one-element array lets the anonymous callback write a value that the enclosing method
        // can read. If onRouteResult has not run by the time handleCursor returns, null is
        // returned.
        final RouteCallback.RouteResult[] result = new RouteCallback.RouteResult[1];
        new RouteCallback() {
            @Override
            public void onRouteResult(RouteResult routeResult) {
                result[0] = routeResult;
            }
        }.handleCursor(query(context, uri));
        return result[0];
    }

    /**
     * The path with every entry of the given maps appended as query parameters.
     */
    @SafeVarargs
    static Uri toUri(String path, Map<String, String>... maps) {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (Map<String, String> map : maps) {
            // Null maps are skipped. Entries follow each map's own iteration order.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static Cursor query(Context context, Uri uri) {
        // No projection, selection or sort order is given, so the provider chooses the columns.
        // The result may be null when no provider answers.
        return context.getContentResolver().query(uri, null, null, null, null);
    }
}
