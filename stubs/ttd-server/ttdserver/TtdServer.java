package ttdserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared part of the stand-ins for the TTD signing and authentication servers: an HTTP server on
 * 127.0.0.1 that keeps its state in memory and speaks the SDKs' envelope.
 * <ul>
 * <li>GET ttd-api-service/get/token: header appid = AES(token key seed, token iv seed, appId); a
 * registered app gets a new access_token.</li>
 * <li>GET files/&lt;bucket&gt;/&lt;key&gt;: the bytes of a stored object, 404 for an unknown one.</li>
 * <li>Form posts: headers accesstoken, appid = AES(key(token), iv(token), appId), cm = md5 of the
 * JSON; the form holds one field body = AES(key(token), iv(appId), JSON of the fields).</li>
 * <li>Multipart posts: plain parts, headers accesstoken and appid as above.</li>
 * <li>Every answer is {"code","msg","data":{"bean","list"}}, AES(key(token), iv(appId)).</li>
 * </ul>
 * AES/CBC/PKCS5Padding in Base64; key = MD5 of the seed, iv = the seed's UTF-8 bytes cut or
 * zero-padded to 16 (the derivation of the SDKs' AESUtils).
 */
abstract class TtdServer {

    private final String tokenKeySeed;
    private final String tokenIvSeed;
    private HttpServer server;

    protected final Set<String> apps = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    TtdServer(String tokenKeySeed, String tokenIvSeed) {
        this.tokenKeySeed = tokenKeySeed;
        this.tokenIvSeed = tokenIvSeed;
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port) and returns the base URL ending in '/'.
     */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addApp(String appId) {
        apps.add(appId);
    }

    /**
     * Answers one request of a registered app.
     *
     * @param fields form fields or plain multipart parts
     * @param files  multipart file parts
     */
    protected abstract JSONObject answer(String path, Map<String, String> fields, Map<String, byte[]> files);

    /**
     * The bytes stored under bucket/key, or null for none.
     */
    protected byte[] object(String key) {
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("ttd-api-service/get/token")) {
                issueToken(exchange);
                return;
            }
            if (path.startsWith("files/")) {
                sendObject(exchange, object(path.substring(6)));
                return;
            }
            String token = header(exchange, "accesstoken");
            String appId = decrypt(token, token, header(exchange, "appid"));
            if (appId == null || !appId.equals(tokens.get(token))) {
                reply(exchange, token, appId == null ? "" : appId, fail(-1, "token错误"));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String contentType = header(exchange, "Content-Type");
            if (contentType.startsWith("multipart/form-data")) {
                readMultipart(contentType, body, fields, files);
            } else {
                String plain = decrypt(token, appId, form(new String(body, StandardCharsets.UTF_8)).get("body"));
                if (plain == null || !md5Hex(plain).equals(header(exchange, "cm"))) {
                    reply(exchange, token, appId, fail(1002, "非法的请求参数"));
                    return;
                }
                JSONObject json = JSON.parseObject(plain);
                for (String key : json.keySet()) {
                    fields.put(key, json.getString(key));
                }
            }
            reply(exchange, token, appId, answer(path, fields, files));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void issueToken(HttpExchange exchange) throws IOException {
        String appId = decryptWith(tokenKeySeed, tokenIvSeed, header(exchange, "appid"));
        JSONObject result;
        if (appId == null || !apps.contains(appId)) {
            result = fail(1003, "服务端未授权");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, appId);
            JSONObject bean = new JSONObject();
            bean.put("access_token", token);
            result = ok(bean, null);
        }
        send(exchange, encryptWith(tokenKeySeed, tokenIvSeed, result.toJSONString()));
    }

    private void reply(HttpExchange exchange, String token, String appId, JSONObject result) throws IOException {
        send(exchange, encryptWith(token, appId, result.toJSONString()));
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendObject(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject ok(Object bean, List<?> list) {
        JSONObject data = new JSONObject();
        data.put("bean", bean);
        data.put("list", list);
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("msg", "成功");
        result.put("data", data);
        return result;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /**
     * Parts with a filename go to files, the others to fields.
     */
    private static void readMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        return at < 0 ? null : headers.substring(at + marker.length(), headers.indexOf('"', at + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String keySeed, String ivSeed) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(keySeed.getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf(ivSeed.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String encryptWith(String keySeed, String ivSeed, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, keySeed, ivSeed).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * null when the text is missing or does not decrypt with these seeds
     */
    private static String decryptWith(String keySeed, String ivSeed, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, keySeed, ivSeed).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String keySeed, String ivSeed, String text) {
        return text == null ? null : decryptWith(keySeed, ivSeed, text);
    }
}
