/*
 * Drives PDF signing, sealer registration and update, PDF and sealer downloads, QR random
 * retrieval and PDF verification. Each flow follows one pattern: an IMSPDFAction Begin call builds
 * a request map, IMSSdk.networkInterface posts it to a path under the app name, and decodeFilter
 * processes the reply before a matching Final call turns it into the Result handed to the caller's
 * listener. When a Begin step returns null, or formatSealer returns empty text, the flow stops and
 * reports imsPDFAction.getLatestResult() without touching the network. Signing runs in order: PIN
 * check, digest request, then one of three signing paths chosen by the collaborative and
 * server-PDF flags.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSPDFAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class PDFManager {

    /**
     * Shared by every flow: it builds each request map, interprets each decoded reply, and holds
     * the latest result, which is read right after a local step fails to explain why.
     */
    private IMSPDFAction imsPDFAction;

    /**
     * Signs the formatted sealer text before it is uploaded, both for registration and for update.
     */
    private SignManager signManager;

    /**
     * Both helpers are built from the given context, but signPDF builds its CertManager from
     * IMSSdk.mContext instead.
     */
    public PDFManager(Context context) {
        imsPDFAction = new IMSPDFAction(context);
        signManager = new SignManager(context);
    }

    /**
     * Runs only after signPDF's PIN check succeeds. digestBegin turns the seal placement, file
     * hash and reason into a request, the server pre-processes it, and the decoded reply is passed
     * to doSignPDF together with the same user name, PIN and random.
     */
    private void doPDFDigest(final String userName, final String pin, final int sealerType, final String random, final String fileHash, final int pageNumber, final Rect sealerRegion, final String signReason, final Result.ResultListener resultListener) {
        //PDF摘要计算
        Map<String, String> dataMap = imsPDFAction.digestBegin(userName, random, sealerType, fileHash, pageNumber, sealerRegion, signReason);
        // A null map means digestBegin failed locally, so no request is sent and the listener gets
        // that failure.
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }
        String pdfDataUrl = "/pdf/getPdfData";
        // Only collaborative server-PDF mode uses /pdf/initPdfData. Non-collaborative signing and
        // collaborative client-side signing both keep /pdf/getPdfData.
        if (imsPDFAction.isCollaborative() && imsPDFAction.isServerPDFMode()) {
            pdfDataUrl = "/pdf/initPdfData";
        }

        //签章数据预处理
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(pdfDataUrl), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                // A transport failure is wrapped as IE1035 with the network error code as its
                // description, the same code every later signing request uses.
                Result result = new Result(
                        "IE1035", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject pdfPreData = decodeFilter(data);

                // The decoded pre-processing reply becomes signPreResult in doSignPDF, and its
                // content is not checked here.
                doSignPDF(userName, pin, random, pdfPreData, resultListener);
            }
        });
    }

    /**
     * Final leg of the collaborative client-side path. After /user/getSignedValNew has answered,
     * collaborateSignBegin combines those returned parameters with the PIN and random, the request
     * goes to /pdf/getPdfUrl, and signFinal produces the caller's result.
     */
    private void doPDFcollaborateSign(final String userName, final String pin, final String random, final JSONObject signParams, final Result.ResultListener resultListener) {
        //签章数据预处理
        Map<String, String> dataMap = imsPDFAction.collaborateSignBegin(userName, pin, random, signParams);
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/pdf/getPdfUrl"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1035", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject pdfSignResult = decodeFilter(data);

                // Whatever signFinal returns, success or failure, goes to the listener unchanged.
                resultListener.handleResult(imsPDFAction.signFinal(pdfSignResult));
            }
        });
    }

    /**
     * Shared by registeSealer and updateSealer. The request map is built the same way in both
     * cases, and isAlter only selects the endpoint. The listener gets uploadSealerFinal's result,
     * or IE1032 on a transport failure.
     */
    private void doSealerUpload(final String userName, String pemSealer, final String signValue, final int sealerType, final String companyName, boolean isAlter, final Result.ResultListener resultListener) {
        Map<String, String> dataMap = imsPDFAction.uploadSealerBegin(userName, pemSealer, signValue, sealerType, companyName);
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }
        // For example, updateSealer passes true and posts to /stamper/cert/update, while
        // registeSealer passes false and posts to /stamper/cert/register.
        String url_suffix = isAlter ? "/stamper/cert/update" : "/stamper/cert/register";
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(url_suffix), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1032", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "签章上传失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject registResult = decodeFilter(data);

                resultListener.handleResult(imsPDFAction.uploadSealerFinal(registResult));
            }
        });
    }

    /**
     * Picks one of three signing paths from two flags on imsPDFAction. Collaborative with server
     * PDF mode posts signServerBegin to /pdf/getXTPdfUrl. Collaborative without it posts
     * collaborateSignPre to /user/getSignedValNew and then continues in doPDFcollaborateSign.
     * Non-collaborative posts signBegin to /pdf/getPdfUrl. Every path ends in signFinal.
     */
    private void doSignPDF(String userName, String pin, String random, JSONObject signPreResult, final Result.ResultListener resultListener) {
        if (imsPDFAction.isCollaborative()) {
            if (imsPDFAction.isServerPDFMode()) {
                // The PIN and random go into this server-side request, unlike collaborateSignPre,
                // which receives neither.
                Map<String, String> dataMap = imsPDFAction.signServerBegin(userName, pin, random, signPreResult);
                if (dataMap == null) {
                    Result result = imsPDFAction.getLatestResult();
                    resultListener.handleResult(result);
                    return;
                }

                IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/pdf/getXTPdfUrl"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
                    @Override
                    public void onFailed(String errorCode) {
                        Result result = new Result(
                                "IE1035", errorCode);
                        resultListener.handleResult(result);
                        IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:".concat(errorCode));
                    }

                    @Override
                    public void onSucceed(JSONObject data) {
                        JSONObject pdfSignResult = decodeFilter(data);

                        resultListener.handleResult(imsPDFAction.signFinal(pdfSignResult));
                    }
                });
            } else {
                //签章数据预处理
                Map<String, String> dataMap = imsPDFAction.collaborateSignPre(userName, signPreResult);
                // collaborateSignPre takes only the user name and pre-result, so the PIN and
                // random are carried forward for the later collaborateSignBegin call.
                if (dataMap == null) {
                    Result result = imsPDFAction.getLatestResult();
                    resultListener.handleResult(result);
                    return;
                }

                IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
                    @Override
                    public void onSucceed(JSONObject data) {
                        JSONObject link = decodeFilter(data);

                        // The decoded reply becomes signParams for a second request, so this path
                        // makes two server round trips after the digest before signFinal runs.
                        doPDFcollaborateSign(userName, pin, random, link, resultListener);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        Result result = new Result(
                                "IE1035", errorCode);
                        resultListener.handleResult(result);
                        IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:".concat(errorCode));
                    }
                });
            }
        } else {
            // The non-collaborative path signs in one request, with the PIN and random built into
            // the map by signBegin.
            Map<String, String> dataMap = imsPDFAction.signBegin(userName, pin, random, signPreResult);
            if (dataMap == null) {
                Result result = imsPDFAction.getLatestResult();
                resultListener.handleResult(result);
                return;
            }

            //PDF签章
            IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/pdf/getPdfUrl"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
                @Override
                public void onFailed(String errorCode) {
                    Result result = new Result(
                            "IE1035", errorCode);
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "PDF签章失败:".concat(errorCode));
                }

                @Override
                public void onSucceed(JSONObject data) {
                    JSONObject pdfSignResult = decodeFilter(data);

                    resultListener.handleResult(imsPDFAction.signFinal(pdfSignResult));
                }
            });
        }
    }

    /**
     * 下载PDF文件
     *
     * @param userName
     * @param fileID
     * @param resultListener
     */
    public void downloadPDF(String userName, String fileID, final Result.ResultListener resultListener) {
        //获取下载PDF连接
        Map<String, String> dataMap = imsPDFAction.fileURLBegin(userName, fileID);
        // fileURLBegin prepares the request from the user name and file ID, and a null map ends
        // the call with the action's latest result.
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // fileURLFinal interprets the decoded reply, and a transport failure reports IE1034.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/stamper/sign/pdf/plain/download"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1034", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "PDF下载失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject pdfDownResult = decodeFilter(data);

                resultListener.handleResult(imsPDFAction.fileURLFinal(pdfDownResult));
            }
        });
    }

    /**
     * 下载已注册的签章
     *
     * @param userName       用户名
     * @param sealerType     签章类型
     * @param resultListener 结果回调
     */
    public void downloadSealer(String userName, int sealerType, final Result.ResultListener resultListener) {
        //下载已注册的签章数据
        Map<String, String> dataMap = imsPDFAction.registedSealerURLBegin(userName, sealerType);
        // registedSealerURLBegin builds the request from the user name and sealer type, so each
        // type is fetched separately.
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // registedSealerURLFinal interprets the decoded reply, and a transport failure reports
        // IE1033.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/stamper/stamper/get"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1033", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "签章下载失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject sealerDownResult = decodeFilter(data);

                resultListener.handleResult(imsPDFAction.registedSealerURLFinal(sealerDownResult));
            }
        });
    }

    /**
     * 上传PDF文件至二维码平台
     *
     * @param pdfFile        pdf文件
     * @param resultListener 回调
     */
    public void randomFromFile(String loginName, File pdfFile, final Result.ResultListener resultListener) {
        //上传获取二维码随机数
        Map<String, String> dataMap = imsPDFAction.randomFromFileBegin(loginName, pdfFile);
        // The file itself is packed into the request by randomFromFileBegin, and a null map means
        // that packing failed locally.
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }
        // The reply from the QR image endpoint goes to randomFromFileFinal, and a transport
        // failure reports IE1031.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/stamper/qrcode/image/get/base64"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1031", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "上传本地文件失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject randomRes = decodeFilter(data);

                resultListener.handleResult(imsPDFAction.randomFromFileFinal(randomRes));
            }
        });
    }

    /**
     * 获取PDF签章二维码中附带的随机数
     *
     * @param randomQR 二维码
     * @return 解析出来的随机数
     */
    public String randomFromQR(String randomQR) {
        // Synchronous and local: it sends no network request and returns imsPDFAction's value
        // directly.
        return imsPDFAction.randomFromQR(randomQR);
    }

    /**
     * 注册电子签章
     *
     * @param userName       用户名
     * @param pin            用户密码
     * @param pemSealer      签章文件
     * @param sealerType     签章类型
     * @param companyName    单位名称
     * @param resultListener 注册结果回调
     */
    public void registeSealer(final String userName, final String pin, File pemSealer, final int sealerType, final String companyName, final Result.ResultListener resultListener) {
        //注册签章，plain = formatSealer(pemSealer)
        final String sealerPlain = imsPDFAction.formatSealer(pemSealer);
        // The formatted plain text is both the data that gets signed and the sealer that gets
        // uploaded. A null or empty value stops the flow with the action's latest result.
        if (TextUtils.isEmpty(sealerPlain)) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // The sealer text's bytes, in the platform default charset, are signed with sign type 0.
        signManager.sign(userName, pin, sealerPlain.getBytes(), 0, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                // On result ID 000000 the signature is read from the result description and
                // uploaded as a new registration. Any other result is passed on unchanged and
                // logged.
                if (TextUtils.equals("000000", result.getResultID())) {
                    String signValue = result.getResultDesc();

                    doSealerUpload(userName, sealerPlain, signValue, sealerType, companyName, false, resultListener);
                } else {
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "签章注册失败:".concat(result.toString()));
                }
            }
        });
    }

    /**
     * PDF文件签章
     *
     * @param userName       用户名
     * @param pin            用户密码
     * @param sealerType     用户签章类型（电子签名，电子印章）
     * @param random         随机数
     * @param fileHash       PDF文件摘要
     * @param pageNumber     盖章的页数
     * @param sealerRegion   印章位置
     * @param signReason     签章原因
     * @param resultListener 签章结果回调
     */
    public void signPDF(final String userName, final String pin, final int sealerType, final String random, final String fileHash, final int pageNumber, final Rect sealerRegion, final String signReason, final Result.ResultListener resultListener) {
        //验证证书密码
        CertManager certManager = new CertManager(IMSSdk.mContext);
        // PIN verification gates the whole signing chain. Only a 000000 result starts the digest
        // step.
        certManager.verifyPIN(userName, pin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (TextUtils.equals("000000", result.getResultID())) {
                    doPDFDigest(userName, pin, sealerType, random, fileHash, pageNumber, sealerRegion, signReason, resultListener);
                } else {
                    // A failed PIN check goes straight to the listener without the error log
                    // written by the other failure branches.
                    resultListener.handleResult(result);
                }
            }
        });
    }

    /**
     * 更新电子签章
     *
     * @param userName       用户名
     * @param pin            用户密码
     * @param pemSealer      签章文件
     * @param sealerType     签章类型
     * @param companyName    单位名称
     * @param resultListener 更新结果回调
     */
    public void updateSealer(final String userName, final String pin, File pemSealer, final int sealerType, final String companyName, final Result.ResultListener resultListener) {
        //更新签章，plain = formatSealer(pemSealer)
        final String sealerPlain = imsPDFAction.formatSealer(pemSealer);
        // Same preparation as registeSealer: empty formatted text stops the update before any
        // signing happens.
        if (TextUtils.isEmpty(sealerPlain)) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        signManager.sign(userName, pin, sealerPlain.getBytes(), 0, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                // Identical to registration except the upload is sent as an update (isAlter true),
                // and failures are logged as update failures.
                if (TextUtils.equals("000000", result.getResultID())) {
                    String signValue = result.getResultDesc();

                    doSealerUpload(userName, sealerPlain, signValue, sealerType, companyName, true, resultListener);
                } else {
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "签章更新失败:".concat(result.toString()));
                }
            }
        });
    }

    /**
     * PDF验签
     *
     * @param loginName      用户名
     * @param pdfFile        待验签的PDF文件
     * @param resultListener 验签结果回调
     */
    public void verifyPDFFile(String loginName, File pdfFile, final Result.ResultListener resultListener) {
        //PDF验签
        Map<String, String> dataMap = imsPDFAction.verifyPDFBegin(loginName, pdfFile);
        // verifyPDFBegin packs the file for server-side verification, and a null map ends the call
        // with the latest result.
        if (dataMap == null) {
            Result result = imsPDFAction.getLatestResult();
            resultListener.handleResult(result);
            return;
        }

        // verifyPDFFinal interprets the decoded reply, and a transport failure reports IE1035, the
        // same code signing uses.
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/sign/pdfSignedVerifyContent"), dataMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onFailed(String errorCode) {
                Result result = new Result(
                        "IE1035", errorCode);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "PDF验签失败:".concat(errorCode));
            }

            @Override
            public void onSucceed(JSONObject data) {
                JSONObject verifyResult = decodeFilter(data);

                resultListener.handleResult(imsPDFAction.verifyPDFFinal(verifyResult));
            }
        });
    }
}
