/*
 * Holds a response body and status code made by HttpResponseBuilder; HttpClient builds it with
 * ok(), so its status there is 200.
 */
package app.router;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public class HttpResponse {
    private byte[] body;
    private int statusCode;


    public static HttpResponseBuilder builder() {
        return new HttpResponseBuilder();
    }

    private HttpResponse(HttpResponseBuilder builder) {
        statusCode = builder.statusCode;
        body = builder.body;
    }

    public final String bodyAsString() {
        // Decodes with the platform default charset; a null body throws here, because build's
        // non-null check is only an assert.
        return new String(body, Charset.defaultCharset());
    }

    public static final class HttpResponseBuilder {
        private int statusCode;
        private byte[] body;

        private HttpResponseBuilder() {
        }

        public final HttpResponseBuilder ok() {
            this.statusCode = HttpURLConnection.HTTP_OK;
            return this;
        }

        public final HttpResponseBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public final HttpResponse build() {
            assert statusCode > 0 && body != null;
            return new HttpResponse(this);
        }
    }
}
