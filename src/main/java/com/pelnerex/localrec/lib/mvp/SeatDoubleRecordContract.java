package com.pelnerex.localrec.lib.mvp;

import com.pelnerex.ai.commonlib.mvp.BaseView;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contract for the seat side of double recording; its keys are reported back through View the same
 * way as in the customer-side contract.
 */
public interface SeatDoubleRecordContract {
    String RESULT_PERMISSION = "requestPermission";
    String RESULT_RESERVATION = "reservation";
    String RESULT_CURRENT_COUNT = "currentCount";
    /**
     * The key value is spelled "inComingAccess", so a comparison must use the constant rather than
     * the method name incomingAccess.
     */
    String RESULT_INCOMINGACCESS = "inComingAccess";
    String RESULT_QUERY_ROLE = "queryRole";

    /**
     * Success and failure for every request arrive here, told apart only by the RESULT_ key.
     */
    interface View extends BaseView {
        /**
         * 请求成功的回调
         *
         * @param api    API名
         * @param entity response转换的实体类
         */
        void onAPISuccessResult(String api, Object entity);


        /**
         * 请求失败的回调
         *
         * @param api            API名
         * @param responseString 失败参数
         */
        void onAPIErrorResult(String api, String responseString);
    }


    /**
     * Presenter for the seat flow; unlike the customer-side contract, selectVideoConfig has no
     * default here and must be implemented.
     */
    interface Presenter {
        /**
         * 请求权限
         *
         * @param path 权限
         */
        void requestPermission(String... path);

        /**
         * 预约校验进入房间
         */
        void reserveVerifyEnterRoom(String roomId, String reservationId);

        /**
         * 获取当前数量
         */
        void currentCount(String roomId);

        /**
         * 接入请求
         */
        void incomingAccess(String bizId, String roomId);


        /**
         * 查询视频配置
         */
        void selectVideoConfig(HashMap<String, String> params);

        /**
         * 查询角色
         */
        void queryRole(String type, String userId, String key);
    }


    /**
     * Model operations pass parameters and the callback to the network layer and return nothing;
     * results come back only through the callback.
     */
    interface Model {


        void getIncomingAccess(HashMap<String, String> map, OkHttpUtils.BaseCallback baseCallback);

        /**
         * @param bizId    参数
         * @param callBack 回调
         *                 {@link ApiManager#getCurrentCount(Context context, String bizId, OkHttpUtils.BaseCallback callback)}
         */
        void getCurrentCount(String bizId, OkHttpUtils.BaseCallback callBack);

        /**
         * @param params   参数
         * @param callBack 回调
         *                 {@link ApiManager#reserveVerifyEnterRoom(Context context, String roomId, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)}
         */
        void getReserveVerifyEnterRoom(String roomId, HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);


        /**
         * Takes a Map, not a HashMap like the other methods, so any Map implementation can be
         * passed.
         */
        void queryRole(String type, String userId, Map<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 查询视频配置
         *
         * @param param    参数
         * @param callBack 回调
         *                 {@link ApiManager#selectVideoConfig(Context context, HashMap<String, String> param, OkHttpUtils.BaseCallback callback)}
         */
        default void selectVideoConfig(HashMap<String, String> param, OkHttpUtils.BaseCallback callBack) {
        }

    }


}
