/*
 * Shared form-POST client built on HttpURLConnection. doPost URL-encodes the pairs into one body,
 * sends it, and reads the whole reply into a UTF-8 string. Any failure, including a status other
 * than 200, gives null, and the connection is dropped in finally.
 */
package net.dravator.temp.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单 POST（UTF-8），返回回复正文，失败时返回 null。
 */
public class HttpPostHeader {

    private static final HttpPostHeader instance = new HttpPostHeader();

    public static HttpPostHeader getInstance() {
        return instance;
    }

    public String doPost(ArrayList<BasicNameValuePair> params, String url) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (BasicNameValuePair p : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are form-encoded, so a value of "a b&c" is sent as a+b%26c. A
                // null value throws here and ends as a null result.
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            // Waits up to 5 s to connect and up to 8 s for each read.
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any code other than 200, including other 2xx codes, yields null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the reply declares.
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
