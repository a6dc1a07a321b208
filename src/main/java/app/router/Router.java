/*
 * Declares the routing contracts: RouteBuilder for assembling a route, Dispatcher for the matched
 * and unmatched hooks a built route answers, and MapCallback for receiving string maps such as the
 * failure report ResponseHandler sends.
 */
package app.router;

import android.content.Context;

import java.util.Map;

public final class Router {
    public interface MapCallback {
        void onResult(Map<String, String> params);
    }

    public static abstract class Dispatcher {

        public abstract void onMatched(Context context);

        public abstract void onUnmatched(Context context);
    }

    public static abstract class RouteBuilder {

        public abstract RouteBuilder enableSgtp();

        public abstract RouteBuilder setCallback(RouteCallback callback);

        public abstract RouteBuilder setPath(String path);

        public abstract RouteBuilder addBaseParam(String key, String value);

        public abstract RouteBuilder addHeader(String key, String value);

        /**
         * Ends a chain; every other builder method returns the builder itself.
         */
        public abstract Dispatcher build();

        public abstract RouteBuilder addExtra(String key, String value);

        public abstract RouteBuilder addQuery(String key, String value);

    }
}
