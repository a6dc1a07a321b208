/*
 * Checked exception whose message joins code and text, so code -1 with "fail" gives "-1#fail".
 */
package app.router;

public final class RouterException extends Exception {
    public RouterException(int code, String msg) {
        super(code + "#" + msg);
    }
}
