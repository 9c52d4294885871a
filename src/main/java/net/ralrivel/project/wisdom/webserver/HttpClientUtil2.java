/*
 * Performs a blocking GET and returns the body as a UTF-8 string. It builds the URL from the base
 * address plus URL-encoded params, opens an HttpURLConnection with 10-second connect and read
 * timeouts, and turns any non-200 status into an IOException. The connection is disconnected on
 * every exit path.
 */
package net.ralrivel.project.wisdom.webserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP GET请求（在后台线程调用）
 */
public class HttpClientUtil2 {

    /**
     * 发送GET请求，返回响应内容
     *
     * @param url    地址
     * @param params 参数，拼接在地址后面
     * @return 响应内容
     * @throws IOException 请求失败或响应码不是200
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Uses "&" when the base URL already carries a query, so {"id":"5"} on "x?a=1" gives
            // "x?a=1&id=5".
            sb.append(url.contains("?") ? "&" : "?");
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append("&");
                }
                first = false;
                // Keys and values are form-encoded as UTF-8, and a null value is sent as an empty
                // value ("k="). Iteration order, and so parameter order, follows the map passed
                // in.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        try {
            // The status is checked before the body is read, so an error page is never returned as
            // content.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("request fail: " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs after both a normal return and a thrown IOException, releasing the connection
            // either way.
            conn.disconnect();
        }
    }
}
