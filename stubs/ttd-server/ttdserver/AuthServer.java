package ttdserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TTD identity-verification server that com.mitator.authentication calls. It
 * holds people (name, ID or other document number, bank card, mobile) and the card photos it
 * knows; it checks the four elements against a stored person, compares a liveness upload (or, for
 * other documents, the face picture) with the person named, and "reads" a card photo by finding
 * the stored photo with the same bytes.
 */
public class AuthServer extends TtdServer {

    /** token seeds of the SDK's Cache.KEY / Cache.IV */
    public static final String TOKEN_KEY_SEED = "REPLACE_WITH_KEY";
    public static final String TOKEN_IV_SEED = "REPLACE_WITH__IV";

    private final Map<String, JSONObject> people = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> idCardPhotos = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> bankCardPhotos = new ConcurrentHashMap<>();

    public AuthServer() {
        super(TOKEN_KEY_SEED, TOKEN_IV_SEED);
    }

    public void addPerson(String name, String idCard, String bankCardNo, String mobile) {
        JSONObject person = new JSONObject();
        person.put("name", name);
        person.put("idCard", idCard);
        person.put("bankNo", bankCardNo);
        person.put("mobile", mobile);
        people.put(idCard, person);
    }

    /**
     * A photo of the person's ID card (front) that ocrIdCard will recognise.
     */
    public void addIdCardPhoto(String idCard, byte[] photo) {
        JSONObject person = people.get(idCard);
        JSONObject result = new JSONObject();
        result.put("name", person.getString("name"));
        result.put("idCard", idCard);
        result.put("sex", (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        result.put("birthday", idCard.substring(6, 14));
        idCardPhotos.put(digest(photo), result);
    }

    /**
     * A photo of the person's bank card that ocrBankCard will recognise.
     */
    public void addBankCardPhoto(String idCard, String bankName, byte[] photo) {
        JSONObject result = new JSONObject();
        result.put("bankCardNo", people.get(idCard).getString("bankNo"));
        result.put("bankName", bankName);
        result.put("cardType", "借记卡");
        bankCardPhotos.put(digest(photo), result);
    }

    @Override
    protected JSONObject answer(String path, Map<String, String> fields, Map<String, byte[]> files) {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "token":
                return ok(new JSONObject().fluentPut("token", UUID.randomUUID().toString()), null);
            case "nameIDCardBankMobileVerification":
                return ok(fourElements(fields), null);
            case "foreignFourFactorAuth": {
                JSONObject person = people.get(String.valueOf(fields.get("userDocumentNo")));
                if (person == null || !person.getString("name").equals(fields.get("userName")) || fields.get("userImage") == null || fields.get("userImage").isEmpty()) {
                    return fail(1, "证件信息不一致");
                }
                return ok(new JSONObject(), null);
            }
            case "livenessIdnumberVerification":
                return ok(faceCompare(fields, files.get("protobufFile")), null);
            case "ocrIdCard": {
                JSONObject result = idCardPhotos.get(digest(files.get("idCardFile")));
                return result == null ? fail(1, "未识别到身份证") : ok(result, null);
            }
            case "ocrBankCard": {
                JSONObject result = bankCardPhotos.get(digest(files.get("bankCardFile")));
                return result == null ? fail(1, "未识别到银行卡") : ok(result, null);
            }
            default:
                return fail(1001, "资源不存在");
        }
    }

    /**
     * result "1" when name, ID number, bank card and mobile all belong to one stored person.
     */
    private JSONObject fourElements(Map<String, String> fields) {
        JSONObject person = people.get(String.valueOf(fields.get("idCard")));
        JSONObject result = new JSONObject();
        String mismatch = null;
        if (person == null) {
            mismatch = "证件号";
        } else {
            for (String key : new String[]{"name", "bankNo", "mobile"}) {
                if (!person.getString(key).equals(fields.get(key))) {
                    mismatch = key.equals("name") ? "姓名" : key.equals("bankNo") ? "银行卡号" : "手机号";
                    break;
                }
            }
        }
        result.put("result", mismatch == null ? "1" : "2");
        result.put("description", mismatch == null ? "四要素一致" : mismatch + "不一致");
        return result;
    }

    /**
     * The liveness data must not be empty (check_result); the name must go with the ID number
     * (id_name_result); a stored person has a photo to compare with (photo_result).
     */
    private JSONObject faceCompare(Map<String, String> fields, byte[] liveness) {
        JSONObject person = people.get(String.valueOf(fields.get("idCard")));
        boolean nameMatches = person != null && person.getString("name").equals(fields.get("name"));
        JSONObject data = new JSONObject();
        data.put("check_result", liveness != null && liveness.length > 0 ? 1 : 0);
        data.put("id_name_result", nameMatches ? 1 : 0);
        data.put("photo_result", person != null ? 1 : 0);
        data.put("liveness_encrypt_data_id", UUID.randomUUID().toString());
        JSONObject result = new JSONObject();
        result.put("code", "0000");
        result.put("msg", "成功");
        result.put("request_id", UUID.randomUUID().toString());
        result.put("data", data);
        return result;
    }

    private static String digest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            return new String(java.util.Base64.getEncoder().encode(hash), StandardCharsets.US_ASCII);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
