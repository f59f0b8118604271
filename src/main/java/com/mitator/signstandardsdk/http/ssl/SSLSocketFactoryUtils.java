/*
 * Builds TLS socket factories and trust managers for the HTTP clients. The no-argument
 * createSSLSocketFactory and MyX509TrustManager both rely on createTrustAllManager, which despite
 * its name returns the platform's default X509TrustManager, so server chains are checked against
 * the system trust store. The Context overload instead loads certificates from a raw resource into
 * a fresh KeyStore through getTurstManager and builds its TLS context from those. Failures are
 * mostly logged or swallowed and show up as null return values rather than exceptions.
 */
package com.mitator.signstandardsdk.http.ssl;

import android.content.Context;

import com.mitator.signstandardsdk.utils.LogUtil;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {
    private static final String TAG = "SSLSocketFactoryUtils";
    /**
     * Raw resource id that the Context overload of createSSLSocketFactory opens as its certificate
     * stream.
     */
    static int keyServerStroreID;

    public static SSLSocketFactory createSSLSocketFactory() {
        // Stays null if any step throws, because the exception is swallowed, so callers receive
        // null rather than an error.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{createTrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {

        }
        return ssfFactory;
    }

    /**
     * 创建使用系统默认信任的证书管理器
     */
    public static X509TrustManager createTrustAllManager() {
        X509TrustManager trustManager = null;

        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates; the
            // loop keeps the first X509TrustManager found, and the method returns null if there is
            // none or an exception occurred.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return trustManager;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        // 使用系统默认的主机名校验
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates to HttpsURLConnection's default verifier, so hostnames are checked exactly
            // as for a plain HttpsURLConnection.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static SSLSocketFactory createSSLSocketFactory(Context context) {

        synchronized (SSLSocketFactoryUtils.class) {

            // 获取预置证书
            InputStream in = context.getResources().openRawResource(
                    keyServerStroreID);
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                LogUtil.loge(TAG, "NoSuchAlgorithmException");
                return null;
            }

            // When getTurstManager fails it returns null, and SSLContext.init with null trust
            // managers falls back to the default trust of the installed providers.
            TrustManager[] tm = getTurstManager(in);
            try {
                // 用预置证书初始化 SSLContext
                sslContext.init(null, tm, new SecureRandom());
            } catch (KeyManagementException e) {
                LogUtil.loge(TAG, "KeyManagementException");
            }
            return sslContext.getSocketFactory();
        }
    }

    /**
     * 获取 trustManager
     *
     * @param certificates 证书输入流
     * @return TrustManager[]，失败时返回 null（使用系统默认信任）
     */
    public static TrustManager[] getTurstManager(InputStream... certificates) {
        TrustManager[] trustManagers;
        try {
            // 根据 X.509 来生成
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 创建包含受信任的证书条目
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // 新加载的 KeyStore 以 load(null) 开头
            keyStore.load(null, null);

            // Aliases count only certificates actually added: for inputs (null, a, b) the entries
            // are "0" for a and "1" for b, because a null stream is skipped before index is
            // incremented.
            int index = 0;
            for (InputStream certificate : certificates) {
                if (certificate == null)
                    continue;
                Certificate cert;
                try {
                    cert = certificateFactory.generateCertificate(certificate);
                } finally {
                    // Each stream is closed right after parsing, even when parsing throws, so
                    // callers cannot reuse it afterwards.
                    certificate.close();
                }

                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, cert);
            }
            // 初始化常量标准 TrustManagerFactory 的一个 TrustManager 对象。
            TrustManagerFactory trustManagerFactory;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            LogUtil.loge(TAG, "Exception");
            trustManagers = null;
        }
        return trustManagers;
    }

    public static TrustManager[] getTurstAllManager() {
        // Returns a one-element array holding MyX509TrustManager, in the shape SSLContext.init
        // expects.
        TrustManager[] trustAllCerts = new X509TrustManager[1];
        TrustManager tm = new MyX509TrustManager();
        trustAllCerts[0] = tm;
        return trustAllCerts;
    }

    public static class MyX509TrustManager implements X509TrustManager {

        /**
         * Resolved once when the instance is constructed; all three overrides delegate to it.
         */
        private final X509TrustManager defaultTrustManager = createTrustAllManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            try {
                defaultTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                // A rejected chain still aborts the check, but as an unchecked
                // IllegalStateException wrapping the CertificateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            // Prints the first certificate of the chain and the auth type to standard output
            // before delegating the check.
            System.out.println("cert: " + chain[0].toString() + ", authType: " + authType);
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

}
