/*
 * Reports failed results to the stats reporter, logs every result, then forwards it once to the
 * callback set through setNext.
 */
package app.router;

import app.router.util.RouterLog;

import java.util.HashMap;
import java.util.Map;

public final class ResponseHandler extends RouteCallback {
    private RouteCallback next;

    private final String tag = "router_response";

    @Override
    public final void onRouteResult(RouteResult result) {
        // Any code other than 1 counts as failure and its message is sent under failMsg.
        if (1 != result.getCode()) {
            Map<String, String> params = new HashMap<>();
            params.put("failMsg", result.getMessage());
            RouterStatReporter.getInstance().getCallback().onResult(params);
        }
        RouterLog.log(tag, result.toString());

        if (null != next) {
            next.onRouteResult(result);
            // Clearing next makes forwarding one-shot: a later result is logged but not forwarded
            // until setNext is called again.
            next = null;
        }
    }

    public final void setNext(RouteCallback next) {
        if (null == next) {
            this.next = new NoOpCallback();
        } else {
            this.next = next;
        }
    }
}
