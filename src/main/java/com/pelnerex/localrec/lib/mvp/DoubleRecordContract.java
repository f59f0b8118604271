package com.pelnerex.localrec.lib.mvp;

import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.mvp.BaseView;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract tying the double-record screen's view, presenter and model together; the RESULT_
 * constants are the api keys passed back to the view so it can tell which request finished.
 */
public interface DoubleRecordContract {
    /**
     * Key strings must stay unique within this contract, since the view branches on them to route
     * success and error results.
     */
    String RESULT_PERMISSION = "requestPermission";
    String RESULT_PRODUCT_BASE_RULE = "getProductBaseRule";
    String RESULT_ADD_ORDER = "addOrder";
    String RESULT_CUSTOMER_SERIAL = "getCustomerSerial";
    String RESULT_CHECK_DEVICE = "checkDevice";
    String RESULT_CHECK_LIST = "getCheckList";
    /**
     * Same value as the seat contract's count key, so a view handling both contracts cannot tell
     * them apart by key alone.
     */
    String RESULT_CURRENT_COUNT = "currentCount";
    String RESULT_IS_DZ_MAIN = "isDzMain";
    String RESULT_SELECT_VIDEO_CONFIG = "selectVideoConfig";

    /**
     * @see com.pelnerex.ai.commonlib.api.ApiManager#createRoomNum(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)
     */
    String RESULT_SERVER_RECORD_GET_ROOM_NUM = "serverRecordGetRoomNum";


    /**
     * Every request reports through one success and one error callback, distinguished only by the
     * api key.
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
     * Presenter methods start requests and later answer through View callbacks; the default
     * methods do nothing unless an implementation overrides them.
     */
    interface Presenter {
        /**
         * 请求权限
         *
         * @param path 权限
         */
        void requestPermission(String... path);

        /**
         * 获取产品规则
         */
        void getProductBaseRule(String poolCode, String scenario);

        /**
         * 获取语速
         *
         * @param sentence  语句
         */
        void getSpeechRate(final String sentence);

        /**
         * 创建订单
         *
         * @param map 业务数据
         */
        void addOrder(HashMap<String, Object> map, ArrayList<InterchangeBean> interchangeBeans, String callRetry);

        /**
         * 获取客户编号
         */
        void getCustomerSerial(HashMap<String, String> map);

        /**
         * 设备检测
         */
        void checkDevice(String bizId);

        /**
         * 获取检查列表
         */
        void getCheckList();

        /**
         * 获取当前数量
         */
        void currentCount(String roomId);

        /**
         * Paired with RESULT_IS_DZ_MAIN; in the shown model the request never reaches the network.
         */
        void isDzMain(String bizId);

        /**
         * 设置请求头参数
         */
        void setHeaderParameter(HashMap<String, String> header);

        /**
         * 错误上报
         */
        void failureRecordUpload(String errorType, int callSeat, int callSeatRetry);

        /**
         * 查询视频配置
         */
        default void selectVideoConfig(HashMap<String, String> header) {
        }

        /**
         * 获取服务端录制房间号
         */
        default void serverRecordGetRoomNum() {
        }
    }

    /**
     * Model methods hand parameters and the callback to the network layer; results arrive
     * asynchronously through the callback, not as return values.
     */
    interface Model {
        /**
         * 获取产品规则
         *
         * @param params   参数
         * @param callBack 回调
         *                 {@link ApiManager#getProductBaseRule(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)}
         */
        void getProductBaseRule(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 获取语速
         *
         * @param sentence     参数
         * @param baseCallback 回调
         *                     {@link ApiManager#getSpeechRate(Context context, String sentence, OkHttpUtils.BaseCallback callback)}
         */
        void getSpeechRate(String sentence, OkHttpUtils.BaseCallback baseCallback);

        /**
         * 创建订单
         *
         * @param map          参数
         * @param baseCallback 回调
         *                     {@link ApiManager#addOrder(Context context, String bizInfo, OkHttpUtils.BaseCallback callback)}
         */
        void addOrder(HashMap<String, Object> map, OkHttpUtils.BaseCallback baseCallback);

        /**
         * 获取客户编号
         *
         * @param params   参数
         * @param callBack 回调
         *                 {@link ApiManager#getCustomerSerial(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)}
         */
        void getCustomerSerial(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 设备检测
         *
         * @param params   参数
         * @param callBack 回调
         *                 {@link ApiManager#deviceCheck(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)}
         */
        void checkDevice(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 获取检查列表
         *
         * @param params   参数
         * @param callBack 回调
         *                 {@link ApiManager#getCheckList(Context context, HashMap<String, String> params, OkHttpUtils.BaseCallback callback)}
         */
        void getCheckList(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 获取当前数量
         *
         * @param bizId    参数
         * @param callBack 回调
         *                 {@link ApiManager#getCurrentCount(Context context, String bizId, OkHttpUtils.BaseCallback callback)}
         */
        void getCurrentCount(String bizId, OkHttpUtils.BaseCallback callBack);

        /**
         * Takes a parameter map like the other checks, but the shown implementation ignores it.
         */
        void isDzMain(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack);

        /**
         * 查询视频配置
         *
         * @param param    参数
         * @param callBack 回调
         *                 {@link ApiManager#selectVideoConfig(Context context, HashMap<String, String> param, OkHttpUtils.BaseCallback callback)}
         */
        default void selectVideoConfig(HashMap<String, String> param, OkHttpUtils.BaseCallback callBack) {
        }

        /**
         * 获取服务端录制房间号
         *
         * @param params   参数
         * @param callBack 回调
         */
        default void serverRecordGetRoomNum(HashMap<String, String> params, OkHttpUtils.BaseCallback callBack) {
        }

    }
}
