package ttdserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the TTD e-signing server (ttd-api-service / ttd-operational-support) that
 * com.mitator.signstandardsdk calls. It holds users (signing password, organisation flag, seals),
 * stored files (served at their url), orders with their sale service agreement, contract, risk
 * disclosures and supplements, single files, batch files and return visits, and records every
 * signature it is sent. An order's state follows
 * its unsigned documents: risk disclosure (investor) 10022, risk disclosure (planner) 10024,
 * contract 10003, supplement 11001, return visit 10027, all done 10005.
 */
public class SignServer extends TtdServer {

    /** token seeds of the SDK's TokenOkhttpClient */
    public static final String TOKEN_KEY_SEED = "YOUR_TOKEN_AES_KEY";
    public static final String TOKEN_IV_SEED = "YOUR_TOKEN_AES_IV";

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> batchFiles = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> visits = new ConcurrentHashMap<>();
    private final List<JSONObject> signatures = new CopyOnWriteArrayList<>();

    public SignServer() {
        super(TOKEN_KEY_SEED, TOKEN_IV_SEED);
    }

    // ---------------------------------------------------------------- stored data

    public void addUser(String userNo, String signPassword, boolean isOrg) {
        JSONObject user = new JSONObject();
        user.put("signPassword", signPassword);
        user.put("isOrg", isOrg);
        users.put(userNo, user);
        // an organisation holds its organisation seal and its legal person's seal, each image a stored
        // file: a plain solid red square
        JSONArray list = new JSONArray();
        for (String sealType : isOrg ? new String[]{"SEAL_TYPE_ORG", "SEAL_TYPE_LEGAL"} : new String[0]) {
            list.add(new JSONObject().fluentPut("sealId", list.size() + 1).fluentPut("sealType", sealType)
                    .fluentPut("sealCode", addObject("seal", userNo + "-" + sealType + ".png", sealImage())).fluentPut("sealState", 1));
        }
        user.put("seals", list);
    }

    private static byte[] sealImage() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /**
     * Stores a file without content and returns its description as the SDK reads it (OssRemoteFile JSON).
     */
    public String addObject(String bucketName, String objectKey) {
        return addObject(bucketName, objectKey, new byte[0]);
    }

    /**
     * Stores a file with its bytes and returns its description as the SDK reads it (OssRemoteFile JSON).
     */
    public String addObject(String bucketName, String objectKey, byte[] content) {
        String url = baseUrl() + "files/" + bucketName + "/" + objectKey;
        objects.put(bucketName + "/" + objectKey, content);
        JSONObject file = new JSONObject();
        file.put("bucketName", bucketName);
        file.put("objectKey", objectKey);
        file.put("url", url);
        return file.toJSONString();
    }

    /**
     * An order of userNo with its sale service agreement (HTML, null for none), an unsigned
     * contract and, for each content, an unsigned risk disclosure whose lines are the given texts.
     */
    public void addOrder(String orderNo, String userNo, String agreement, String[]... riskContents) {
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("userNo", userNo);
        order.put("agreement", agreement);
        order.put("investerType", users.get(userNo).getBooleanValue("isOrg") ? 2 : 1);
        order.put("contract", document("contract", orderNo + ".pdf"));
        JSONArray risks = new JSONArray();
        for (String[] lines : riskContents) {
            JSONObject risk = document("risk", orderNo + "-risk" + risks.size() + ".pdf");
            risk.put("investorState", 0);
            risk.put("plannerState", 0);
            risk.put("isManagerRevealBook", risks.size() == 0 ? 1 : 0);
            JSONArray content = new JSONArray();
            for (String line : lines) {
                content.add(new JSONObject().fluentPut("content", line));
            }
            risk.put("content", content.toJSONString());
            risks.add(risk);
        }
        order.put("risks", risks);
        order.put("supplements", new JSONArray());
        orders.put(orderNo, order);
        updateState(order);
    }

    @Override
    protected byte[] object(String key) {
        return objects.get(key);
    }

    public int getOrderState(String orderNo) {
        return orders.get(orderNo).getIntValue("state");
    }

    /**
     * A single file awaiting the investor's (and the planner's) signature.
     */
    public void addFile(String fileId, String typeName) {
        JSONObject file = new JSONObject();
        file.put("fileId", fileId);
        file.put("typeName", typeName);
        JSONObject stored = JSON.parseObject(addObject("file", fileId + ".pdf"));
        file.put("url", stored.getString("url"));
        file.put("investorState", "0");
        file.put("plannerState", "0");
        files.put(fileId, file);
    }

    /**
     * A file of an order signed in a batch; fileType 1 is a risk disclosure (which also becomes
     * one of the order's risks, so it can be read and confirmed).
     */
    public void addBatchFile(String orderNo, String fileId, String fileName, int fileType) {
        String stored = addObject("batch", fileId + ".pdf");
        JSONObject file = new JSONObject();
        file.put("fileId", fileId);
        file.put("fileName", fileName);
        file.put("fileUrl", stored);
        file.put("fileType", fileType);
        file.put("state", 1);
        file.put("orderNo", orderNo);
        batchFiles.put(fileId, file);
        if (fileType == 1) {
            JSONObject risk = new JSONObject();
            risk.put("materialValue", stored);
            risk.put("investorState", 0);
            orders.get(orderNo).getJSONArray("risks").add(risk);
        }
    }

    public int getBatchFileState(String fileId) {
        return batchFiles.get(fileId).getIntValue("state");
    }

    /**
     * A return visit of userNo with yes / no questions.
     */
    public void addVisit(String visitCode, String userNo, String... questions) {
        JSONObject visit = new JSONObject();
        visit.put("userNo", userNo);
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length; i++) {
            list.add(new JSONObject().fluentPut("questionNo", i + 1).fluentPut("questionTopic", questions[i]));
        }
        visit.put("visitQuestionList", list);
        visits.put(visitCode, visit);
    }

    /**
     * Signatures received, oldest first: {"what": path, "id": order, file or visit, "picture": base64}
     */
    public List<JSONObject> getSignatures() {
        return new ArrayList<>(signatures);
    }

    private JSONObject document(String bucket, String key) {
        JSONObject doc = new JSONObject();
        String stored = addObject(bucket, key);
        doc.put("fileState", 1);
        doc.put("originalValue", stored);
        doc.put("materialValue", stored);
        doc.put("fileUrl", JSON.parseObject(stored).getString("url"));
        doc.put("version", "1");
        return doc;
    }

    /**
     * The signed copy replaces the document's material.
     */
    private void signDocument(JSONObject doc) {
        JSONObject material = JSON.parseObject(doc.getString("originalValue"));
        String signed = addObject(material.getString("bucketName"), "signed/" + material.getString("objectKey"));
        doc.put("materialValue", signed);
        doc.put("fileUrl", JSON.parseObject(signed).getString("url"));
    }

    private void updateState(JSONObject order) {
        int state = 10005;
        for (Object o : order.getJSONArray("risks")) {
            JSONObject risk = (JSONObject) o;
            if (risk.getIntValue("investorState") != 1) {
                state = 10022;
                break;
            }
            if (risk.containsKey("plannerState") && risk.getIntValue("plannerState") != 1) {
                state = 10024;
                break;
            }
        }
        if (state == 10005 && order.getJSONObject("contract").getIntValue("fileState") == 1) {
            state = 10003;
        }
        if (state == 10005) {
            for (Object o : order.getJSONArray("supplements")) {
                if (((JSONObject) o).getIntValue("fileState") == 1) {
                    state = 11001;
                    break;
                }
            }
        }
        order.put("state", state);
    }

    /**
     * The order as the SDK reads it: the user's password is only shown as set or not.
     */
    private JSONObject orderView(JSONObject order) {
        JSONObject view = (JSONObject) order.clone();
        JSONObject user = users.get(order.getString("userNo"));
        view.put("signPassword", user.getString("signPassword") == null ? "" : "******");
        return view;
    }

    private void record(String what, String id, String picture) {
        JSONObject signature = new JSONObject();
        signature.put("what", what);
        signature.put("id", id);
        signature.put("picture", picture);
        signatures.add(signature);
    }

    // ---------------------------------------------------------------- requests

    @Override
    protected synchronized JSONObject answer(String path, Map<String, String> fields, Map<String, byte[]> parts) {
        String service = path.substring(path.indexOf('/') + 1);
        switch (service) {
            case "order/list": {
                JSONObject order = orders.get(String.valueOf(fields.get("orderNo")));
                return ok(null, order == null ? new JSONArray() : Arrays.asList(orderView(order)));
            }
            case "order/get/agreement": {
                JSONObject order = orders.get(String.valueOf(fields.get("orderNo")));
                if (order == null) {
                    return fail(1001, "订单不存在");
                }
                return ok(new JSONObject().fluentPut("saleServiceProtocol", order.getString("agreement")), null);
            }
            case "order/contract/sign":
                return signOrder(fields);
            case "order/manage/sign/risk": {
                JSONObject order = orders.get(String.valueOf(fields.get("orderNo")));
                if (order == null || order.getIntValue("state") != 10024) {
                    return fail(1, "订单状态不正确");
                }
                for (Object o : order.getJSONArray("risks")) {
                    ((JSONObject) o).put("plannerState", 1);
                }
                record(service, order.getString("orderNo"), fields.get("signPictureBase64"));
                updateState(order);
                return ok(orderView(order), null);
            }
            case "sign/service/file/sign":
                return signFile(fields);
            case "sign/service/file/select": {
                JSONObject file = files.get(String.valueOf(fields.get("fileId")));
                return ok(null, file == null ? new JSONArray() : Arrays.asList(file));
            }
            case "order/batch/sign": {
                List<String> ids = Arrays.asList(String.valueOf(fields.get("fileIds")).split(","));
                for (String id : ids) {
                    JSONObject file = batchFiles.get(id);
                    if (file == null || !file.getString("orderNo").equals(fields.get("orderNo"))) {
                        return fail(1001, "文件不存在：" + id);
                    }
                }
                for (String id : ids) {
                    batchFiles.get(id).put("state", 2);
                }
                record(service, fields.get("orderNo"), fields.get("signPicJson"));
                return ok(new JSONObject(), null);
            }
            case "order/batch/state": {
                // A batch is signed in one request, so one with signed and unsigned files did not
                // go through for some of them (2); otherwise there is nothing under way (0).
                JSONArray list = new JSONArray();
                boolean signed = false;
                boolean unsigned = false;
                for (String id : String.valueOf(fields.get("fileIds")).split(",")) {
                    if (batchFiles.containsKey(id)) {
                        list.add(batchFiles.get(id));
                        signed |= batchFiles.get(id).getIntValue("state") == 2;
                        unsigned |= batchFiles.get(id).getIntValue("state") != 2;
                    }
                }
                return ok(new JSONObject().fluentPut("signState", signed && unsigned ? 2 : 0), list);
            }
            case "user/security/sign-password/verifySignPassword": {
                JSONObject user = users.get(String.valueOf(fields.get("userNo")));
                if (user == null || !String.valueOf(user.getString("signPassword")).equals(fields.get("signPassword"))) {
                    return fail(1, "签署密码错误");
                }
                return ok(new JSONObject(), null);
            }
            case "user/userInfo/query": {
                JSONObject user = users.get(String.valueOf(fields.get("userNo")));
                if (user == null) {
                    return fail(1001, "用户不存在");
                }
                JSONObject bean = new JSONObject();
                bean.put("isOrg", user.getBooleanValue("isOrg"));
                bean.put("signPassword", user.getString("signPassword") == null ? "" : "******");
                bean.put("signatureImage", user.getString("signatureImage"));
                return ok(bean, null);
            }
            case "user/seal/query": {
                JSONObject user = users.get(String.valueOf(fields.get("userNo")));
                return ok(null, user == null ? new JSONArray() : user.getJSONArray("seals"));
            }
            case "apkCompatibleBrowse/loadBrowseVersion": {
                // systems before Android 5 (whose WebView is not updated) get the lower viewer
                boolean lower = Integer.parseInt(fields.get("sysVersionInt")) < 21;
                return ok(new JSONObject().fluentPut("browseVersion", baseUrl() + (lower ? "mini-h5/pdfviewerV1" : "mini-h5/pdfviewer") + "/web/viewer.html?file="), null);
            }
            case "file/get": {
                String key = fields.get("bucketName") + "/" + fields.get("objectKey");
                if (!objects.containsKey(key)) {
                    return fail(1001, "资源不存在");
                }
                return ok(new JSONObject().fluentPut("url", baseUrl() + "files/" + key), null);
            }
            case "order/visit/view": {
                JSONObject visit = visits.get(String.valueOf(fields.get("visitCode")));
                if (visit == null || !visit.getString("userNo").equals(fields.get("userNo"))) {
                    return fail(1001, "回访不存在");
                }
                return ok(new JSONObject().fluentPut("visitQuestionList", visit.getJSONArray("visitQuestionList")), null);
            }
            case "order/visit/sure":
                return signVisit(fields);
            default:
                return fail(1001, "资源不存在");
        }
    }

    /**
     * fileType 1 contract, 2 risk disclosure (investor), 3 supplement, 4 risk disclosure (planner
     * without identity); the order must be waiting for that document.
     */
    private JSONObject signOrder(Map<String, String> fields) {
        JSONObject order = orders.get(String.valueOf(fields.get("orderNo")));
        if (order == null) {
            return fail(1001, "订单不存在");
        }
        int fileType = Integer.parseInt(fields.get("fileType"));
        int state = order.getIntValue("state");
        if (fileType == 1 && state == 10003) {
            order.getJSONObject("contract").put("fileState", 2);
            signDocument(order.getJSONObject("contract"));
        } else if ((fileType == 2 && state == 10022) || (fileType == 4 && state == 10024)) {
            for (Object o : order.getJSONArray("risks")) {
                JSONObject risk = (JSONObject) o;
                if (risk.getIntValue(fileType == 2 ? "investorState" : "plannerState") != 1) {
                    risk.put(fileType == 2 ? "investorState" : "plannerState", 1);
                    signDocument(risk);
                    break;
                }
            }
        } else {
            return fail(1, "订单状态不正确");
        }
        record("order/contract/sign", order.getString("orderNo"), fields.get("signPictureBase64"));
        updateState(order);
        return ok(orderView(order), null);
    }

    /**
     * signType "1": the investor (userNo); "2": the planner (name, id card, mobile).
     */
    private JSONObject signFile(Map<String, String> fields) {
        JSONObject file = files.get(String.valueOf(fields.get("fileId")));
        if (file == null) {
            return fail(1001, "文件不存在");
        }
        String stateKey = "2".equals(fields.get("signType")) ? "plannerState" : "investorState";
        if ("1".equals(file.getString(stateKey))) {
            return fail(1, "文件已签署");
        }
        file.put(stateKey, "1");
        record("sign/service/file/sign", file.getString("fileId"), fields.get("signPictureBase64"));
        return ok(file, null);
    }

    /**
     * Every question must be answered with 是 or 否.
     */
    private JSONObject signVisit(Map<String, String> fields) {
        JSONObject visit = visits.get(String.valueOf(fields.get("visitCode")));
        if (visit == null) {
            return fail(1001, "回访不存在");
        }
        JSONArray answers = JSON.parseArray(fields.get("questionAnswersJson"));
        if (answers == null || answers.size() != visit.getJSONArray("visitQuestionList").size()) {
            return fail(1002, "回访问卷未答完");
        }
        visit.put("answers", answers);
        record("order/visit/sure", fields.get("visitCode"), fields.get("signPicJson"));
        JSONObject stored = JSON.parseObject(addObject("visit", fields.get("visitCode") + ".pdf"));
        stored.put("state", 10005);
        return ok(stored, null);
    }
}
