/*
 * Runs an in-memory HTTP server on a free loopback port, where one handler sends each request by
 * path prefix to the back-end or upload-platform dispatcher and turns any thrown exception into a
 * 500 reply. Both sides need a sign-in first: the issued token must come back in a header (X-Token
 * together with X-Merchant-Code, or tokenId) before other calls are answered. One counter numbers
 * orders, tokens, tasks and file ids, and one file map is shared by TTS output, merged uploads,
 * syntheses and multipart uploads waiting for an AI check. Uploads follow create, then chunks,
 * then merge, after which synthesis can join stored files by id.
 */
package com.pelnerex.stub.recserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.pelnerex.stub.server.Multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

/**
 * Stand-in for the two servers the recording SDK talks to, on 127.0.0.1 (a free port):
 * <ul>
 * <li>the double-recording back end under {@code /api/gw/} (the base URL the host passes to
 * {@code DoubleRecordConfig.initBaseInfo}): merchant sign-in (RSA signature checked against the
 * merchant's registered public key), products with their base rule and process, orders, business
 * serial numbers, device check and check list, concurrency, TTS synthesis (a tone whose length
 * follows the text), files by id, AI checks (speech recognition hears no words: the stand-in
 * transcribes none), quality status, check results and logs, the merchant's remote video;</li>
 * <li>the media upload platform under {@code /ability/} (the address passed to
 * {@code DoubleRecordConfig.setAVServiceInfo}): app sign-in (md5 signature with the app secret),
 * chunked upload tasks (missing chunks, chunk size check, merge with md5 check) and synthesis of
 * the uploaded streams into one file.</li>
 * </ul>
 * Everything is kept in memory and answered from what was sent and stored.
 */
public class RecordServer {

    private final Gson gson = new Gson();
    private HttpServer server;
    private final AtomicInteger seq = new AtomicInteger(1000);

    // back end
    private final Map<String, String> merchantKeys = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> productRules = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> processes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final List<String> customerSerials = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> qualities = new ConcurrentHashMap<>();
    private final List<JsonObject> checkResults = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, BiFunction<Map<String, String>, byte[], JsonObject>> aiServices = new ConcurrentHashMap<>();
    private volatile String checkList = "[]";

    // media upload platform
    private final Map<String, String[]> apps = new ConcurrentHashMap<>();
    private final Map<String, String> avTokens = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> syntheses = new ConcurrentHashMap<>();

    private static class Task {
        String id;
        String serialNumber;
        String fileName;
        long size;
        long chunkSize;
        String md5;
        final Map<Integer, byte[]> chunks = new ConcurrentHashMap<>();

        int count() {
            return (int) Math.max(1, (size + chunkSize - 1) / chunkSize);
        }
    }

    public RecordServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        return this;
    }

    public String getRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Base URL of the back end, as a host passes it to initBaseInfo.
     */
    public String getBaseUrl() {
        return getRoot() + "api/gw/";
    }

    /**
     * Address of the media upload platform, as a host passes it to setAVServiceInfo.
     */
    public String getAbilityUrl() {
        return getRoot() + "ability/";
    }

    // ---------------------------------------------------------------- data a test loads

    public void addMerchant(String merchantCode, String publicKeyBase64) {
        merchantKeys.put(merchantCode, publicKeyBase64);
    }

    public void addApp(String appId, String appSecret, String sysCode) {
        apps.put(appId, new String[]{appSecret, sysCode});
    }

    public void putProduct(String productCode, String baseRuleJson, String processJson) {
        productRules.put(productCode, JsonParser.parseString(baseRuleJson).getAsJsonObject());
        processes.put(productCode, JsonParser.parseString(processJson).getAsJsonObject());
    }

    public void setCheckList(String checkListJson) {
        checkList = checkListJson;
    }

    /**
     * Answers an AI service of the ocr api (by atomServiceBid) from the request's parameters and
     * its uploaded data[file]: the recognition screens (selfai) register theirs here.
     */
    public void aiService(String atomServiceBid, BiFunction<Map<String, String>, byte[], JsonObject> answer) {
        aiServices.put(atomServiceBid, answer);
    }

    // ---------------------------------------------------------------- what a test reads back

    public JsonObject getOrder(String orderSerialNumber) {
        return orders.get(orderSerialNumber);
    }

    public List<String> getCustomerSerials() {
        return new ArrayList<>(customerSerials);
    }

    public JsonObject getQuality(String customerSerialNumber) {
        return qualities.get(customerSerialNumber);
    }

    public List<JsonObject> getCheckResults() {
        return new ArrayList<>(checkResults);
    }

    public JsonObject getSynthesis(String serialNumber) {
        return syntheses.get(serialNumber);
    }

    public byte[] getFile(String fileId) {
        return files.get(fileId);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/gw/")) {
                backEnd(ex, path.substring("/api/gw/".length()), body);
            } else if (path.startsWith("/ability/")) {
                ability(ex, path.substring("/ability/".length()), body);
            } else if (path.endsWith(".mp4")) {
                send(ex, 200, "video/mp4", new byte[256 * 1024]);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void backEnd(HttpExchange ex, String path, byte[] body) throws Exception {
        if (path.equals("dataEx/merchant/checkBase/checkUpNet")) {
            json(ex, ok(null));
            return;
        }
        if (!path.startsWith("dataEx/sdk/")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String api = path.substring("dataEx/sdk/".length());
        if (api.startsWith("file/")) {
            byte[] file = files.get(api.substring("file/".length()));
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
            return;
        }
        String merchant = header(ex, "X-Merchant-Code");
        if (api.equals("token")) {
            json(ex, signIn(ex, merchant, new String(body, StandardCharsets.UTF_8)));
            return;
        }
        if (!merchantKeys.containsKey(merchant)) {
            json(ex, fail(403, "商户不存在"));
            return;
        }
        String token = header(ex, "X-Token");
        if (token == null || !merchant.equals(tokens.get(token))) {
            json(ex, fail(401, "token无效"));
            return;
        }
        Map<String, String> params = params(ex, body);
        switch (api) {
            case "productBaseRule": {
                JsonObject rule = productRules.get(params.get("productCode"));
                json(ex, rule == null ? fail(400, "产品不存在") : ok(rule));
                break;
            }
            case "v3ProcessJson": {
                JsonObject process = processes.get(params.get("productCode"));
                json(ex, process == null ? fail(400, "流程不存在") : ok(process));
                break;
            }
            case "addOrderV3": {
                JsonObject order = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String productCode = order.has("productCode") ? order.get("productCode").getAsString() : null;
                if (productCode == null || !productRules.containsKey(productCode)) {
                    json(ex, fail(400, "产品不存在"));
                    break;
                }
                String orderSerialNumber = "ORD" + seq.incrementAndGet();
                order.addProperty("orderSerialNumber", orderSerialNumber);
                orders.put(orderSerialNumber, order);
                JsonObject data = new JsonObject();
                data.addProperty("orderSerialNumber", orderSerialNumber);
                json(ex, ok(data));
                break;
            }
            case "customerSerial": {
                String serial = "CS" + System.currentTimeMillis() + seq.incrementAndGet();
                customerSerials.add(serial);
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("data", serial);
                json(ex, result);
                break;
            }
            case "workTimeAndIsYc": {
                // this stand-in's merchants have no remote agents (the video-call side is the RTC stand-in)
                JsonObject data = new JsonObject();
                data.addProperty("isYc", false);
                data.addProperty("isWorkTime", false);
                data.addProperty("msg", "未开通远程视频");
                json(ex, ok(data));
                break;
            }
            case "checkDevice": {
                JsonObject check = new JsonObject();
                // the stand-in knows no unsupported model: a request that names its model passes
                boolean supported = params.get("device") != null;
                check.addProperty("deviceResult", supported ? 1 : 0);
                check.addProperty("systemVersionResult", 1);
                check.addProperty("message", supported ? "设备检测通过" : "设备型号不支持");
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("data", check.toString());
                json(ex, result);
                break;
            }
            case "checkList":
                json(ex, ok(JsonParser.parseString(checkList)));
                break;
            case "currentCount": {
                JsonObject data = new JsonObject();
                data.addProperty("currentCount", orders.size());
                data.addProperty("concurrency", 10);
                json(ex, ok(data));
                break;
            }
            case "ttsPost": {
                String text = params.get("data[text]");
                if (text == null || text.trim().isEmpty()) {
                    json(ex, fail(400, "文本不能为空"));
                    break;
                }
                int sampleRate = "2".equals(params.get("data[sampleRate]")) ? 8000 : 16000;
                int millis = Math.min(10000, 150 * text.length());
                String fileId = "F" + seq.incrementAndGet();
                files.put(fileId, tone(sampleRate, millis));
                JsonObject data = new JsonObject();
                data.addProperty("fileId", fileId);
                data.addProperty("duration", millis);
                json(ex, ok(data));
                break;
            }
            case "ocr":
                json(ex, ai(params));
                break;
            case "qualityCompositeStatus": {
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("data", qualities.containsKey(params.get("customerSerialNumber")) ? "1" : "0");
                json(ex, result);
                break;
            }
            case "updateQualityV3": {
                String serial = params.get("customerSerialNumber");
                if (serial == null || !customerSerials.contains(serial)) {
                    json(ex, fail(400, "业务流水号不存在"));
                    break;
                }
                qualities.put(serial, gson.toJsonTree(params).getAsJsonObject());
                json(ex, ok(null));
                break;
            }
            case "saveCheckResult":
                checkResults.add(gson.toJsonTree(params).getAsJsonObject());
                json(ex, ok(null));
                break;
            case "linkedId": {
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("success", true);
                result.addProperty("data", "LINK" + seq.incrementAndGet());
                json(ex, result);
                break;
            }
            case "putLinkedLog":
            case "logReport":
            case "addBaseInfo":
                json(ex, ok(null));
                break;
            case "serverTime": {
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("data", System.currentTimeMillis());
                json(ex, result);
                break;
            }
            default:
                send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Sign-in: the body is signed with the merchant's private key (SHA256withRSA over the body
     * followed by merchantCode, nonce and timestamp joined as key=value&amp;...).
     */
    private JsonObject signIn(HttpExchange ex, String merchant, String body) throws Exception {
        String publicKey = merchant == null ? null : merchantKeys.get(merchant);
        if (publicKey == null) {
            return fail(403, "商户不存在");
        }
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("merchantCode", merchant);
        signed.put("nonce", header(ex, "X-Nonce"));
        signed.put("timestamp", header(ex, "X-Timestamp"));
        StringBuilder text = new StringBuilder(body);
        String sep = "";
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = "&";
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(text.toString().trim().getBytes(StandardCharsets.UTF_8));
        String signature = header(ex, "X-Signature");
        if (signature == null || !verifier.verify(Base64.getDecoder().decode(signature))) {
            return fail(403, "签名校验失败");
        }
        String token = "T" + seq.incrementAndGet() + Long.toHexString(System.nanoTime());
        tokens.put(token, merchant);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("expiredAt", String.valueOf(System.currentTimeMillis() + 2 * 3600 * 1000L));
        return ok(data);
    }

    /**
     * AI checks by atom service: a registered answer first; 1003 speech recognition (no words
     * heard: the stand-in transcribes none); others pass.
     */
    private JsonObject ai(Map<String, String> params) {
        BiFunction<Map<String, String>, byte[], JsonObject> answer = aiServices.get(params.get("atomServiceBid"));
        if (answer != null) {
            return answer.apply(params, files.remove("upload:data[file]"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        if ("1003".equals(params.get("atomServiceBid"))) {
            files.remove("upload:data[file]");
            data.addProperty("asrText", "");
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- media upload platform

    private void ability(HttpExchange ex, String api, byte[] body) throws Exception {
        if (api.startsWith("file/") && !api.equals("file/create") && !api.equals("file/chunk") && !api.equals("file/merge")) {
            byte[] file = files.get(api.substring("file/".length()));
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
            return;
        }
        if (api.equals("auth/token")) {
            json(ex, avSignIn(jsonMap(body)));
            return;
        }
        String token = header(ex, "tokenId");
        if (token == null || !avTokens.containsKey(token)) {
            json(ex, avFail(10002, "token无效"));
            return;
        }
        switch (api) {
            case "file/create": {
                Map<String, String> p = jsonMap(body);
                Task task = null;
                for (Task t : tasks.values()) {
                    if (t.md5.equals(p.get("fileMd5")) && t.size == Long.parseLong(p.get("fileSize"))
                            && t.serialNumber.equals(p.get("serialNumber"))) {
                        task = t;
                    }
                }
                if (task == null) {
                    task = new Task();
                    task.id = "TASK" + seq.incrementAndGet();
                    task.serialNumber = p.get("serialNumber");
                    task.fileName = p.get("fileName");
                    task.size = Long.parseLong(p.get("fileSize"));
                    task.chunkSize = Long.parseLong(p.get("chunkSize"));
                    task.md5 = p.get("fileMd5");
                    tasks.put(task.id, task);
                }
                JsonArray missing = new JsonArray();
                for (int i = 0; i < task.count(); i++) {
                    if (!task.chunks.containsKey(i)) {
                        missing.add(i);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("taskId", task.id);
                data.addProperty("uploadStatus", missing.size() == 0 ? "1" : "0");
                data.add("chunks", missing);
                json(ex, avOk(data));
                break;
            }
            case "file/chunk": {
                Map<String, byte[]> parts = Multipart.parse(header(ex, "Content-Type"), body);
                Task task = tasks.get(text(parts.get("taskId")));
                if (task == null) {
                    json(ex, avFail(10003, "任务不存在"));
                    break;
                }
                int chunk = Integer.parseInt(text(parts.get("chunk")));
                byte[] data = parts.get("file");
                long expected = chunk < task.count() - 1 ? task.chunkSize : task.size - task.chunkSize * (task.count() - 1);
                if (data == null || chunk < 0 || chunk >= task.count() || data.length != expected) {
                    json(ex, avFail(10004, "分片大小不符"));
                    break;
                }
                task.chunks.put(chunk, data);
                json(ex, avOk(null));
                break;
            }
            case "file/merge": {
                Task task = tasks.get(jsonMap(body).get("taskId"));
                if (task == null) {
                    json(ex, avFail(10003, "任务不存在"));
                    break;
                }
                if (task.chunks.size() < task.count()) {
                    json(ex, avFail(10003, "分片不完整"));
                    break;
                }
                ByteArrayOutputStream merged = new ByteArrayOutputStream();
                for (int i = 0; i < task.count(); i++) {
                    merged.write(task.chunks.get(i));
                }
                byte[] bytes = merged.toByteArray();
                if (!md5(bytes).equals(task.md5)) {
                    json(ex, avFail(10005, "文件校验失败"));
                    break;
                }
                String fileId = "AV" + seq.incrementAndGet();
                files.put(fileId, bytes);
                tasks.remove(task.id);
                JsonObject data = new JsonObject();
                data.addProperty("fileId", fileId);
                data.addProperty("fileName", task.fileName);
                data.addProperty("fileUrl", getAbilityUrl() + "file/" + fileId);
                data.addProperty("filePath", getAbilityUrl() + "file/" + fileId);
                json(ex, avOk(data));
                break;
            }
            case "media/synthesis": {
                Map<String, String> p = jsonMap(body);
                byte[] video = files.get(String.valueOf(p.get("videoFileId")));
                if (video == null) {
                    json(ex, avFail(10006, "视频文件不存在"));
                    break;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (String key : new String[]{"videoFileId", "screenFileId", "audioFileId", "ttsFileId"}) {
                    byte[] part = files.get(String.valueOf(p.get(key)));
                    if (part != null) {
                        out.write(part);
                    }
                }
                String fileId = "SYN" + seq.incrementAndGet();
                files.put(fileId, out.toByteArray());
                JsonObject data = gson.toJsonTree(p).getAsJsonObject();
                data.addProperty("fileId", fileId);
                data.addProperty("fileUrl", getAbilityUrl() + "file/" + fileId);
                syntheses.put(p.get("serialNumber"), data);
                json(ex, avOk(data));
                break;
            }
            default:
                send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private JsonObject avSignIn(Map<String, String> p) {
        String[] app = apps.get(p.get("appId"));
        if (app == null || !app[1].equals(p.get("sysCode"))) {
            return avFail(10001, "应用不存在");
        }
        TreeMap<String, String> signed = new TreeMap<>(p);
        signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
        text.append("&key=").append(app[0]);
        if (!md5(text.toString().getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"))) {
            return avFail(10001, "签名错误");
        }
        String token = "AVT" + seq.incrementAndGet();
        avTokens.put(token, p.get("appId"));
        JsonObject data = new JsonObject();
        data.addProperty("tokenId", token);
        data.addProperty("expireTime", System.currentTimeMillis() + 3600 * 1000L);
        return avOk(data);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("success", true);
        o.addProperty("message", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject avOk(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private JsonObject avFail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /**
     * Query, form, JSON object or multipart fields as strings; an uploaded file is kept under
     * "upload:&lt;field&gt;" until the AI check reads it.
     */
    private Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            map.putAll(form(query));
        }
        String type = header(ex, "Content-Type");
        if (type == null || body.length == 0) {
            return map;
        }
        if (type.startsWith("multipart/")) {
            for (Map.Entry<String, byte[]> e : Multipart.parse(header(ex, "Content-Type"), body).entrySet()) {
                if (e.getKey().startsWith("file:")) {
                    files.put("upload:" + e.getKey().substring(5), e.getValue());
                } else {
                    map.put(e.getKey(), text(e.getValue()));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            map.putAll(form(new String(body, StandardCharsets.UTF_8)));
        } else {
            map.putAll(jsonMap(body));
        }
        return map;
    }

    private Map<String, String> jsonMap(byte[] body) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return map;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    private static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A 440 Hz tone as 16-bit mono WAV.
     */
    static byte[] tone(int sampleRate, int millis) {
        int samples = sampleRate * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLen);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, sampleRate);
        writeInt(out, sampleRate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataLen);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (3000 * Math.sin(2 * Math.PI * 440 * i / sampleRate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }
}
