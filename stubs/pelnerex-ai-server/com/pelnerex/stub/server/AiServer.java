/*
 * Stand-in for the AI server that com.pelnerex.ai.sdk.msaiserversdk.MsAiServiceManager talks to
 * (app init, ID-card and bank-card OCR, face against live face, face against ID card), on
 * 127.0.0.1. Apps are registered with their key and secret and get an RSA key pair; the app keeps
 * the public key. Requests carry an AES key encrypted with that public key (header parameterKey),
 * the AES-encrypted parameters (para) signed with the secret, and AES-encrypted pictures (AES-GCM,
 * a random 12-byte IV before each ciphertext); replies carry their AES key encrypted with the
 * private key (resultKey) and the encrypted result. What the pictures show is read with the engine
 * stand-ins' rules (CardPrint, FaceRule). Everything is kept in memory.
 */
package com.pelnerex.stub.server;

import com.pelnerex.stub.engine.CardPrint;
import com.pelnerex.stub.engine.FaceRule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class AiServer {

    /** A share of the picture below which a skin blob is not taken for a face. */
    private static final float MIN_FACE_SHARE = 0.01f;
    /** Faces at least this alike are the same person. */
    public static final double SAME_PERSON = 0.8;

    private static final class App {
        final String secret;
        final KeyPair keys;

        App(String secret, KeyPair keys) {
            this.secret = secret;
            this.keys = keys;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    /** token -> app key */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** what each recognition call answered, in order: path and code */
    public final List<String> answered = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Registers an app and returns its public key (Base64 X.509), which the app is configured with.
     */
    public String registerApp(String appKey, String appSecret) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        App app = new App(appSecret, generator.generateKeyPair());
        apps.put(appKey, app);
        return Base64.getEncoder().encodeToString(app.keys.getPublic().getEncoded());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/aiconsole/userApp/init")) {
                reply = init(exchange, body);
            } else {
                reply = recognise(exchange, path, body);
                answered.add(path + " " + reply.optInt("code"));
            }
        } catch (Exception e) {
            reply = answer(500, "服务异常: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject init(HttpExchange exchange, byte[] body) throws Exception {
        String form = new String(body, StandardCharsets.UTF_8);
        String appKey = exchange.getRequestHeaders().getFirst("uniqueID");
        App app = appKey == null ? null : apps.get(appKey);
        if (app == null || !form.startsWith("para=")) {
            return answer(401, "应用未注册");
        }
        String aesKey = rsaOpen(app, exchange.getRequestHeaders().getFirst("parameterKey"));
        JSONObject para = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(form.substring(5))), StandardCharsets.UTF_8));
        String problem = checkPara(appKey, app, para);
        if (problem != null) {
            return answer(401, problem);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, appKey);
        return answer(200, "success").put("data", new JSONObject().put("token", token));
    }

    private JSONObject recognise(HttpExchange exchange, String path, byte[] body) throws Exception {
        Map<String, byte[]> parts = Multipart.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String appKey = token == null ? null : tokens.get(token);
        if (appKey == null || !parts.containsKey("para")) {
            return answer(401, "token无效");
        }
        App app = apps.get(appKey);
        String aesKey = rsaOpen(app, exchange.getRequestHeaders().getFirst("parameterKey"));
        JSONObject para = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(new String(parts.get("para"), StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        String problem = checkPara(appKey, app, para);
        if (problem != null) {
            return answer(401, problem);
        }
        JSONObject result;
        if (path.endsWith("/apiocr/idcard") || path.endsWith("/apiocr/bankcard")) {
            BufferedImage card = picture(aesKey, parts.get("fileData"));
            Map<String, String> fields = card == null ? null : CardPrint.read(argb(card), card.getWidth(), card.getHeight(), 0, 0, card.getWidth(), card.getHeight());
            String needed = path.endsWith("/bankcard") ? "cardNum" : "F".equals(para.optString("fileCategory")) ? "idNumber" : "issue_org";
            if (fields == null || !fields.containsKey(needed)) {
                return answer(4001, "未识别到证件");
            }
            result = new JSONObject(fields);
            result.put("text_check_result", "NORMAL");
            if ("idNumber".equals(needed)) {
                result.put("face_check_result", faces(card).isEmpty() ? "FAILED" : "NORMAL");
            }
        } else if (path.endsWith("/aiface/facecplive") || path.endsWith("/aiface/facecpidcard")) {
            BufferedImage live = picture(aesKey, parts.get("live_file"));
            boolean withIdCard = path.endsWith("/facecpidcard");
            BufferedImage other = picture(aesKey, parts.get(withIdCard ? "idcard_file" : "face_file"));
            List<int[]> liveFace = live == null ? Collections.emptyList() : faces(live);
            List<int[]> otherFace = other == null ? Collections.emptyList() : faces(other);
            if (liveFace.isEmpty() || otherFace.isEmpty()) {
                return answer(4002, "未检测到人脸");
            }
            String a = FaceRule.token(argb(live), live.getWidth(), live.getHeight(), rect(liveFace.get(0)));
            String b = FaceRule.token(argb(other), other.getWidth(), other.getHeight(), rect(otherFace.get(0)));
            double score = FaceRule.similarity(a, b);
            result = new JSONObject().put("result", score >= SAME_PERSON).put("resultScore", score);
            if (withIdCard && "1".equals(para.optString("face"))) {
                int[] box = otherFace.get(0);
                BufferedImage face = other.getSubimage(box[0], box[1], box[2] - box[0], box[3] - box[1]);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(face, "jpg", jpeg);
                result.put("facePic", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
            }
        } else {
            return answer(404, "无此接口");
        }
        String replyKey = randomKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, app.keys.getPrivate());
        JSONObject data = new JSONObject()
                .put("resultKey", Base64.getEncoder().encodeToString(rsa.doFinal(replyKey.getBytes(StandardCharsets.UTF_8))))
                .put("result", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, replyKey, result.toString().getBytes(StandardCharsets.UTF_8))));
        return answer(200, "success").put("data", data);
    }

    /** null when the parameters are the app's and correctly signed, else what is wrong. */
    private static String checkPara(String appKey, App app, JSONObject para) throws Exception {
        if (!appKey.equals(para.optString("appKey")) || !app.secret.equals(para.optString("appSecret"))) {
            return "appKey或appSecret错误";
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (java.util.Iterator<String> keys = para.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                sorted.put(key, para.getString(key));
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        content.append(app.secret);
        StringBuilder sign = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", x));
        }
        return sign.toString().equals(para.optString("sign")) ? null : "签名错误";
    }

    private static List<int[]> faces(BufferedImage image) {
        List<int[]> boxes = new ArrayList<>();
        for (android.graphics.Rect r : FaceRule.faces(argb(image), image.getWidth(), image.getHeight(), MIN_FACE_SHARE)) {
            boxes.add(new int[]{r.left, r.top, r.right, r.bottom});
        }
        return boxes;
    }

    private static android.graphics.Rect rect(int[] box) {
        return new android.graphics.Rect(box[0], box[1], box[2], box[3]);
    }

    private BufferedImage picture(String aesKey, byte[] encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        return ImageIO.read(new ByteArrayInputStream(aes(Cipher.DECRYPT_MODE, aesKey, encrypted)));
    }

    private static int[] argb(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    private static String rsaOpen(App app, String sealed) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, app.keys.getPrivate());
        return new String(rsa.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec secret = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (mode == Cipher.DECRYPT_MODE) {
            cipher.init(mode, secret, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        }
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        cipher.init(mode, secret, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    private static String randomKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static JSONObject answer(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
