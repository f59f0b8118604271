package cn.com.brivotia.mobile.android.net;

/**
 * Client-certificate and trust options, which implementations reject once connected.
 */
public interface InfosecSSLOption {
    /**
     * @param signCert 签名证书
     * @param signKey 签名证书私钥
     * @param encCert 加密证书
     * @param encKey 加密证书私钥
     * @param sslPasswd 证书密码
     */
    void setClientCert(String signCert, String signKey, String encCert, String encKey,
            String sslPasswd);

    /**
     * Selects a client certificate by alias, unlocked with certPIN; both must be non-empty.
     */
    void setClientCert(String certAlias, String certPIN);

    /**
     * 指定可信 CA 证书文件。
     *
     * @param ca CA 证书文件
     * */
    void setTrustCert(String ca);

    /**
     * @return 获取可信CA证书
     * */
    String getTrustCert();
}
