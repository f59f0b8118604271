/*
 * Holds the settings for one InfosecHttpRequest call: target URL, headers, body bytes, file path,
 * certificate material, cookies, timeouts and 0/1 switches. Callers create one, set what they need
 * and hand it to the request. The download and upload tasks set only the URL, the CA file and, for
 * downloads, the destination path. Int fields that are never set stay at 0, so timeouts are 0 and
 * automatic redirects stay off. Setters and getters store and return references directly, so maps
 * and arrays are shared with the caller rather than copied.
 */
package cn.com.brivotia.mobile.android.net;

import cn.com.brivotia.mobile.android.Jointer;

import java.util.HashMap;

/**
 * 请求参数设置类
 */

public class InfosecHttpParam {

    /**
     * 头信息
     */
    private HashMap<String, String> headers;

    /**
     * 请求体参数
     */
    private byte[] postField;

    /**
     * 服务器URL
     */
    private String serverURL;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 签名证书（用于和服务器的双向认证）
     */
    private String signCert;

    /**
     * 签名证书私钥
     */
    private String signKey;

    /**
     * 加密证书
     */
    private String encCert;

    /**
     * 加密证书私钥
     */
    private String encKey;

    /**
     * 证书验证所需的ca证书
     */
    private String caFile;

    /**
     * 证书保护密码
     */
    private String sslPasswd;

    /**
     * Cookies文件路径
     */
    private String cookieFile;

    /**
     * 连接超时
     */
    private int connectTimeout;

    /**
     * 请求超时
     */
    private int requestTimeout;

    // 自动跳转， 0表示不自动跳转，1表示自动跳转
    private int autoRedirectURL;

    // debug模式，0表示不开启，1表示开启
    private int debug;

    private int authDecompress;

    private int verifyPeer;

    // 1为强制校验servercert中的域名与URL中的域名， 0 表示不强制校验
    private int verifyHost;

    // 证书别名
    private String certAlias;

    // 证书保护PIN码
    private String certPIN;

    // user agent
    private String userAgent;

    //TLS扩展的SNI， 0表示不使用，1表示使用
    private int enableSNI;

    private Jointer jointer;

    private int autoResume;

    /**
     * SNI, peer verification and host verification are on by default; every other int flag
     * starts at 0, meaning off.
     */
    public InfosecHttpParam() {
        enableSNI = 1;
        verifyPeer = 1;
        verifyHost = 1;
    }

    /**
     * 添加头部信息
     * @param key 键
     * @param value 值
     */
    public void addHeader(String key, String value) {
        // headers starts null and is created on the first addHeader, so getHeaders returns null
        // until addHeader or setHeaders has been called.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public int getAutoRedirectURL() {
        return autoRedirectURL;
    }

    public int getAutoResume() {
        return autoResume;
    }

    public String getCaFile() {
        return caFile;
    }

    public String getCertAlias() {
        return certAlias;
    }

    public String getCertPIN() {
        return certPIN;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getCookieFile() {
        return cookieFile;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 得到头信息
     * @return 返回头信息
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Jointer getJointer() {
        return jointer;
    }

    /**
     * 得到请求体参数对应的字节数组
     * @return 返回请求体参数对应的字节数组
     */
    public byte[] getPostField() {
        return postField;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getSslPasswd() {
        return sslPasswd;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAutoRedirectURL(int autoRedirectURL) {
        this.autoRedirectURL = autoRedirectURL;
    }

    public void setAutoResume(int autoResume) {
        this.autoResume = autoResume;
    }

    public void setCaFile(String caFile) {
        this.caFile = caFile;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }

    public void setCertPIN(String certPIN) {
        this.certPIN = certPIN;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setCookieFile(String cookieFile) {
        this.cookieFile = cookieFile;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 设置自定义头部
     * @param headers 头部键值对
     */
    public void setHeaders(HashMap<String, String> headers) {
        // The given map is kept as-is, so later addHeader calls write into the caller's map.
        // Passing null clears the headers, and the next addHeader starts a new map.
        this.headers = headers;
    }

    public void setJointer(Jointer jointer) {
        this.jointer = jointer;
    }

    /**
     * The array is stored without copying, so changes the caller makes afterwards show up in what
     * getPostField returns.
     */
    public void setPostField(byte[] postField) {
        this.postField = postField;
    }

    public void setRequestTimeout (int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    /**
     * 设置服务器URL
     * @param serverURL 服务器URL
     */
    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setSslPasswd(String sslPasswd) {
        this.sslPasswd = sslPasswd;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
