/*
 * Builds and runs a single HTTPS GET. The params map becomes a URL-encoded query appended to the
 * base URL, headers gathered through addHeader are set on the connection, and the body is read as
 * UTF-8 text. execute returns the status code and body as an HttpResponse and closes the stream
 * and connection whether or not it succeeds.
 */
package net.jalvovia;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    private final String       url;
    private final Map<String, String> params;
    /**
     * Filled by addHeader and applied only when execute runs; a repeated name replaces the earlier
     * value.
     */
    private final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Keys go in unencoded, values are URL-encoded and a null value becomes empty, in the map's
     * iteration order; e.g. {q:"a b", p:null} gives "q=a+b&p=".
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasParam = false;
        for (Map.Entry<String, String> entry : entries) {
            if (hasParam) {
                query.append("&").append(entry.getKey()).append("=")
                        .append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
            } else {
                hasParam = true;
                query.append(entry.getKey()).append("=")
                        .append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
            }
        }
        return query.toString();
    }

    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }

        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                query = "&" + query;
            }
        } else {
            query = "?" + query;
        }

        return url + query;
    }

    private String readStream(InputStream is) throws IOException {
        // Reads the body in 8192-character blocks, so the whole response is held in memory as one
        // string.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] buf = new char[8192];
        int read;
        StringBuilder resultBuilder = new StringBuilder();
        while ((read = reader.read(buf)) != -1) {
            resultBuilder.append(buf, 0, read);
        }
        return resultBuilder.toString();
    }

    public HttpResponse execute() throws IOException {
        String result = null;
        HttpsURLConnection connection = null;
        InputStream is = null;
        int statusCode;
        try {
            String surl = appendQuery(url, params);
            Logger.getLogger().i("GET Request URL: " + surl);
            URL url = new URL(surl);
            // The cast requires an https URL; an http one yields a different connection class and
            // throws ClassCastException.
            connection = (HttpsURLConnection) url.openConnection();
            // Connecting and reading each time out after 10 seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                connection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
            connection.connect();

            // The status is read first; for error statuses the following getInputStream throws
            // IOException, so execute throws rather than returning an HttpResponse.
            statusCode = connection.getResponseCode();
            is = connection.getInputStream();

            if (null != is) {
                result = readStream(is);
            }

        } finally {
            if (null != is) {
                is.close();
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return new HttpResponse(statusCode, result);
    }

    /**
     * Returns this so calls can be chained before execute.
     */
    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
