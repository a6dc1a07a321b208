/*
 * Ignores every result; ResponseHandler installs it when setNext receives null.
 */
package app.router;

public final class NoOpCallback extends RouteCallback {
    @Override
    public final void onRouteResult(RouteResult result) {
        // no-op
    }
}
