/*
 * The host implements this callback interface to hear signing outcomes: whole-order signing,
 * single files, batches, status mismatches, errors, back navigation and the end of preview. Each
 * event is a separate abstract method, so an implementation must supply all of them.
 */
package com.mitator.signstandardsdk.ui.listener;

import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;

import java.util.List;

/**
 * 签署结果回调，由接入方在 TtdSignEngine.init 时传入
 */
public interface CallBackListener {

    /**
     * 订单文件签署成功
     *
     * @param type        签署的订单状态（10003 合同，10022 风险揭示书，10024 理财师，10027 回访，11001 补充协议）
     * @param state       签署后的订单状态
     * @param resultInfos 已签署的文件
     */
    void signSuccess(int type, int state, List<ResultInfo> resultInfos);

    /**
     * 单个文件签署成功
     */
    void signFileSuccess(FileInfo fileInfo);

    /**
     * 批量签署成功
     */
    void onSignBatchSuccess(String userNo, String orderNo, String[] fileIds);

    /**
     * 订单状态与传入的状态不一致
     */
    void orderStatusNoMatch(int state, List<ResultInfo> resultInfos);

    void onError(int code, String msg);

    void onBack();

    /**
     * 文件预览结束
     */
    void previewEnd();
}
