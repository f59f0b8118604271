/*
 * Starts the ID card and bank card capture screens and turns their raw results into a coded
 * callback. Each idCertification overload hands IdcardActivity an adapter that maps its success
 * flag to ID_CERT_SUCCESS with "ok" or ID_CERT_ERROR with "error", and passes the card info
 * through in both cases. The bankCardCertification overloads do the same for BankCardActivity, but
 * judge success by whether the entity is non-null. A null callback is accepted, and the result is
 * then dropped. The shorter overloads pass null for the path that the longer ones take.
 */
package com.pelnerex.ai.selfai.util;

import android.content.Context;

import com.pelnerex.ai.selfai.activity.BankCardActivity;
import com.pelnerex.ai.selfai.activity.IdcardActivity;
import com.pelnerex.ai.selfai.entity.BankCardEntity;
import com.pelnerex.ai.selfai.entity.IDAndBankCardInfo;

public class IdCardManagerUtil {


    /**
     * 调起识别界面
     *
     * @param context  当前上下文
     * @param isFront  是否识别正面，true为正面
     * @param callback 成功与失败回调
     */
    public static void idCertification(Context context, boolean isFront, final IDCardInfoCallback callback) {
        // No card path is given here; otherwise this matches the overloads below, so a change to
        // the result mapping must be made in all three adapters.
        IdcardActivity.startIdCardActivity(context, null, isFront, new IdcardActivity.IDCardInfoCallback() {
            @Override
            public void call(boolean isSuccess, IDAndBankCardInfo info) {
                // The info object reaches the caller even on failure, so a receiver of
                // ID_CERT_ERROR should not assume it is null or complete.
                if (isSuccess) {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_SUCCESS, "ok", info);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_ERROR, "error", info);
                    }
                }
            }
        });
    }

    /**
     * 调起识别界面
     *
     * @param context      当前上下文
     * @param isFront      是否识别正面，true为正面
     * @param callback     成功与失败回调
     */
    public static void idCertification(Context context, String backCardPath, boolean isFront, final IDCardInfoCallback callback) {
        IdcardActivity.startIdCardActivity(context, backCardPath, isFront, new IdcardActivity.IDCardInfoCallback() {
            @Override
            public void call(boolean isSuccess, IDAndBankCardInfo info) {
                if (isSuccess) {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_SUCCESS, "ok", info);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_ERROR, "error", info);
                    }
                }
            }
        });
    }

    /**
     * 调起识别界面
     *
     * @param context 当前上下文
     * @param isFront 是否识别正面，true为正面
     * @param callback 成功与失败回调
     */
    public static void idCertification(Context context, String backCardPath, boolean isHorizontal,boolean isFront,final IDCardInfoCallback callback) {
        // isHorizontal is only passed through to IdcardActivity; the result mapping is the same as
        // in the other two overloads.
        IdcardActivity.startIdCardActivity(context, backCardPath,isHorizontal, isFront, new IdcardActivity.IDCardInfoCallback() {
            @Override
            public void call(boolean isSuccess, IDAndBankCardInfo info) {
                if (isSuccess) {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_SUCCESS, "ok", info);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(IDCardInfoCallback.ID_CERT_ERROR, "error", info);
                    }
                }
            }
        });
    }

    /**
     * Codes are plain ints: 1000 for a successful recognition and 1001 otherwise, paired with the
     * message "ok" or "error" by the adapters above.
     */
    public interface IDCardInfoCallback {

        int ID_CERT_SUCCESS = 1000;

        int ID_CERT_ERROR = 1001;

        void onResult(int code, String message, IDAndBankCardInfo info);
    }


    /**
     * Uses the same two values as IDCardInfoCallback, so a code alone does not tell which kind of
     * card produced it; only the interface type does.
     */
    public interface BankCardInfoCallback {

        int ID_CERT_SUCCESS = 1000;

        int ID_CERT_ERROR = 1001;

        void onResult(int code, String message, BankCardEntity info);
    }


    /**
     * 调起识别界面
     *
     * @param context 当前上下文
     */
    public static void bankCardCertification(Context context, final BankCardInfoCallback callback) {
        // Passes null as the card path, like the shortest idCertification overload.
        BankCardActivity.enterBankCardActivity(context, null, new BankCardActivity.BankCardCallback() {
            @Override
            public void callBack(BankCardEntity entity) {
                if (null != callback) {
                    // BankCardActivity reports only an entity, so a null entity is the sole
                    // failure signal, and the error branch therefore always hands the caller null.
                    if (null != entity) {
                        callback.onResult(BankCardInfoCallback.ID_CERT_SUCCESS, "OK", entity);
                    } else {
                        callback.onResult(BankCardInfoCallback.ID_CERT_ERROR, "error", entity);
                    }
                }
            }
        });
    }

    /**
     * 调起识别界面
     *
     * @param context 当前上下文
     */
    public static void bankCardCertification(Context context, String backCardPath, final BankCardInfoCallback callback) {
        BankCardActivity.enterBankCardActivity(context, backCardPath, new BankCardActivity.BankCardCallback() {
            @Override
            public void callBack(BankCardEntity entity) {
                if (null != callback) {
                    if (null != entity) {
                        callback.onResult(BankCardInfoCallback.ID_CERT_SUCCESS, "OK", entity);
                    } else {
                        callback.onResult(BankCardInfoCallback.ID_CERT_ERROR, "error", entity);
                    }
                }
            }
        });
    }
}
