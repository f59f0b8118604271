// Part of the Tencent face-verify stand-in: the outcome of one verification.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {

    private final boolean success;
    /**
     * orderNo has no getter here, while the SDK class offers getOrderNo.
     */
    private final String orderNo;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.error = error;
    }

    /** The same outcome for the order being verified. */
    public WbFaceVerifyResult forOrder(String orderNo) {
        return new WbFaceVerifyResult(success, orderNo, error);
    }

    public boolean isSuccess() {
        return success;
    }

    /** Why it failed, or null on success. */
    public WbFaceError getError() {
        return error;
    }
}
