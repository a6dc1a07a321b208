/*
 * Collects a route's path, queries, base parameters, headers, extras and callback, and build wraps
 * them in a RouteNavigator. Each add or set method returns this for chaining, and the maps are
 * passed by reference, so changing the builder after build also changes the built request.
 */
package app.router;

import java.util.HashMap;
import java.util.Map;

public final class RouteRequestBuilder extends Router.RouteBuilder {

    String path;
    /**
     * Queries and base params start as empty maps, while headers and extras stay null until their
     * first add.
     */
    Map<String, String> queries = new HashMap<>();
    Map<String, String> baseParams = new HashMap<>();
    Map<String, String> headers = null;
    Map<String, String> extras = null;
    RouteCallback callback;

    public RouteRequestBuilder(String origin, String secret) {
        // origin and secret are set on construction, but addBaseParam with the same key overwrites
        // them.
        baseParams.put("origin", origin);
        baseParams.put("secret", secret);
    }

    @Override
    public final Router.RouteBuilder enableSgtp() {
        baseParams.put("sgtp", "1");
        return this;
    }

    @Override
    public final Router.RouteBuilder setCallback(RouteCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public final Router.RouteBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public final Router.RouteBuilder addBaseParam(String key, String value) {
        this.baseParams.put(key, value);
        return this;
    }

    @Override
    public final Router.RouteBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    @Override
    public final Router.Dispatcher build() {
        return new RouteNavigator(this);
    }

    @Override
    public final Router.RouteBuilder addExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    @Override
    public final Router.RouteBuilder addQuery(String key, String value) {
        if (queries == null) {
            queries = new HashMap<>();
        }
        queries.put(key, value);
        return this;
    }
}
