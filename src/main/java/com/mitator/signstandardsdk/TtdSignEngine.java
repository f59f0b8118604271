/*
 * Public entry points of the SDK: configuration setters that write straight into Base's static
 * fields, and launch methods that check their arguments, record order data in Base and start a
 * screen. An empty required argument shows a short toast and returns without starting anything.
 * The order, single-file, preview and visit-code flows all open BlankActivity and differ by the
 * integer extra key_sign_type (0 order, 1 single file, 2 bucket preview, 3 order preview, 4 visit
 * code). Batch signing opens OrderFilesSignActivity instead. init fills the app id, environment,
 * listener and PDF viewer URL in Base, which none of the launch methods set.
 */
package com.mitator.signstandardsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.web.OrderFilesSignActivity;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.ToastUtil;

public class TtdSignEngine {

    /**
     * 初始化操作，同步合同签署操作回调结果，在合同签署成功或失败后，可以获取到回调结果做后续的处理
     *
     * @param appid            分配给使用方的appid
     * @param callBackListener 回调监听，该回调监听在任何一个签署业务完成后都会响应
     */
    public static void init(String appid, CallBackListener callBackListener) {
        // Passes false for isDebugMode, so this overload always selects the release environment.
        init(appid, false, callBackListener);
    }

    /**
     * @param appid            分配给使用方的appid
     * @param isDebugMode      是否开启debug模式
     * @param callBackListener 回调监听，该回调监听在任何一个签署业务完成后都会响应
     */
    public static void init(String appid, boolean isDebugMode, CallBackListener callBackListener) {
        Base.APPID = appid;
        Base.environment = isDebugMode ? Base.DEBUG : Base.RELEASE;
        Base.callBackListener = callBackListener;

        // The viewer URL is fetched once here, after environment has been assigned, and kept in
        // Base until init runs again.
        Base.pdfBrowseUrl = DnsFactory.getInstance().getDns().getPdfViewerUrl();
    }

    public static void setSignDatas(String orderId, int status) {
        Base.orderNo = orderId;
        // Status 10001 is rewritten to 10022, and every other value passes through unchanged:
        // setSignDatas("A1", 10001) stores 10022, while setSignDatas("A1", 5) stores 5.
        Base.userOrderStatus = status == 10001 ? 10022 : status;
    }

    /**
     * 设置ui样式
     * 该方法非必须调用
     * 如果想要定制化一些ui样式，则可以自行调用该方法
     */
    public static void setStyle(TtdStyle style) {
        Base.style = style;
    }

    /**
     * 设置签约处警示语
     */
    public static boolean setSignWarningText(String signText) {
        Base.setSignText(signText);
        // Always returns true; the text is stored without a null or empty check.
        return true;
    }

    /**
     * 设置风险确认文本信息
     */
    public static void setRiskSureTxt(String txt){
        Base.setRiskSureTxt(txt);
    }

    /**
     * 设置签署文件面板模板
     */
    public static void setPanelSignModel(PanelSignModel model) {
        Base.setPanelSignModel(model);
    }

    /**
     * 设置是否只预览。true:只预览 false:可签署可预览
     */
    public static void setPreviewOnly(boolean isPreviewOnly) {
        Base.setPreviewOnly(isPreviewOnly);
    }

    /**
     * 设置最小读取时间
     */
    public static void setMinContractBrowsingTime(int minTime) {
        Base.setMinTime(minTime);
    }

    /**
     * 控制是否必须读到最后页，才能开启签署按钮，默认必须读取到底部才可以签署
     */
    public static void setSignWithReadToEnd(boolean isNeedReadToEnd) {
        Base.setNeedRead2End(isNeedReadToEnd);
    }

    /**
     * 设置配置合同文本框的顶部状态
     */
    public static void setPanelOnfiguration(int configuration) {
        Base.setOnfiguration(configuration);
    }

    /**
     * 批量签署的时候，设定是否必须阅读完全部文件才能签署，默认不需要
     */
    public static void setSignBatchWithNeedReadAllFiles(boolean isNeedReadAllFiles) {
        Base.setSignBatchWithNeedReadAllFiles(isNeedReadAllFiles);
    }

    /**
     * 访问文件签署，该方法需要注意，签署成功后，监听到的合同id为null
     */
    public static void signVisitFile(Context context, String visitCode, String userNo) {
        if (TextUtils.isEmpty(visitCode) || TextUtils.isEmpty(userNo)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        Intent intent = new Intent(context, BlankActivity.class);
        // Clears orderNo to null and status to 0 so that a previous order's values do not remain
        // in Base for this flow.
        setSignDatas(null, 0);
        intent.putExtra("param_visit_code", visitCode);
        intent.putExtra("param_user_no", userNo);
        intent.putExtra("key_sign_type", 4);
        context.startActivity(intent);
    }

    /**
     * 合同签署，传入外部参数
     *
     * @param context   activity上下文
     * @param orderNo   合同id
     */
    public static void signOrder(Context context, String orderNo, int status) {
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        setSignDatas(orderNo, status);

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 0);
        context.startActivity(intent);
    }

    /**
     * 金融机构获取合同签署地址，并自动打开合同签署界面
     *
     * @param orderNo          订单id
     * @param financialName    实名名称
     * @param financialIdCardNo 实名证件号码
     */
    public static void signOrderWithFinancial(Context context, String orderNo, String financialName, String financialIdCardNo) {
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(financialName) || TextUtils.isEmpty(financialIdCardNo)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        // Ignores any status from the caller and always records 10024. The real name and ID number
        // are kept in Base alongside it, and the launch uses the same key_sign_type 0 as
        // signOrder.
        setSignDatas(orderNo, 10024);

        Base.financialName = financialName;
        Base.financialIdCardNo = financialIdCardNo;

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 0);
        context.startActivity(intent);
    }

    /**
     * 预览订单文件
     *
     * @param orderNo 合同id，必填
     * @param status  合同状态
     */
    public static void previewOrderFiles(Context context, String orderNo, int status) {
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        setSignDatas(orderNo, status);

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 3);
        context.startActivity(intent);
    }

    /**
     * @param orderNo    合同id
     * @param fileIds    文件列表	子文件id  2层+
     * @param userNo     用户id
     */
    public static void signBatchForInvestor(Context context, String userNo, String orderNo, String... fileIds) {
        // Delegates with null top-level ids, so only the second-level ids are joined.
        signBatchForInvestor(context, userNo, null, orderNo, fileIds);
    }

    /**
     *
     * 批量签署，这里支持顶级和2层文件列表
     *
     * @param topFileIds 文件列表   	顶级文件id  1层
     * @param orderNo    合同id
     * @param fileIds    文件列表	子文件id  2层+
     * @param userNo     用户id
     */
    public static void signBatchForInvestor(Context context, String userNo, String[] topFileIds, String orderNo, String... fileIds) {
        if (TextUtils.isEmpty(userNo)) {
            ToastUtil.showShort(context, "userNo不能为空");
            return;
        }

        // 拼接所有文件id，用逗号间隔
        StringBuilder fileBuilder = new StringBuilder();
        // Top-level ids come first, then child ids, each followed by a comma: top {"a"} and
        // fileIds {"b","c"} build "a,b,c," before trimming.
        if (null != topFileIds && topFileIds.length > 0) {
            for (int i = 0; i < topFileIds.length; i++) {
                fileBuilder.append(topFileIds[i]).append(",");
            }
        }
        if (null != fileIds && fileIds.length > 0) {
            for (int i = 0; i < fileIds.length; i++) {
                fileBuilder.append(fileIds[i]).append(",");
            }
        }

        // Drops the trailing comma only when something was appended, so "a,b,c," becomes "a,b,c"
        // and an empty builder stays empty.
        if (!TextUtils.isEmpty(fileBuilder)) {
            fileBuilder.deleteCharAt(fileBuilder.length() - 1);
        }

        // 这里再判空处理
        if (TextUtils.isEmpty(orderNo) && fileBuilder.length() == 0) {
            ToastUtil.showShort(context, "orderNo和fileIds不能同时为空");
            return;
        }

        // Sets orderNo directly instead of through setSignDatas, so userOrderStatus keeps whatever
        // an earlier call left there.
        Base.orderNo = orderNo;

        Intent intent = new Intent(context, OrderFilesSignActivity.class);
        // Passes the joined string and also both raw arrays, so the screen gets the ids with and
        // without the level split; the top-level array extra is null when called through the
        // shorter overload.
        intent.putExtra("param_file_id", fileBuilder.toString());
        intent.putExtra("param_top_file_id", topFileIds);
        intent.putExtra("param_bottom_file_id", fileIds);
        intent.putExtra("param_user_no", userNo);
        context.startActivity(intent);
    }

    /**
     * 通过文件ID进行单个文件签署，这里仅支持非金融机构的单个文件签署。
     *
     * @param userNo 非金融用户id
     * @param fileId 文件id
     */
    public static void signFileForInvestor(Context context, String fileId, String userNo) {
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(userNo)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        SignFileParam param = new SignFileParam();
        param.setFileId(fileId);
        // Sign type "1" goes with userNo for non-financial users. signFileForFinancial uses "2"
        // with mobile, ID number and name, and leaves userNo unset.
        param.setSignType("1");
        param.setUserNo(userNo);

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 1);
        // SignFileParam travels as an Intent extra, so it must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra("key_sign_param", param);
        context.startActivity(intent);
    }

    /**
     * 通过文件ID进行单个文件签署，这里支持金融机构的单个文件签署。
     *
     * @param fileId       文件id
     * @param mobile       手机号，用于实名信息登录
     * @param idCard       证件号，用于实名信息登录
     * @param realName     真实名称，用于实名信息登录
     */
    public static void signFileForFinancial(Context context, String fileId, String mobile, String idCard, String realName) {
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }

        SignFileParam param = new SignFileParam();
        param.setFileId(fileId);
        param.setSignType("2");
        param.setMobile(mobile);
        param.setIdCard(idCard);
        param.setName(realName);

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 1);
        intent.putExtra("key_sign_param", param);
        context.startActivity(intent);
    }

    /**
     * 通过桶名和Key预览文件
     *
     * @param bucketName        已授权的桶名
     * @param objectKey         文件Key
     * @param previewTitle      【选填】配置预览标题
     * @param confirmButtonTitle 【选填】设置底部确认查看按钮文案
     */
    public static void previewFile(Context context, String bucketName, String objectKey, String previewTitle, String confirmButtonTitle) {
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(objectKey)) {
            ToastUtil.showShort(context, "参数不正确");
            return;
        }
        PreviewFileParam param = new PreviewFileParam();

        param.setBucketName(bucketName);
        param.setObjectKey(objectKey);
        // Each optional title is set only when non-empty; otherwise PreviewFileParam keeps its own
        // value for that field.
        if (!TextUtils.isEmpty(previewTitle)) {
            param.setPreviewTitle(previewTitle);
        }
        if (!TextUtils.isEmpty(confirmButtonTitle)){
            param.setConfirmButtonTitle(confirmButtonTitle);
        }

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtra("key_sign_type", 2);
        intent.putExtra("key_preview_param", param);
        context.startActivity(intent);

    }
}
