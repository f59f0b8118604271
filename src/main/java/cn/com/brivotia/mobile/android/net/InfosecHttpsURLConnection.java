/*
 * Adapts `HttpURLConnection` so that GET and POST go through `InfosecHttpRequest` rather than the
 * platform stack. URL, timeouts, headers, certificates, cookie file and user agent are all
 * collected in one `InfosecHttpParam`. `getInputStream` performs the request, sending any bytes
 * written to `getOutputStream` as the post body, and caches the body and the raw header text. The
 * header accessors re-parse that text on every call. Once the `connected` flag is set, by
 * `connect` or by `getInputStream`, the request setters throw. `disconnect` and `setURL` clear it
 * again.
 */
package cn.com.brivotia.mobile.android.net;

import android.net.http.HttpResponseCache;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.Jointer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketPermission;
import java.net.URL;
import java.security.Permission;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class InfosecHttpsURLConnection extends HttpURLConnection implements InfosecSSLOption {
    /**
     * The only methods `setRequestMethod` accepts; the insertion order keeps the error message
     * stable as "[GET, POST]".
     */
    private static final Set<String> METHODS = new LinkedHashSet<String>(
            Arrays.asList("GET", "POST"));
    /**
     * Header text is split into lines on CRLF and values on ';'. `getHeaderFieldKey` takes the key
     * from before ": ".
     */
    private static final Pattern CRLF = Pattern.compile("\r\n");
    private static final Pattern SEMICOLON = Pattern.compile(";");
    private static final Pattern COLON_SPACE = Pattern.compile(": ");

    private boolean useCaches;

    private InfosecHttpParam httpParam;
    private InfosecHttpRequest httpRequest;

    /**
     * Buffer for the caller's request body; its bytes become the post field the next time
     * `getInputStream` performs a request.
     */
    private ByteArrayOutputStream outputStream;
    private ByteArrayInputStream inputStream;

    /**
     * Raw header block from the last request, including the status line; every header getter
     * parses this string.
     */
    private String responseHeader;
    /**
     * Cached response body; while it is non-empty, `getInputStream` returns it without performing
     * a new request.
     */
    private String responseBody;
    private HttpResponseCache httpCache;

    /**
     * Both timeouts default to 30 000 ms. The server URL is stored as its `toString()` form.
     */
    InfosecHttpsURLConnection(URL url) {
        super(url);

        httpRequest = new InfosecHttpRequest();
        httpParam = new InfosecHttpParam();
        httpParam.setConnectTimeout(30 * 1000);
        httpParam.setRequestTimeout(30 * 1000);
        httpParam.setServerURL(url.toString());
    }

    private int getDefaultPort(String protocol) {
        // Only "http" maps to 80; every other protocol, such as "https", gets 443.
        return TextUtils.equals("http", protocol) ? 80 : 443;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        // Delegates to `setRequestProperty`, so it likewise throws once connected.
        setRequestProperty(field, newValue);
    }

    @Override
    public void connect() {
        if (connected) {
            return;
        }

        connected = true;
    }

    @Override
    public void disconnect() {
        // The cached header and body strings are not cleared here, so header getters still answer
        // after a disconnect.
        inputStream = null;
        outputStream = null;

        httpRequest.close();

        connected = false;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    public String getClientIP() {
        return httpRequest.getClientIP();
    }

    @Override
    public int getConnectTimeout() {
        return httpParam.getConnectTimeout();
    }

    public File getCookieFile() {
        String cookieFilePath = httpParam.getCookieFile();
        if (!TextUtils.isEmpty(cookieFilePath)) {
            return new File(cookieFilePath);
        }

        return null;
    }

    @Override
    public InputStream getErrorStream() {
        // Always builds text in the form "errNo:errMsg", e.g. 7 and "x" give "7:x". A null message
        // appears as "null".
        String errMsg = httpRequest.getErrNo() + ":" + httpRequest.getErrMsg();
        return new ByteArrayInputStream(errMsg.getBytes());
    }

    @Override
    public String getHeaderField(int pos) {
        if (TextUtils.isEmpty(responseHeader)) {
            return null;
        }

        String[] headerPairs = TextUtils.split(responseHeader, CRLF);
        // pos indexes the raw CRLF-split lines, and the status line counts as index 0. An index
        // past the last line returns null.
        if (pos < 0 || pos >= headerPairs.length) {
            return null;
        }
        String headerPair = headerPairs[pos];
        // For "Content-Type: text/html" this returns "text/html". Index 0, the status line, and
        // any line without a colon are returned whole.
        int colon = headerPair.indexOf(':');
        return pos == 0 || colon < 0 ? headerPair : headerPair.substring(colon + 1).trim();
    }

    @Override
    public String getHeaderField(String key) {
        // The key must match exactly, because the map is a plain `HashMap` with keys as sent.
        Map<String, List<String>> headers = getHeaderFields();
        if (headers != null && headers.size() > 0) {
            List<String> values = headers.get(key);
            if (values != null && values.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // The pieces split on ';' are joined back with ';'. For example, "text/html;
                // charset=utf-8" splits into "text/html" and " charset=utf-8" and comes back out
                // unchanged. Repeated header lines with the same key are joined the same way.
                for (String value : values) {
                    builder.append(value.concat(";"));
                }

                String result = builder.toString();
                if (result.endsWith(";")) {
                    result = result.substring(0, result.length() - 1);
                }

                return result;
            }
        }

        return null;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        if (TextUtils.isEmpty(responseHeader)) {
            return null;
        }

        String[] headerPairs = TextUtils.split(responseHeader, CRLF);
        if (posn < 0 || posn >= headerPairs.length) {
            return null;
        }
        String headPair = headerPairs[posn];
        // Splits on ": " rather than ':', so index 0 yields the whole status line, and a line
        // without ": " is returned whole.
        String[] headPairs = TextUtils.split(headPair, COLON_SPACE);
        return headPairs[0];
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Returns null rather than an empty map when no header text has been received.
        if (TextUtils.isEmpty(responseHeader)) {
            return null;
        }

        String[] headers = TextUtils.split(responseHeader, CRLF);
        if (headers != null && headers.length > 0) {
            // 转换成 HashMap
            Map<String, List<String>> originMap = new HashMap<>();

            for (String header : headers) {
                // Empty lines and "HTTP/" status lines are skipped, so the status line never
                // appears as a key.
                if (TextUtils.isEmpty(header) || header.startsWith("HTTP/")) {
                    continue;
                }

                int colon = header.indexOf(':');
                String key = colon < 0 ? header : header.substring(0, colon).trim();
                // A line without ":" is kept with no values.
                String[] valArr = TextUtils.split(
                        colon < 0 ? "" : header.substring(colon + 1).trim(), SEMICOLON);
                List<String> vals = originMap.get(key);
                if (vals == null) {
                    vals = new ArrayList<>(valArr.length);
                    originMap.put(key, vals);
                }
                // Values are appended, so a key that occurs on several lines collects all of its
                // pieces in order. The pieces themselves are not trimmed.
                vals.addAll(Arrays.asList(valArr));
            }

            return originMap;
        }

        return null;
    }

    @Override
    public InputStream getInputStream() throws ProtocolException {
        // A cached non-empty body short-circuits the request. A repeat call gives a fresh stream
        // over the same text, even if new output has been written since.
        if (!TextUtils.isEmpty(responseBody)) {
            inputStream = new ByteArrayInputStream(responseBody.getBytes());

            return inputStream;
        }

        // HttpURLConnection 默认为 true。
        if (!doInput) {
            throw new ProtocolException("This protocol does not support input");
        } else {
            // The written body is used only when at least one byte was written; otherwise the
            // earlier post field stays in place.
            if (outputStream != null && outputStream.size() > 0) {
                httpParam.setPostField(outputStream.toByteArray());
            }

            responseBody = null;

            // The method is compared ignoring case; `setRequestMethod` only ever stores "GET" or
            // "POST".
            if ("GET".equalsIgnoreCase(method)) {
                responseBody = httpRequest.get(httpParam);
            } else if ("POST".equalsIgnoreCase(method)) {
                responseBody = httpRequest.post(httpParam);
            }

            // The header and status code are read only after the request call has returned.
            responseHeader = httpRequest.getHeader();
            responseCode = httpRequest.responseCode;

            // When neither a header nor a body came back, the native request is closed. `connect`
            // then sets the flag again, so the setters still throw afterwards.
            if (TextUtils.isEmpty(responseHeader) && TextUtils.isEmpty(responseBody)) {
                disconnect();
            }

            connect();

            if (!TextUtils.isEmpty(responseBody)) {
                inputStream = new ByteArrayInputStream(responseBody.getBytes());
            } else {
                // An empty reply yields an empty stream rather than null.
                inputStream = new ByteArrayInputStream(new byte[0]);
            }

            return inputStream;
        }
    }

    @Override
    public OutputStream getOutputStream() {
        // Each call starts a new buffer, so anything written to an earlier stream is discarded.
        outputStream = new ByteArrayOutputStream();

        return outputStream;
    }

    @Override
    public Permission getPermission() throws IOException {
        super.getPermission();
        URL urlServer = getURL();
        String host = urlServer.getHost();
        int port =
                urlServer.getPort() == -1 ? getDefaultPort(urlServer.getProtocol()) : urlServer
                        .getPort();
        return new SocketPermission(host + ":" + port, "connect, resolve");
    }

    @Override
    public int getReadTimeout() {
        return httpParam.getRequestTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (connected) {
            throw new IllegalStateException(
                    "Cannot access request header fields after connection is set");
        }

        // Each single header value is wrapped in a one-element list; when there are no headers the
        // result is null rather than an empty map.
        HashMap<String, String> headers = httpParam.getHeaders();
        if (headers != null && headers.size() > 0) {
            Map<String, List<String>> requestMap = new HashMap<>(headers.size());

            for (Map.Entry<String, String> header : headers.entrySet()) {
                List<String> header2 = new ArrayList<>();
                header2.add(header.getValue());
                requestMap.put(header.getKey(), header2);
            }

            return requestMap;
        }

        return null;
    }

    @Override
    public String getRequestProperty(String field) {
        if (connected) {
            throw new IllegalStateException(
                    "Cannot access request header fields after connection is set");
        }

        return httpParam.getHeaders().get(field);
    }

    @Override
    public String getTrustCert() {
        return httpParam.getCaFile();
    }

    @Override
    public boolean getUseCaches() {
        return useCaches;
    }

    public String getUserAgent() {
        return httpParam.getUserAgent();
    }

    @Override
    public void setClientCert(String signCert, String signKey, String encCert, String encKey,
            String sslPasswd) {
        if (connected) {
            throw new IllegalStateException("Cannot set trustCert after connection is made");
        } else if (TextUtils.isEmpty(signCert) || TextUtils.isEmpty(signKey)) {
            throw new IllegalArgumentException("signCert is empty");
        }

        httpParam.setSignCert(signCert);
        httpParam.setSignKey(signKey);
        httpParam.setEncCert(encCert);
        httpParam.setEncKey(encKey);
        httpParam.setSslPasswd(sslPasswd);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        httpParam.setConnectTimeout(timeoutMillis);
    }

    public void setCookieFile(File cookieFile) {
        if (connected) {
            throw new IllegalStateException("Cannot set cookieFile after connection is made");
        } else {
            // A null file is ignored and leaves any previously set cookie path in place.
            if (cookieFile != null) {
                httpParam.setCookieFile(cookieFile.getPath());
            }
        }
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        super.setIfModifiedSince(newValue);
        // A non-zero time is sent as a US-locale GMT date, e.g. 1000 ms gives "Thu, 01 Jan 1970
        // 00:00:01 GMT". Zero removes the header instead.
        if (ifModifiedSince != 0) {
            final DateFormat intlDateFormat = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            intlDateFormat.setLenient(false);
            intlDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            httpParam.addHeader("If-Modified-Since", intlDateFormat.format(new Date(ifModifiedSince)));
        } else {
            httpParam.getHeaders().remove("If-Modified-Since");
        }
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        httpParam.setRequestTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // The lookup is case-sensitive, so "get" is rejected here even though `getInputStream`
        // compares methods ignoring case.
        if (!METHODS.contains(method)) {
            throw new ProtocolException("Expected one of " + METHODS + " but was " + method);
        }

        this.method = method;
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        if (connected) {
            throw new IllegalStateException("Cannot add request property after connection is made");
        }

        httpParam.addHeader(field, newValue);
    }

    @Override
    public void setTrustCert(String trustCert) {
        if (connected) {
            throw new IllegalStateException("Cannot set trustCert after connection is made");
        }

        httpParam.setCaFile(trustCert);
    }

    /**
     * Clears the cached response and the `connected` flag so the object can be reused for another
     * URL. Headers, certificates and timeouts are kept.
     */
    public void setURL(URL url) {
        httpParam.setServerURL(url.toString());
        connected = false;
        inputStream = null;
        outputStream = null;
        responseHeader = null;
        responseBody = null;
    }

    @Override
    public void setUseCaches(boolean newValue) {
        // The response cache is installed whenever this is called, whether the value is true or
        // false. It lives under the app cache directory as "HTTP_CACHE", capped at 20 MiB (20 971
        // 520 bytes), and needs `IMSSdk.mContext` to be set first.
        super.setUseCaches(newValue);
        useCaches = newValue;

        try {
            httpCache = HttpResponseCache.install(new File(IMSSdk.mContext.getCacheDir(),
                    "HTTP_CACHE"), 20 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setUserAgent(String userAgent) {
        if (connected) {
            throw new IllegalStateException("Cannot set userAgent after connection is made");
        }

        httpParam.setUserAgent(userAgent);
    }

    @Override
    public void setClientCert(String certAlias, String certPIN) {
        if (connected) {
            throw new IllegalStateException("Cannot set trustCert after connection is made");
        } else if (TextUtils.isEmpty(certAlias) || TextUtils.isEmpty(certPIN)) {
            throw new IllegalArgumentException("certAlias or certPIN is empty");
        }

        // In collaborative mode, a `Jointer` whose user is the certificate alias is also attached
        // to the request parameters.
        if (IMSSdk.isCollaborative()) {
            Jointer jointer = new Jointer();
            jointer.setUser(certAlias);
            httpParam.setJointer(jointer);
        }

        httpParam.setCertAlias(certAlias);
        httpParam.setCertPIN(certPIN);
    }
}
