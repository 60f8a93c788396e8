/*
 * Performs one blocking HTTP call on whatever thread runs it, then calls exactly one listener
 * method with the body or an error code.
 */
package com.prirato.base.roxhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP request. Status 200 gives onSuccess(body), another status onFail(status), and a
 * connection error onFail(-1).
 */
public class JsonRequest implements Runnable {

    public static class RequestHelper {
        public enum Method { GET, POST }
    }

    public final String url;
    public final RequestHelper.Method method;
    public final Map<String, String> headers;
    public final String body;
    public final JsonRequestHelper.OnRequestListener listener;

    public JsonRequest(String url, RequestHelper.Method method, Map<String, String> headers, String body,
                        JsonRequestHelper.OnRequestListener listener) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only ever assigned inside the try. The catch returns, so it is definitely assigned at
        // onSuccess.
        String result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            // headers may be null, in which case only the connection's defaults are sent.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // JsonRequestHelper.get passes a null body, so GET requests skip output completely.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // Sent as UTF-8. The Content-Type header must come from the caller, for
                    // example generatePriraToPostHeader.
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request if it has not gone out yet. Only 200 counts as success, so a 201
            // or 204 reaches onFail with that status.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                // The body is not read for a non-200 status.
                listener.onFail(status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // Reads the whole body into memory before decoding it as UTF-8.
                in.transferTo(text);
                result = text.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            // MalformedURLException is an IOException too. An empty url, as UrlBuilder returns
            // when no host is known, ends here as -1.
            listener.onFail(-1);
            return;
        }
        // Called outside the try, so an exception thrown by the listener is not turned into
        // onFail(-1).
        listener.onSuccess(result);
    }
}
