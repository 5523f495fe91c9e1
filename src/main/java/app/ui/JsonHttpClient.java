/*
 * Builds a URL-encoded query from the parameter map and opens an HttpURLConnection. For GET the
 * query is appended to the URL; for POST it is written as the request body. The whole response
 * body, or the error body for a status of 400 or more, is read into memory and parsed as one JSON
 * object. Any exception from encoding through parsing is caught and logged with the final URL, and
 * the caller gets an empty object, so it sees a missing key rather than an exception.
 */
package app.ui;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a GET (parameters in the query) or a POST (parameters as a form body) and reads the
 * answer as JSON. A network or parse failure gives an empty JSONObject.
 */
public class JsonHttpClient {

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            // Keys and values are both encoded, so {"a b": "x&y"} becomes a+b=x%26y. A null map or
            // value throws and ends in the empty result.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            if (method.equals("GET") && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }

            // For a status of 400 or more, getInputStream would throw, so the error body is read
            // instead. getErrorStream may be null; the loop's null check then leaves an empty
            // body, which fails to parse and yields the empty object.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JsonHttpClient", "request failed: " + url, e);
            return new JSONObject();
        }
    }
}
