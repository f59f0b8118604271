package cn.com.brivotia.mobile.android.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用结果：结果码（服务器的resultcode或本地的IE10xx）和描述。
 */
public class Result {

    private static final Map<String, String> DESCRIPTIONS = new HashMap<String, String>();

    static {
        DESCRIPTIONS.put("000000", "成功");
        DESCRIPTIONS.put("IE1002", "生成证书请求失败");
        DESCRIPTIONS.put("IE1003", "导入证书失败");
        DESCRIPTIONS.put("IE1004", "写入种子失败");
        DESCRIPTIONS.put("IE1005", "证书不存在");
        DESCRIPTIONS.put("IE1007", "签名失败");
        DESCRIPTIONS.put("IE1008", "JSON数据错误");
        DESCRIPTIONS.put("IE1009", "网络请求失败");
        DESCRIPTIONS.put("IE1010", "PIN码错误");
        DESCRIPTIONS.put("IE1012", "修改PIN码失败");
        DESCRIPTIONS.put("IE1013", "参数错误");
        DESCRIPTIONS.put("IE1014", "日期格式错误");
        DESCRIPTIONS.put("IE1015", "文件读写错误");
        DESCRIPTIONS.put("IE1017", "无需更新");
        DESCRIPTIONS.put("IE1019", "初始化失败：网络错误");
        DESCRIPTIONS.put("IE1022", "令牌状态正常");
        DESCRIPTIONS.put("IE1023", "令牌已锁定");
        DESCRIPTIONS.put("IE1024", "令牌已注销");
        DESCRIPTIONS.put("IE1025", "令牌未激活");
        DESCRIPTIONS.put("IE1044", "PIN码校验内部错误");
        DESCRIPTIONS.put("IE1045", "用户已被锁定");
        DESCRIPTIONS.put("IE1046", "OTP为空");
        DESCRIPTIONS.put("IE1047", "不支持的算法");
        DESCRIPTIONS.put("IE1048", "错误的响应数据");
        DESCRIPTIONS.put("IE1049", "用户操作网络错误");
        DESCRIPTIONS.put("IE1051", "印章图片过大");
        DESCRIPTIONS.put("IE1052", "PDF文件过大");
        DESCRIPTIONS.put("IE1055", "证书或令牌功能未开启");
    }

    private String resultID;
    private String resultDesc;

    public Result(String resultID) {
        this(resultID, description(resultID));
    }

    public Result(String resultID, String resultDesc) {
        this.resultID = resultID;
        this.resultDesc = resultDesc;
    }

    public Result(String resultID, Exception e) {
        this(resultID, String.valueOf(e));
    }

    private static String description(String resultID) {
        if (resultID != null && resultID.startsWith("IE10") && resultID.compareTo("IE1026") >= 0
                && resultID.compareTo("IE1043") <= 0) {
            return "网络请求失败";
        }
        String desc = DESCRIPTIONS.get(resultID);
        return desc == null ? "" : desc;
    }

    public String getResultID() {
        return resultID;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        return resultID + ":" + resultDesc;
    }

    /**
     * 异步接口的结果回调。
     */
    public interface ResultListener {
        void handleResult(Result result);
    }
}
