/*
 * Stands in for the MAuthServer that the crypto SDK (cn.com.brivotia) calls: an HTTP server on
 * 127.0.0.1 (a free port, or the one given) that keeps its state in memory and answers the paths
 * under /MAuthServer/ (fields in a POST's form body or a GET's query) from what it was sent and what it stored: the SDK settings at register, the
 * users it enrols (sign code, lock, unlock), certificates it issues from PKCS#10 requests with its
 * own SM2 CA, OTP seeds it sends encrypted to the token's key, signatures it verifies, QR logins
 * and PC bindings it records, PDF seals it applies and log lines it keeps. Every request but
 * /mobile/register must carry the HMAC-SHA256 request signature of NetworkInterface (check type
 * 2) made with the secret of a known app id.
 */
package cn.com.brivotia.server;

import cn.com.brivotia.mobile.android.util.Util;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Impl;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class MAuthServer {

    /** resultcode of a success; the other codes are this server's own */
    static final String OK = "000000";
    static final String AUTH_FAILED = "100001";
    static final String BAD_REQUEST = "100002";
    static final String NOT_SUPPORTED = "100003";
    static final String USER_EXISTS = "200001";
    static final String NO_USER = "200002";
    static final String WRONG_SIGN_CODE = "200003";
    static final String USER_LOCKED = "200004";
    static final String BAD_P10 = "300001";
    static final String VERIFY_FAILED = "300002";
    static final String QR_LOGIN_FAILED = "300003";

    private static final Provider BC = new BouncyCastleProvider();
    private static final String SM2_ID = "1234567812345678";

    /** A user the server enrolled. */
    public static final class User {
        public final String name;
        public final String uid = UUID.randomUUID().toString().replace("-", "");
        public String realName;
        public String mobile;
        public String email;
        public int isToken;
        public String signCode;
        public boolean locked;
        public X509Certificate cert;
        public byte[] seed;
        public final List<String> pcs = new ArrayList<String>();
        public final List<String> loginLog = new ArrayList<String>();
        public String pushId;

        User(String name) {
            this.name = name;
        }
    }

    /** A QR login the server accepted. */
    public static final class QRLogin {
        public final String user;
        public final String business;
        public final String random;
        public final int flag;

        QRLogin(String user, String business, String random, int flag) {
            this.user = user;
            this.business = business;
            this.random = random;
            this.flag = flag;
        }
    }

    /** The paths under /MAuthServer that this server answers. */
    public static final String[] PATHS = {"/mobile/register", "/mobile/getSysAppVersion", "/log/uploadLog",
            "/user/newUser", "/user/refreshCode", "/user/getUserInfo", "/user/getUserState", "/user/lockUser",
            "/user/unlockUser", "/user/updateUser", "/cert/requestCertAndGetOptKey", "/cert/updateCertAndUpdateOptKey",
            "/otp/getOptKey", "/otp/updateOptKey", "/sign/attachedVerify", "/sign/detachedVerify", "/sign/rawVerify",
            "/qrcode/loginByQRCode", "/pdf/getPdfData", "/pdf/getPdfUrl", "/stamper/cert/register",
            "/stamper/cert/update", "/stamper/stamper/get", "/stamper/sign/pdf/plain/download", "/mobilePC/bindPC",
            "/mobilePC/getPcList", "/mobilePC/mobileUserLog", "/mobilePC/getPushId"};

    private HttpServer http;
    private final Map<String, String> apps = new ConcurrentHashMap<String, String>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final List<QRLogin> qrLogins = Collections.synchronizedList(new ArrayList<QRLogin>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, JSONObject> pdfSessions = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, JSONObject> signedPdfs = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, String> sealers = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair caKey;
    private final X509Certificate caCert;
    private BigInteger serial = BigInteger.valueOf(System.currentTimeMillis());

    /** A server that answers through respond() (e.g. mounted in another HTTP server). */
    public MAuthServer() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", BC);
        kpg.initialize(new ECGenParameterSpec("sm2p256v1"));
        caKey = kpg.generateKeyPair();
        caCert = issue(new X500Name("CN=MAuthServer CA,O=MAuth,C=CN"), caKey.getPublic());
    }

    /** Starts a server on a free port of 127.0.0.1 that knows the app id with its secret. */
    public static MAuthServer start(String appId, String appSecret) throws Exception {
        MAuthServer server = new MAuthServer();
        server.addApp(appId, appSecret);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/MAuthServer/", server::handle);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void addApp(String appId, String appSecret) {
        apps.put(appId, appSecret);
    }

    /** host:port, the serverAddress that IMSSdk.initialization takes */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public User user(String name) {
        return users.get(name);
    }

    public List<QRLogin> qrLogins() {
        return new ArrayList<QRLogin>(qrLogins);
    }

    public List<String> logs() {
        return new ArrayList<String>(logs);
    }

    /** method and path of each request, in the order they came */
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/MAuthServer".length());
        requests.add(exchange.getRequestMethod() + " " + path);
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject answer = respond(path, form("GET".equals(exchange.getRequestMethod()) && query != null
                ? new ByteArrayInputStream(query.getBytes(StandardCharsets.UTF_8)) : exchange.getRequestBody()));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The answer to a POST of the form fields p to /MAuthServer + path. */
    public JSONObject respond(String path, Map<String, String> p) {
        try {
            if (!"/mobile/register".equals(path) && !authentic(p)) {
                return fail(AUTH_FAILED, "请求签名校验失败");
            }
            return answer(path, p);
        } catch (Exception e) {
            return fail(BAD_REQUEST, String.valueOf(e));
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/mobile/register":
                return register();
            case "/mobile/getSysAppVersion":
                return ok().put("version", 2).put("appurl", "/MAuthServer/app/" + p.get("apppack") + ".apk");
            case "/log/uploadLog":
                logs.add(p.get("data"));
                return ok();
            case "/user/newUser":
                return newUser(p);
            case "/user/refreshCode":
                return refreshCode(p);
            case "/user/getUserInfo":
                return signUp(p);
            case "/user/getUserState":
                return userState(p);
            case "/user/lockUser":
            case "/user/unlockUser":
                return lock(p, path.endsWith("/lockUser"));
            case "/user/updateUser":
                return updateUser(p);
            case "/cert/requestCertAndGetOptKey":
            case "/cert/updateCertAndUpdateOptKey":
                return certificate(p);
            case "/otp/getOptKey":
            case "/otp/updateOptKey":
                return seed(p);
            case "/sign/attachedVerify":
                return verifyAnswer(verifySignedData(b64(p.get("signedtext")), null) != null);
            case "/sign/detachedVerify":
                return verifyAnswer(verifySignedData(b64(p.get("signedtext")), b64(p.get("plaintext"))) != null);
            case "/sign/rawVerify":
                return verifyAnswer(rawVerify(p));
            case "/qrcode/loginByQRCode":
                return qrLogin(p);
            case "/pdf/getPdfData":
                return pdfData(p);
            case "/pdf/getPdfUrl":
                return pdfUrl(p);
            case "/stamper/cert/register":
            case "/stamper/cert/update":
                return registerSealer(p);
            case "/stamper/stamper/get":
                return getSealer(p);
            case "/stamper/sign/pdf/plain/download":
                return downloadPdf(p);
            case "/mobilePC/bindPC":
                return bindPC(p);
            case "/mobilePC/getPcList":
                return withUser(p).put("pcList", new JSONArray(user(p).pcs));
            case "/mobilePC/mobileUserLog":
                return withUser(p).put("logList", new JSONArray(user(p).loginLog));
            case "/mobilePC/getPushId":
                return pushId(p);
            default:
                return fail(NOT_SUPPORTED, "不支持的接口:" + path);
        }
    }

    private JSONObject register() throws Exception {
        JSONObject o = ok();
        // A05/A06: certificates SM2 of 256 bits (its own CA's); A14: API check type 2 (HMAC, see authentic)
        String[] values = {"1", "1", "1", "1", "SM2", "256", "0", "300000", "6", "120000",
                "0", "0", "0", "2", "5", "1024", "200", "0", "1", "0", "1", "", "O=MAuth,C=CN"};
        for (int i = 0; i < values.length; i++) {
            o.put(String.format("A%02d", i + 1), Base64.getEncoder().encodeToString(values[i].getBytes(StandardCharsets.UTF_8)));
        }
        return o;
    }

    private JSONObject newUser(Map<String, String> p) throws Exception {
        String name = p.get("username");
        if (name == null || name.isEmpty()) {
            return fail(BAD_REQUEST, "用户名为空");
        }
        if (users.containsKey(name)) {
            return fail(USER_EXISTS, "用户已存在");
        }
        User u = new User(name);
        u.realName = p.get("realname");
        u.mobile = p.get("mobile");
        u.email = p.get("email");
        u.isToken = p.get("istoken") == null ? 0 : Integer.parseInt(p.get("istoken"));
        users.put(name, u);
        return ok().put("uid", u.uid);
    }

    private JSONObject refreshCode(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        u.signCode = String.format("%06d", random.nextInt(1000000));
        return ok().put("code", u.signCode);
    }

    private JSONObject signUp(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (u.signCode == null || !u.signCode.equals(p.get("tattedcode"))) {
            return fail(WRONG_SIGN_CODE, "签约码错误");
        }
        return ok().put("mobile", u.mobile).put("realname", u.realName).put("email", u.email).put("iscert", 1)
                .put("istoken", u.isToken).put("keylength", 256).put("algorithm", "SM2");
    }

    private JSONObject userState(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        JSONObject o = ok().put("userstate", u.locked ? 1 : 0).put("netpassstate", u.locked ? 1 : u.seed == null ? 3 : 0);
        if (u.cert != null) {
            o.put("certNotAfter", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(u.cert.getNotAfter()));
        }
        return o;
    }

    private JSONObject lock(Map<String, String> p, boolean lock) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (!lock && (p.get("locktrade") == null || p.get("locktrade").isEmpty())) {
            return fail(BAD_REQUEST, "解锁码为空");
        }
        u.locked = lock;
        return ok();
    }

    private JSONObject updateUser(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (p.get("email") != null) {
            u.email = p.get("email");
        }
        return ok();
    }

    /** Issues a certificate from the PKCS#10 request, with an OTP seed for the token's key. */
    private JSONObject certificate(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (u.locked) {
            return fail(USER_LOCKED, "用户已锁定");
        }
        PKCS10CertificationRequest req = new PKCS10CertificationRequest(b64(p.get("p10")));
        PublicKey key = new JcaPKCS10(req).publicKey();
        if (!req.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(key))) {
            return fail(BAD_P10, "证书请求签名错误");
        }
        u.cert = issue(req.getSubject(), key);
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        List<X509Certificate> chain = new ArrayList<X509Certificate>();
        chain.add(u.cert);
        chain.add(caCert);
        gen.addCertificates(new JcaCertStore(chain));
        String p7b = Base64.getEncoder().encodeToString(gen.generate(new CMSProcessableByteArray(new byte[0])).getEncoded());
        JSONObject o = ok().put("p7b", p7b);
        String tokenKey = p.get("sm2pubkey");
        if (tokenKey != null && !tokenKey.isEmpty()) {
            o.put("seed", newSeed(u, tokenKey));
        }
        return o;
    }

    private JSONObject seed(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        return ok().put("seed", newSeed(u, p.get("sm2pubkey")));
    }

    /** A new 32-byte seed for the user, encrypted to the given SM2 key (C1||C3||C2, Base64). */
    private String newSeed(User u, String sm2PubKey) throws Exception {
        u.seed = new byte[32];
        random.nextBytes(u.seed);
        return Base64.getEncoder().encodeToString(SM2Impl.encryptWithoutASN(u.seed, b64(sm2PubKey)));
    }

    private JSONObject qrLogin(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        int flag = Integer.parseInt(p.get("flag"));
        String rnd = p.get("random");
        boolean valid;
        if (flag == 0) {
            valid = false;
            long t = System.currentTimeMillis() / 1000 / 60;
            for (long w = t - 1; w <= t + 1 && u.seed != null; w++) {
                valid |= Util.genTimeOTP(u.seed, w, rnd.getBytes(), 6).equals(p.get("signeddata"));
            }
        } else {
            String signed = p.get("signeddata");
            byte[] data = rnd.getBytes();
            valid = u.cert != null && (verifySignedData(b64(signed), data) != null
                    || verifySignedData(b64(signed), null) != null && java.util.Arrays.equals(content(b64(signed)), data)
                    || verify(u.cert.getPublicKey(), data, b64(signed)));
        }
        if (!valid) {
            return fail(QR_LOGIN_FAILED, "二维码登录校验失败");
        }
        qrLogins.add(new QRLogin(u.name, p.get("business"), rnd, flag));
        u.loginLog.add(p.get("business") + "@" + new Date());
        return ok();
    }

    /** The digest the client signs for a PDF seal: e = SM3(Z||fileHash||random) for SM2. */
    private JSONObject pdfData(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null || u.cert == null) {
            return fail(NO_USER, "用户或证书不存在");
        }
        byte[] cert = b64(p.get("cert"));
        if (!java.util.Arrays.equals(cert, u.cert.getEncoded())) {
            return fail(BAD_REQUEST, "证书不符");
        }
        byte[] message = (p.get("fileHash") + p.get("random")).getBytes(StandardCharsets.UTF_8);
        byte[] data;
        if ("RSA".equals(u.cert.getPublicKey().getAlgorithm())) {
            data = message;
        } else {
            org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();
            byte[] z = SM2Util.getZA(SM2_ID.getBytes(), rawKey(u.cert.getPublicKey()));
            sm3.update(z, 0, z.length);
            sm3.update(message, 0, message.length);
            data = new byte[32];
            sm3.doFinal(data, 0);
        }
        JSONObject session = new JSONObject().put("username", u.name).put("fileHash", p.get("fileHash"))
                .put("random", p.get("random")).put("page", p.get("page")).put("pos", p.get("pos"))
                .put("reason", p.get("reason")).put("data", Base64.getEncoder().encodeToString(data))
                .put("message", Base64.getEncoder().encodeToString(message));
        pdfSessions.put(p.get("random"), session);
        return ok().put("data", session.getString("data"));
    }

    private JSONObject pdfUrl(Map<String, String> p) throws Exception {
        JSONObject session = pdfSessions.get(p.get("random"));
        User u = user(p);
        if (session == null || u == null || !u.name.equals(session.getString("username"))) {
            return fail(BAD_REQUEST, "签章会话不存在");
        }
        byte[] sig = b64(p.get("data"));
        boolean valid;
        if ("RSA".equals(u.cert.getPublicKey().getAlgorithm())) {
            valid = verify(u.cert.getPublicKey(), b64(session.getString("message")), sig);
        } else {
            ASN1Sequence rs = ASN1Sequence.getInstance(sig);
            byte[] raw = new byte[64];
            copy32(ASN1Integer.getInstance(rs.getObjectAt(0)).getValue(), raw, 0);
            copy32(ASN1Integer.getInstance(rs.getObjectAt(1)).getValue(), raw, 32);
            valid = SM2Impl.verifyHashWithoutASN(b64(session.getString("data")), raw, rawKey(u.cert.getPublicKey()));
        }
        if (!valid) {
            return fail(VERIFY_FAILED, "签章签名验证失败");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        session.put("signature", p.get("data"));
        signedPdfs.put(id, session);
        pdfSessions.remove(p.get("random"));
        return ok().put("url", "/MAuthServer/stamper/sign/pdf/plain/download?id=" + id)
                .put("fileHash", session.getString("fileHash")).put("random", session.getString("random"));
    }

    private JSONObject downloadPdf(Map<String, String> p) throws Exception {
        for (Map.Entry<String, JSONObject> e : signedPdfs.entrySet()) {
            if (e.getValue().getString("random").equals(p.get("random"))) {
                return ok().put("pdfurl", "stamper/sign/pdf/plain/download?id=" + e.getKey())
                        .put("fileHash", e.getValue().getString("fileHash")).put("random", p.get("random"));
            }
        }
        return fail(BAD_REQUEST, "签章文件不存在");
    }

    private JSONObject registerSealer(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null || u.cert == null) {
            return fail(NO_USER, "用户或证书不存在");
        }
        JSONObject sealer = new JSONObject(p);
        sealers.put(u.name + ":" + p.get("stampertype"), sealer.toString());
        return ok();
    }

    private JSONObject getSealer(Map<String, String> p) throws Exception {
        String sealer = sealers.get(p.get("username") + ":" + p.get("stampertype"));
        if (sealer == null) {
            return fail(BAD_REQUEST, "印章不存在");
        }
        return ok().put("stamperImg", new JSONObject(sealer).optString("picdata"));
    }

    private JSONObject bindPC(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        u.pcs.add(new JSONObject().put("pcname", p.get("pcname")).put("pcimei", p.get("pcimei")).toString());
        return ok();
    }

    private JSONObject pushId(Map<String, String> p) throws Exception {
        User u = user(p);
        if (u == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (p.get("pushid") != null && !p.get("pushid").isEmpty()) {
            u.pushId = p.get("pushid");
        }
        return ok().put("pushId", u.pushId == null ? "" : u.pushId);
    }

    private JSONObject withUser(Map<String, String> p) throws Exception {
        return user(p) == null ? fail(NO_USER, "用户不存在") : ok();
    }

    private JSONObject verifyAnswer(boolean valid) throws Exception {
        return valid ? ok() : fail(VERIFY_FAILED, "验签失败");
    }

    private boolean rawVerify(Map<String, String> p) throws Exception {
        String cert = p.get("cert");
        if (cert == null) {
            return false;
        }
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(b64(cert)));
        return verify(x509.getPublicKey(), b64(p.get("plaintext")), b64(p.get("signedtext")));
    }

    /** The signer of a PKCS#7 SignedData whose signature verifies, or null. */
    private X509Certificate verifySignedData(byte[] p7, byte[] detached) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(ASN1Sequence.getInstance(p7)).getContent());
            byte[] data = detached != null ? detached
                    : ASN1OctetString.getInstance(sd.getContentInfo().getContent()).getOctets();
            SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            BigInteger sn = si.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue();
            for (int i = 0; i < sd.getCertificates().size(); i++) {
                X509Certificate cert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                        new X509CertificateHolder(sd.getCertificates().getObjectAt(i).toASN1Primitive().getEncoded()));
                if (cert.getSerialNumber().equals(sn)) {
                    cert.verify(caCert.getPublicKey(), BC);
                    return verify(cert.getPublicKey(), data, si.getEncryptedDigest().getOctets()) ? cert : null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static byte[] content(byte[] p7) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(ASN1Sequence.getInstance(p7)).getContent());
            return ASN1OctetString.getInstance(sd.getContentInfo().getContent()).getOctets();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] sig) {
        try {
            Signature s;
            if ("RSA".equals(key.getAlgorithm())) {
                s = Signature.getInstance("SHA256withRSA", BC);
            } else {
                s = Signature.getInstance("SM3withSM2", BC);
                s.setParameter(new SM2ParameterSpec(SM2_ID.getBytes()));
            }
            s.initVerify(key);
            s.update(data);
            return s.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }

    private X509Certificate issue(X500Name subject, PublicKey key) throws Exception {
        synchronized (this) {
            serial = serial.add(BigInteger.ONE);
        }
        Date now = new Date();
        X500Name issuer = caCert == null ? subject : new X500Name(caCert.getSubjectX500Principal().getName());
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, serial,
                new Date(now.getTime() - 60000L), new Date(now.getTime() + 365L * 24 * 3600 * 1000), subject, key);
        return new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(caKey.getPrivate())));
    }

    private boolean authentic(Map<String, String> p) throws Exception {
        String secret = apps.get(p.get("s_appid"));
        String hash = p.get("s_hash");
        if (secret == null || hash == null) {
            return false;
        }
        List<String> keys = new ArrayList<String>(p.keySet());
        keys.remove("s_hash");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(p.get(k));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA256"));
        return MessageDigest.isEqual(mac.doFinal(sb.toString().getBytes()), Base64.getDecoder().decode(hash));
    }

    private User user(Map<String, String> p) {
        String name = p.get("username");
        if (name != null) {
            return users.get(name);
        }
        for (User u : users.values()) {
            if (u.uid.equals(p.get("uid"))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("resultcode", OK);
    }

    private static JSONObject fail(String code, String msg) {
        try {
            return new JSONObject().put("resultcode", code).put("resultmsg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    private static byte[] rawKey(PublicKey key) {
        return ((org.bouncycastle.jce.interfaces.ECPublicKey) key).getQ().getEncoded(false);
    }

    private static void copy32(BigInteger v, byte[] out, int off) {
        byte[] b = v.toByteArray();
        int n = Math.min(b.length, 32);
        System.arraycopy(b, b.length - n, out, off + 32 - n, n);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The public key of a PKCS#10 request. */
    private static final class JcaPKCS10 {
        private final PKCS10CertificationRequest req;

        JcaPKCS10(PKCS10CertificationRequest req) {
            this.req = req;
        }

        PublicKey publicKey() throws Exception {
            return new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest(req).setProvider(BC).getPublicKey();
        }
    }
}
