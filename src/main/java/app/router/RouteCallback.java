/*
 * Base for route result handlers: handleCursor turns a query Cursor into a map via
 * CursorUtils.toMap, builds a RouteResult and passes it to the subclass's onRouteResult.
 */
package app.router;

import app.router.util.CursorUtils;

import android.database.Cursor;

import java.util.Map;

public abstract class RouteCallback {
    public static final class RouteResult {
        int code;
        String message;

        public final int getCode() {
            return code;
        }

        public final void setCode(int code) {
            this.code = code;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final String getMessage() {
            return message;
        }

        @Override
        public final String toString() {
            // Code 1 with message "ok" prints as "1#ok", the same form RouterException uses.
            return code + "#" + message;
        }
    }

    public abstract void onRouteResult(RouteResult result);

    public final void handleCursor(Cursor cursor) {
        final Map<String, Object> raw = CursorUtils.toMap(cursor);
        RouteResult result = new RouteResult();
        String msg;
        if (raw != null) {
            // Expects code as a Long and msg as a String; a missing code throws
            // NullPointerException and another type ClassCastException.
            result.setCode(((Long) raw.get("code")).intValue());
            msg = (String) raw.get("msg");
        } else {
            // A null map becomes code -1 with a fixed message, which ResponseHandler reports as a
            // failure.
            result.setCode(-1);
            msg = "fail to get response";
        }
        result.setMessage(msg);
        onRouteResult(result);
    }
}
