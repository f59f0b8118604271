/*
 * Sends the program's HTTP and HTTPS requests: asynchronous JSON GET and POST go through a Volley
 * request queue, the synchronous POSTs open an HttpURLConnection themselves, and file transfers
 * are handed to async tasks. Whether a CA certificate text was supplied decides the scheme: empty
 * means plain http with Volley's default stack, otherwise https with a socket factory built from
 * the PEM certificates. The constructor fixes host and certificate and builds the queue and thread
 * pool; the timeout stays 0 until setTimeout is called and is read only when a request or
 * connection is created.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.net.CustomJsonObjectRequest;
import cn.com.brivotia.mobile.android.net.FileDownloadAsyncTask;
import cn.com.brivotia.mobile.android.net.FileUploadAsyncTask;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.gm.tls.SSLContextImpl;
import cn.com.brivotia.mobile.gm.tls.SSLSocketFactoryImpl;
import cn.com.brivotia.volley.AuthFailureError;
import cn.com.brivotia.volley.DefaultRetryPolicy;
import cn.com.brivotia.volley.NoConnectionError;
import cn.com.brivotia.volley.ParseError;
import cn.com.brivotia.volley.RedirectError;
import cn.com.brivotia.volley.Request;
import cn.com.brivotia.volley.RequestQueue;
import cn.com.brivotia.volley.Response;
import cn.com.brivotia.volley.ServerError;
import cn.com.brivotia.volley.TimeoutError;
import cn.com.brivotia.volley.VolleyError;
import cn.com.brivotia.volley.toolbox.HurlStack;
import cn.com.brivotia.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的HTTP网络请求实现
 */
public class IMSDefaultNetworkImpl extends NetworkInterface {

    private String HOST;
    /**
     * PEM text of one or more CA certificates; null or empty switches every request to http, and
     * it is also handed unchanged to the download and upload tasks.
     */
    private String sslCACert;

    /**
     * Used as the retry-policy timeout on the http path and as connect and read timeout in
     * InternalHTTPSHurlStack; 0 means no timeout for HttpURLConnection.
     */
    private int timeoutMillSeconds;

    private RequestQueue requestQueue;

    private Context context;
    private ExecutorService executorService;

    public IMSDefaultNetworkImpl(Context context, String host, String certificate){
        this.context = context ;
        this.HOST = host;
        this.sslCACert = certificate ;
        // createQueue reads sslCACert, so the certificate must be assigned before this call.
        requestQueue = createQueue(context);
        // Threads are created on demand and reused for doHTTPPostSync calls.
        executorService = Executors.newCachedThreadPool();
    }

    /**
     * Builds a standard TLS factory whose trust store holds each given certificate under alias
     * "CACert" plus its index, followed by every certificate of the AndroidCAStore under its own
     * alias; with an empty array only the system CAs are trusted, and no client certificate is
     * offered.
     */
    private SSLSocketFactory createGJSSLSocketFactory(String[] certificate) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        //构造自定义的信任库
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // A KeyStore must be loaded before entries can be set; null arguments create it empty.
        trustStore.load(null, null);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        for(int i = 0; i < certificate.length; i++) {
            // Each entry is the base64 body without PEM armour; a malformed entry throws
            // CertificateException out of the method.
            java.security.cert.Certificate cert= cf.generateCertificate(new ByteArrayInputStream(Base64.decode(certificate[i], Base64.NO_WRAP)));
            //将证书存入以CACert为别名的信任库中
            trustStore.setCertificateEntry("CACert" + i,cert);
        }
        
        //获取android存储的ca证书
        KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
        //读取keystore
        androidCAStore.load(null,null);
        Enumeration<String> caAlias = androidCAStore.aliases();
        //将android证书以原别名存入信任库中
        while (caAlias.hasMoreElements()){
            String alias = caAlias.nextElement();
            java.security.cert.Certificate cert = androidCAStore.getCertificate(alias);
            trustStore.setCertificateEntry(alias, cert);
        }

        //X509标准算法
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        // Server chains are validated against this combined store only.
        trustManagerFactory.init(trustStore);

        //不需要客户端证书
        KeyManager[] keyManagers = new KeyManager[0];
        //信任上面构造的keystore，随机数使用SHA1PRNG算法
        sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), SecureRandom.getInstance("SHA1PRNG"));
        return sslContext.getSocketFactory();
    }

    /**
     * 创建国密SSLSocketFactory
     */
    private SSLSocketFactoryImpl createGMSSLSocketFactory(String[] certificate) throws NoSuchProviderException, CertificateException {
        // Parses every certificate with the INFOSEC provider into an array in input order and uses
        // it as the trust store of the library's own SSL context; unlike the standard path, system
        // CAs are not added.
        SSLContextImpl sslContext = new SSLContextImpl();
        // Throws NoSuchProviderException when no provider named INFOSEC is registered.
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "INFOSEC");
        X509Certificate[] caCerts = new X509Certificate[certificate.length];
        for(int i = 0; i < certificate.length; i++){
            X509Certificate cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(Base64.decode(certificate[i], Base64.NO_WRAP)));
            caCerts[i] = cert ;
        }

        cn.com.brivotia.mobile.gm.tls.crypto.KeyStore trustSture = new cn.com.brivotia.mobile.gm.tls.crypto.KeyStore(caCerts);
        sslContext.setTrustStore(trustSture);

        return new SSLSocketFactoryImpl(sslContext);
    }

    /**
     * 创建请求队列
     */
    private RequestQueue createQueue(Context context){
        // With certificate text, every Volley connection is created by InternalHTTPSHurlStack so
        // it gets the custom socket factory and timeouts.
        if(!TextUtils.isEmpty(sslCACert)) {
            return Volley.newRequestQueue(context, new InternalHTTPSHurlStack());
        }
        return Volley.newRequestQueue(context);
    }

    /**
     * 创建ssl socket工厂，首个证书为SM2签名时使用国密实现
     */
    private SSLSocketFactory createSSLSocketFactory() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException{
        // Only the first certificate decides the implementation: if its signature algorithm OID
        // equals the fixed string all certificates go to the INFOSEC path, otherwise all go to the
        // standard path. Text with no BEGIN/END block yields an empty array, and certificates[0]
        // then throws ArrayIndexOutOfBoundsException.
        SSLSocketFactory socketFactory ;
        if(TextUtils.isEmpty(sslCACert)){
            // Without certificate text the factory trusts just the Android system CAs.
            socketFactory = createGJSSLSocketFactory(new String[0]);
        }else{
            String[] certificates = filterCerts(sslCACert);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64.decode(certificates[0], Base64.NO_WRAP)));
            if(cert == null || !TextUtils.equals(cert.getSigAlgOID(),"1.2.156.10197.1.501")) {
                socketFactory = createGJSSLSocketFactory(certificates);
            }else{
                socketFactory = createGMSSLSocketFactory(certificates);
            }
        }

        return socketFactory;
    }

    /**
     * Joins every entry as URL-encoded key=value followed by '&', in map iteration order, keeping
     * the trailing '&'; e.g. {a:"1 2"} becomes "a=1+2&", and an empty map gives an empty array. A
     * null key or value makes URLEncoder throw.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Unsupported charsets surface as an unchecked exception; every caller here passes
            // "UTF-8".
            throw new RuntimeException("不支持的编码格式: " + paramsEncoding, uee);
        }
    }

    @Override
    protected void doDownload(String targetUrl, String fileName, final File saveFile, final NetworkDownloadCallback callback) {
        // The target URL is passed as given, without the scheme and host prefix that the GET and
        // POST methods add.
        FileDownloadAsyncTask downloadTask = new FileDownloadAsyncTask(saveFile, callback);
        downloadTask.execute(targetUrl, fileName,sslCACert);
    }

    @Override
    protected void doHTTPGet(String targetUrl, Map<String, String> params, NetworkCallback<JSONObject> callback) {
        targetUrl = this.getExactHost().concat(targetUrl).concat("?").concat(new String(encodeParameters(params, "UTF-8"))) ;

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.GET, targetUrl, params,
                new DefaultResponseListener(callback),
                new DefaultErrorListener(callback));

        // The custom timeout enters the retry policy only on the http path; on https the timeouts
        // come from InternalHTTPSHurlStack while Volley's default retry policy stays in place.
        if(TextUtils.isEmpty(sslCACert)){
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMillSeconds, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
        }

        // The queue runs the request on its own threads and reports through the two listeners.
        IMSDefaultNetworkImpl.this.requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void doHTTPPost(String targetUrl, Map<String, String> params, NetworkCallback<JSONObject> callback) {

        // Unlike GET, parameters are not put into the URL; the request object receives them.
        targetUrl = this.getExactHost().concat(targetUrl) ;

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, targetUrl, params,
                new DefaultResponseListener(callback),
                new DefaultErrorListener(callback));

        if(TextUtils.isEmpty(sslCACert)){
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMillSeconds, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
        }

        IMSDefaultNetworkImpl.this.requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected Result doHTTPPostSync(final String targetUrl, final Map<String, String> params) {

        // The callable runs on the pool, but result.get() below blocks the calling thread until it
        // finishes, so the caller waits for the whole exchange.
        Future<Result> result = executorService.submit(new Callable<Result>() {
            @Override
            public Result call() throws IOException, KeyManagementException, KeyStoreException,
                    NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
                URL url ;
                String exactUrl = IMSDefaultNetworkImpl.this.getExactHost().concat(targetUrl) ;

                url = new URL(exactUrl);

                HttpURLConnection con = (HttpURLConnection)(new URL(exactUrl).openConnection());
                if("https".equalsIgnoreCase(url.getProtocol())){
                    HttpsURLConnection connection = (HttpsURLConnection) con ;
                    // A fresh socket factory is built per request, so certificates are parsed and
                    // the trust store rebuilt each time.
                    connection.setSSLSocketFactory(IMSDefaultNetworkImpl.this.createSSLSocketFactory());
                    connection.setHostnameVerifier(new MyHostNameVerifier());
                }
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                // Parameters are sent as the raw form-encoded body; no Content-Type header is set
                // here.
                con.connect();
                //写入请求参数
                OutputStream os = con.getOutputStream() ;
                os.write(encodeParameters(params,"UTF-8"));
                // Reading the response code completes the request, so the body must be written
                // before it.
                int respCode = con.getResponseCode();
                if(HttpURLConnection.HTTP_OK == respCode){
                    InputStream is = con.getInputStream();
                    ByteArrayOutputStream ous = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the copy loop.
                    while((len = is.read(buffer)) > 0){
                        ous.write(buffer, 0, len);
                    }
                    // The body is decoded with the platform default charset and returned with code
                    // "000000"; any other status gives "IE1009", e.g. 500 becomes "invalid
                    // response 500:" plus the server's message.
                    return new Result("000000", ous.toString()) ;
                }else{
                    return new Result("IE1009", "invalid response ".concat(String.valueOf(respCode)).concat(":").concat(con.getResponseMessage()));
                }
            }
        });

        try {
            // Exceptions thrown in the callable arrive wrapped in ExecutionException and, like
            // interruption, are turned into an "IE1009" result carrying the exception.
            return result.get() ;
        } catch (Exception e) {
            e.printStackTrace();
            return new Result("IE1009",e) ;
        }
    }

    @Override
    protected void doUpload(String targetUrl, String fileName, final File saveFile, Map<String, String> params, final NetworkUploadCallback callback) {
        // As with download, the URL is passed without a host prefix and the certificate text is
        // forwarded.
        FileUploadAsyncTask uploadTask = new FileUploadAsyncTask(saveFile, params, callback);
        uploadTask.execute(targetUrl, fileName, sslCACert);
    }

    /**
     * 从PEM文本中提取各证书的Base64内容
     */
    public String[] filterCerts(String certificates){
        // Splits on "\n" and collects trimmed lines between BEGIN and END markers, joined without
        // separators; each END adds one entry. E.g. BEGIN, "MIIB", "AbC=", END gives ["MIIBAbC="].
        // Lines outside blocks are skipped, a block with no END is dropped, trim also removes a
        // trailing "\r", and an END with no open block adds the current buffer.
        List<String> certsList = new ArrayList<>();
        String[] line = certificates.split("\n");
        StringBuilder sb = new StringBuilder();
        boolean started = false;
        for(String s : line){
            if(s.startsWith("-----BEGIN CERTIFICATE-----")){
                started = true ;
            }else if(s.startsWith("-----END CERTIFICATE-----")){
                started = false ;
                certsList.add(sb.toString());
                sb = new StringBuilder();
            }else{
                if(started){
                    sb.append(s.trim());
                }
            }
        }

        return certsList.toArray(new String[0]);
    }

    @Override
    public String getExactHost(){
        String scheme;
        if(TextUtils.isEmpty(sslCACert)){
            scheme = "http";
        }else{
            scheme = "https";
        }
        return scheme.concat("://").concat(HOST);
    }

    @Override
    public String getSSLTrustCert() {
        return sslCACert;
    }


    @Override
    public void setTimeout(int timeoutMillSeconds) {
        // Takes effect for requests created afterwards and for connections the HTTPS stack opens
        // afterwards.
        this.timeoutMillSeconds = timeoutMillSeconds;
    }

    /**
     * Same exchange as doHTTPPostSync but on the calling thread, returning the parsed JSON on
     * status 200. A non-200 status is thrown as IOException and, like every checked exception
     * listed below, printed and turned into a null return.
     */
    @Override
    protected JSONObject doHTTPPost(String mURL, Map<String, String> params) {

        try {

            URL url ;
            String exactUrl = this.getExactHost().concat(mURL) ;

            url = new URL(exactUrl);

            HttpURLConnection con = (HttpURLConnection)(new URL(exactUrl).openConnection());
            if("https".equalsIgnoreCase(url.getProtocol())){
                HttpsURLConnection connection = (HttpsURLConnection) con ;
                connection.setSSLSocketFactory(this.createSSLSocketFactory());
                connection.setHostnameVerifier(new MyHostNameVerifier());
            }
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.connect();
            //写入请求参数
            OutputStream os = con.getOutputStream() ;
            os.write(encodeParameters(params,"UTF-8"));
            int respCode = con.getResponseCode();
            if(HttpURLConnection.HTTP_OK == respCode){
                InputStream is = con.getInputStream();
                ByteArrayOutputStream ous = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while((len = is.read(buffer)) > 0){
                    ous.write(buffer, 0, len);
                }

                // The body must be a JSON object; an array or other text raises JSONException and
                // the method returns null.
                JSONObject resp = new JSONObject(ous.toString()) ;

                return resp;
            }else{
                throw new IOException("invalid response ".concat(String.valueOf(respCode)).concat(":").concat(con.getResponseMessage())) ;
            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return null ;
    }

    /**
     * HTTPS域名认证类
     */
    public static final class MyHostNameVerifier implements HostnameVerifier {
        /**
         * Delegates to the platform's default verifier, so the certificate must match the
         * requested host name.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            //使用默认的证书域名校验
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Turns a Volley error into a single message for onFailed; the error object itself is not
     * passed to the callback.
     */
    private final class DefaultErrorListener implements Response.ErrorListener {

        private final NetworkCallback callback;

        DefaultErrorListener(NetworkCallback callback){
            this.callback = callback ;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            error.toString();

            String errMsg ;
            // The first matching subclass picks the message; tests run in the order written.
            if(error instanceof ParseError){
                errMsg = "响应数据解析失败" ;
            }else if(error instanceof AuthFailureError){
                errMsg = "网络请求认证失败" ;
            }else if(error instanceof ServerError){
                errMsg = "服务器返回错误的响应" ;
            }else if(error instanceof RedirectError){
                errMsg = "请求被重定向" ;
            }else if(error instanceof TimeoutError){
                errMsg = "请求超时" ;
            }else if(error instanceof NoConnectionError){
                errMsg = "无法连接到服务器" ;
            }else{
                // Any other error type lands here, and a null message is appended as "null".
                errMsg = "网络请求失败，原因:" + error.getMessage() ;
            }

            callback.onFailed(errMsg);
        }
    }

    /**
     * 默认的响应监听器
     */
    private final class DefaultResponseListener implements Response.Listener<JSONObject> {

        private final NetworkCallback<JSONObject> callback ;

        DefaultResponseListener(NetworkCallback<JSONObject> callback){
            this.callback = callback ;
        }

        @Override
        public void onResponse(JSONObject response) {
            // The parsed JSON from CustomJsonObjectRequest is passed straight through.
            callback.onSucceed(response);
        }
    }

    /**
     * Used only when certificate text exists; each https connection gets the custom socket factory
     * and hostname verifier, and both timeouts are read from timeoutMillSeconds when the
     * connection is created.
     */
    private final class InternalHTTPSHurlStack extends HurlStack{
        @Override
        protected HttpURLConnection createConnection(URL url) {

            HttpURLConnection con = null;
            //Create connection
            try {
                con = (HttpURLConnection)url.openConnection();
                if("https".equalsIgnoreCase(url.getProtocol())){
                    HttpsURLConnection connection = (HttpsURLConnection) con ;
                    connection.setSSLSocketFactory(IMSDefaultNetworkImpl.this.createSSLSocketFactory());
                    connection.setHostnameVerifier(new MyHostNameVerifier());
                }
                con.setReadTimeout(timeoutMillSeconds);
                con.setConnectTimeout(timeoutMillSeconds);
            } catch (Exception e) {
                // On failure the exception is only printed: con is null if openConnection failed,
                // or is returned without the custom factory and timeouts if building the factory
                // failed.
                e.printStackTrace();
            }
            return con;
        }
    }
}
