/*
 * Describes an HTTP call (URL, method, optional headers) created through HttpRequestBuilder and
 * read by HttpClient.send. The builder stores the method lowercased and the getter returns it
 * uppercased, so "Post" becomes "POST".
 */
package app.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private Map<String, String> headers;
    private String url;
    private String method;

    private HttpRequest(HttpRequestBuilder builder) {
        // The headers map is shared with the builder, not copied, so later header calls on the
        // same builder change this request too.
        headers = builder.headers;
        url = builder.url;
        method = builder.method;
    }

    public static HttpRequestBuilder builder() {
        return new HttpRequestBuilder();
    }

    public final String url() {
        return this.url;
    }

    public final String method() {
        // Throws NullPointerException if no method was set, since build checks only with an
        // assert.
        return this.method.toUpperCase();
    }

    public final Map<String, String> headers() {
        return headers;
    }

    public static final class HttpRequestBuilder {
        private Map<String, String> headers;
        private String url;
        private String method;

        private HttpRequestBuilder() {
        }

        public final HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public final HttpRequestBuilder header(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public final HttpRequest build() {
            assert !TextUtils.isEmpty(url) && !TextUtils.isEmpty(method);
            return new HttpRequest(this);
        }

        public final HttpRequestBuilder method(String method) {
            this.method = method.toLowerCase();
            return this;
        }
    }

}
