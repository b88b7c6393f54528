/*
 * Sends form-encoded POST requests to a host and path held per instance, and keeps the status
 * code, body and elapsed time of the last attempt for callers to read. Callers set the path, add
 * parameters with addParams, then call connect. Connect tries HTTPS first and, when that fails and
 * fallback is enabled, repeats the same request over plain HTTP. Both transport methods reset the
 * stored results before starting, so the getters reflect only the most recent attempt. The host
 * string is static and shared by all instances, while the path, parameters, timeouts and results
 * belong to each instance.
 */
package quabero.schafkopfdemo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class URLConnection {

    private static final String DEFAULT_HOST = "www.cardgame.example";
    /**
     * Static, so setHost or setCompleteURL on any instance changes the host that setURLPath uses
     * on every instance.
     */
    private static String host = DEFAULT_HOST;
    /**
     * Timeouts in milliseconds; HTTPS has its own connect timeout, separate from plain HTTP, while
     * both share the read timeout.
     */
    private int read_timeout = 10000;
    private int http_con_timeout = 5000;
    private int https_con_timeout = 7000;

    /**
     * URL-encoded body built by addParams; null or empty means the POST is sent with no body.
     */
    private String params = null;

    private String strURL = DEFAULT_HOST;

    private boolean use_secure = true;
    /**
     * Only consulted when use_secure is true; it lets connect retry over HTTP after a failed HTTPS
     * attempt.
     */
    private boolean http_fallback = false;

    /**
     * 0 means no status was received, either because nothing has run yet or because the last
     * attempt threw before a status arrived.
     */
    private int responseCode = 0;
    private String responseText = "";
    private long duration = 0;


    public URLConnection () {}

    public URLConnection (String path) {
        setURLPath(path);
    }

    public URLConnection (String path, boolean fallback) {
        this.setURLPath(path);
        this.http_fallback = fallback;
    }

    public URLConnection (boolean fallback) {
        this.http_fallback = fallback;
    }



    /**
     * Prefixes the current shared host and adds a slash only when the path lacks one, so
     * "games/list" and "/games/list" both become host + "/games/list".
     */
    public void setURLPath (String path) {
        if (path.startsWith("/")) {
            strURL = host + path;
        } else {
            strURL = host + "/" + path;
        }
    }

    public void setCompleteURL (String url) {
        strURL = removeSchema(url);
        int i = strURL.indexOf("/");
        if (i == -1) {
            host = strURL;
        } else {
            host = strURL.substring(0, i);
        }
    }

    /**
     * The trailing slash is dropped so a later setURLPath does not produce "//". The host is shared
     * by all instances, so it points every later request there.
     */
    public void setHost (String hostname) {
        host = removeSchema(hostname);
        if (host.endsWith("/")) { host = host.substring(0, host.length()-1); }
        strURL = host;
    }

    private String removeSchema(String url) {
        if (url.toLowerCase().startsWith("http")) {
            if (url.toLowerCase().startsWith("http://")) {
                return url.substring(7);
            } else if (url.toLowerCase().startsWith("https://")) {
                return url.substring(8);
            }
        }
        return url;
    }

    public void setSecure(boolean secure) {
        this.use_secure = secure;
    }



    public boolean connect (String path) {
        this.setURLPath(path);
        return connect();
    }

    /**
     * Returns true only for a 200 response. With fallback on, a failed HTTPS attempt (by exception
     * or by another status) is followed by a full HTTP attempt, so the stored response and
     * duration then come from the HTTP try.
     */
    public boolean connect () {
        if (use_secure) {
            if (connectHTTPS()) {
                return true;
            } else if (http_fallback) {
                return connectHTTP();
            } else {
                return false;
            }
        } else {
            return connectHTTP();
        }
    }

    /**
     * Performs one POST over TLS; any exception is logged and turned into false rather than
     * thrown, leaving responseCode at 0 if no status was read.
     */
    public boolean connectHTTPS () {
        Log.d("URLConnection", "HTTPS...");
        if (strURL == null)
            return false;

        boolean back = false;
        // Reset first so that results from an earlier call cannot be mistaken for this one's.
        clear();
        HttpsURLConnection conn = null;
        long t1 = System.currentTimeMillis();
        try {
            URL url = new URL ("https://" + strURL);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(read_timeout);
            conn.setConnectTimeout(https_con_timeout);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The writer is flushed and closed even with no params, which completes an empty
            // request body before the status is read.
            if (params != null && params.length()>0) { writer.write(params); }
            writer.flush();
            writer.close();
            os.close();

            // Reading the status sends the request and waits for the reply, bounded by the read
            // timeout.
            responseCode=conn.getResponseCode();

            // Only 200 counts as success; other 2xx codes leave responseText empty and return
            // false.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                responseText = fromInputStream(conn.getInputStream());
                back = true;
            } else {
                back = false;
                Log.e("URLConnection", "Error, URL:"+strURL+" Status:"+responseCode);
            }

        } catch (Exception e) {
            Log.e("URLConnection", strURL + "\nE: " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the connection is released on every path.
            if (conn != null) { conn.disconnect(); }
        }
        // Measured after cleanup, so it also covers failed attempts and time spent handling
        // exceptions.
        duration = (System.currentTimeMillis()-t1);
        Log.d("URLConnection", "HTTPS DURATION (ms): "+duration);

        return back;
    }

    /**
     * Same sequence as connectHTTPS, but over an unencrypted connection and with the HTTP connect
     * timeout.
     */
    public boolean connectHTTP () {
        Log.d("URLConnection", "HTTP...");
        if (strURL == null)
            return false;

        boolean back = false;
        clear();
        HttpURLConnection conn = null;
        long t1 = System.currentTimeMillis();
        try {
            URL url = new URL ("http://"+strURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(read_timeout);
            conn.setConnectTimeout(http_con_timeout);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            if (params != null && params.length()>0) { writer.write(params); }
            writer.flush();
            writer.close();
            os.close();

            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseText = fromInputStream(conn.getInputStream());
                back = true;
            } else {
                back = false;
                Log.e("URLConnection", "Error, URL:"+strURL+" Status:"+responseCode);
            }
        } catch (Exception e) {
            Log.e("URLConnection", "Error: " + e.getMessage());
        } finally {
            if (conn != null) { conn.disconnect(); }
        }
        duration = (System.currentTimeMillis()-t1);
        Log.d("URLConnection", "HTTP DURATION (ms): "+duration);

        return back;
    }

    /**
     * Reads the whole body as UTF-8 in 1024-char chunks and concatenates them; the full response
     * is also written to the debug log.
     */
    private String fromInputStream (InputStream in) throws Exception{
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, "UTF-8"));

        char[] buffer = new char[1024];
        String result = "";
        int len;
        while ((len = reader.read(buffer)) != -1) {
            result += new String(buffer, 0, len);
        }
        reader.close();
        Log.d("URLConnection", "Response: "+result);
        return result;
    }


    /**
     * Encodes name and value as UTF-8 form data and appends the pair, joined by "&" after the
     * first one: ("a","1") then ("b","x y") yields "a=1&b=x+y". Duplicate names are appended
     * again, not replaced, and params persist across connect calls until clearParams runs.
     */
    public void addParams (String name, String value) {
        String back;
        try {
            back = URLEncoder.encode(name,"UTF-8") + "=" + URLEncoder.encode(value,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            back = name + "=" + value;
            Log.e("URLConnection", "Error: " + e.getMessage());
        }
        if(params == null || params.length() == 0) {
            params = back;
        } else {
            params += "&" + back;
        }
    }
    public void clearParams() {
        params = null;
    }



    public int getResponseCode () {
        return responseCode;
    }

    public String getResponseText () {
        return responseText;
    }

    /**
     * Returns the stored body only when the last status was 200 and the body is non-empty;
     * otherwise it returns the given default, for example after a failed attempt.
     */
    public String getResponseText (String dummy) {
        String back = dummy;
        if (responseCode == 200 && responseText != null && responseText.length()>0) { back = responseText; }

        return back;
    }

    public boolean responseOK () {
        if (responseCode == 200) {
            return true;
        } else {
            return false;
        }
    }


    private void clear () {
        responseCode = 0;
        responseText = "";
        duration = 0;
    }

    public long getDuration () {
        return duration;
    }


    public void setReadTimeout (int msec) { read_timeout = msec; }

    public void setHTTPConTimeout (int msec) {
        http_con_timeout = msec;
    }

    public void setHTTPSConTimeout (int msec) { https_con_timeout = msec; }

    /**
     * Longer connect timeouts for both schemes, together with the default read timeout.
     */
    public void setSaveTimeouts () {
        read_timeout = 10000;
        http_con_timeout = 15000;
        https_con_timeout = 15000;
    }

    /**
     * Shorter timeouts across the board, with HTTPS keeping one extra second of connect time over
     * HTTP.
     */
    public void setFastTimeouts () {
        read_timeout = 7000;
        http_con_timeout = 5000;
        https_con_timeout = 6000;
    }

}
