/*
 * Robolectric tests that route requests to RouteProvider through a registered content authority.
 * Matched requests are answered by an immediate query. Unmatched ones are answered only after a
 * change notification on the exact Uri. They also check the ResponseHandler failure stat and the
 * types CursorUtils returns.
 */
package app.router.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.router.ResponseHandler;
import app.router.RouteCallback;
import app.router.RouteRequestBuilder;
import app.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import routeprovider.RouteProvider;

@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {
    /**
     * The test.route authority is served by RouteProvider once a test sets it up.
     */
    private static final String PATH = "content://test.route/open/page";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets the test thread read results while observer callbacks add to it
     * from other threads.
     */
    private final List<RouteCallback.RouteResult> results = new CopyOnWriteArrayList<>();
    private final RouteCallback callback = new RouteCallback() {
        @Override
        public void onRouteResult(RouteResult result) {
            results.add(result);
        }
    };

    private Router.Dispatcher request(String path) {
        // Origin "game", secret "s3cret" and enabled sgtp become the base parameters origin,
        // secret and sgtp=1 in the routed Uri.
        return new RouteRequestBuilder("game", "s3cret").enableSgtp().setPath(path)
                .addQuery("level", "3").addHeader("lang", "zh").addExtra("from", "menu")
                .setCallback(callback).build();
    }

    /** A HashMap filled in the builder's order, so that it iterates as the request's maps do. */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void matchedRequestReachesTheProviderWithAllItsParameters() {
        Robolectric.setupContentProvider(RouteProvider.class, "test.route");
        request(PATH).onMatched(context);
        assertEquals(1, results.get(0).getCode());
        // The provider's reply names the path and every parameter from all four maps, base
        // parameters included.
        assertEquals("routed /open/page {from=menu, lang=zh, level=3, origin=game, secret=s3cret, sgtp=1}",
                results.get(0).getMessage());
    }

    @Test
    public void matchedRequestWithoutProviderFails() {
        // No provider has this authority, so the cursor is null and the callback gets code -1 with
        // the failure message.
        request("content://nobody.route/open").onMatched(context);
        assertEquals("-1#fail to get response", results.get(0).toString());
    }

    @Test
    public void unmatchedRequestAnswersOnceWhenTheProviderNotifies() throws InterruptedException {
        Robolectric.setupContentProvider(RouteProvider.class, "test.route");
        request(PATH).onUnmatched(context);
        Thread.sleep(100);
        // Registering the observer makes no query, so nothing arrives before a notification.
        assertTrue(results.isEmpty());

        // The Uri is rebuilt from the same maps in dispatch order (queries, base, headers,
        // extras), because the observer only answers this exact Uri.
        Uri uri = RouteDispatcher.toUri(PATH, map("level", "3"),
                map("origin", "game", "secret", "s3cret", "sgtp", "1"), map("lang", "zh"), map("from", "menu"));
        context.getContentResolver().notifyChange(uri, null);
        // Polls for up to 100 rounds of 20 ms, that is two seconds.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A second notification must not add a second result.
        context.getContentResolver().notifyChange(uri, null);
        Thread.sleep(100);
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getCode());
    }

    @Test
    public void responseHandlerReportsFailuresAndPassesOnOnce() {
        ResponseHandler handler = new ResponseHandler();
        handler.setNext(callback);
        RouteCallback.RouteResult ok = new RouteCallback.RouteResult();
        ok.setCode(1);
        handler.onRouteResult(ok);
        // A success code of 1 writes nothing to the router_stat log.
        assertTrue(ShadowLog.getLogsForTag("router_stat").isEmpty());

        // The next callback is set again before the failures. Of the two failed results only one
        // reaches the callback, which gives two results together with the success.
        handler.setNext(callback);
        RouteCallback.RouteResult failed = new RouteCallback.RouteResult();
        failed.setCode(-1);
        failed.setMessage("boom");
        handler.onRouteResult(failed);
        handler.onRouteResult(failed);
        // The first stat log wraps the failure message.
        assertEquals("fail to stat:[failMsg:boom]", ShadowLog.getLogsForTag("router_stat").get(0).msg);
        assertEquals(2, results.size());
    }

    @Test
    public void cursorRowKeepsEachColumnType() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"i", "f", "s", "b", "n"});
        // The int and float values are read back as Long 7 and Double 1.5, and the null cell as
        // null.
        cursor.addRow(new Object[]{7, 1.5f, "x", new byte[]{1}, null});
        Map<String, Object> row = CursorUtils.toMap(cursor);
        assertEquals(7L, row.get("i"));
        assertEquals(1.5, row.get("f"));
        assertEquals("x", row.get("s"));
        assertEquals(1, ((byte[]) row.get("b")).length);
        assertNull(row.get("n"));
        // toMap closes the cursor it read, and a cursor with no rows gives null.
        assertTrue(cursor.isClosed());
        assertNull(CursorUtils.toMap(new MatrixCursor(new String[]{"i"})));
    }
}
