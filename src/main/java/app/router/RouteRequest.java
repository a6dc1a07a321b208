/*
 * Holds the path, parameter maps and callback taken by reference from a RouteRequestBuilder;
 * subclasses implement the Dispatcher hooks with these package-visible fields.
 */
package app.router;

import java.util.Map;

public abstract class RouteRequest extends Router.Dispatcher {

    String path;
    Map<String, String> baseParams;
    Map<String, String> headers;
    Map<String, String> extras;
    Map<String, String> queries;

    RouteCallback callback;

    RouteRequest(RouteRequestBuilder builder) {
        queries = builder.queries;
        baseParams = builder.baseParams;
        headers = builder.headers;
        extras = builder.extras;
        callback = builder.callback;
        path = builder.path;
    }

}
