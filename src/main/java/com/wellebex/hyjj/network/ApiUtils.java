/*
 * Wraps OkGo GET and POST calls so screens get a typed, parsed result through an IResponse
 * callback. Each request checks connectivity, can show one shared progress dialog, and is tagged
 * with the Context. Its reply body is parsed by Gson into the type captured by the IResponse
 * subclass. Replies that report an expired session, and HTTP 401 errors, open the login screen
 * once, guarded by the static relogin flag. Other outcomes go to success or failure and stop any
 * refresh or load-more animation on the given layout, and the reflection helpers flatten an
 * object's fields into a map or into form parameters.
 */
package com.wellebex.hyjj.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.internal.$Gson$Types;
import com.wellebex.hyjj.R;
import com.android.lib.app.AppMain;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.CheckNetWorkUtil;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.CustomerProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUtils {
    /**
     * One dialog is shared by all requests in the process. showProgressDialog creates it and
     * dismissProgressDialog sets it back to null, so overlapping requests share a dialog and the
     * first one to finish closes it for all of them.
     */
    public static CustomerProgressDialog progressDialog;
    /**
     * relogin() sets this and nothing in this class clears it. While it is true, expiry replies
     * fall through to success(), and 401s neither open login nor show the failure toast.
     */
    public static boolean relogin;
    /**
     * relogin() starts this Activity, so it has to be assigned before any session-expiry reply
     * arrives.
     */
    public static Class<?> claLogin;


    /**
     * GET without a refresh layout; it delegates to the full doGet.
     */
    public static <T> void doGet(Context context, String url, Object postData, boolean isShowDialog, IResponse<T> iResponse) {
        doGet(null, context, url, postData, isShowDialog, iResponse);
    }

    /**
     * JSON POST with no refresh layout.
     */
    public static <T> void doPost(Context context, String url, Object postData, boolean isShowDialog, IResponse<T> iResponse) {
        doPost(null, context, url, postData, isShowDialog, false, iResponse);
    }

    /**
     * JSON POST that also finishes the given refresh layout when the reply arrives.
     */
    public static <T> void doPost(SmartRefreshLayout refreshLayout, Context context, String url, Object postData, boolean isShowDialog, IResponse<T> iResponse) {
        doPost(refreshLayout, context, url, postData, isShowDialog, false, iResponse);
    }

    /**
     * POST with no refresh layout that lets the caller choose form fields instead of a JSON body.
     */
    public static <T> void doPost(Context context, String url, Object postData, boolean isShowDialog, boolean isHttpParams, IResponse<T> iResponse) {
        doPost(null, context, url, postData, isShowDialog, isHttpParams, iResponse);
    }

    /**
     * With isHttpParams true, the object is sent as form fields built by getObjectToHttpPm and the
     * custom headers are not attached. Otherwise it is serialized to JSON by Gson and sent with
     * those headers. The method returns at once and results arrive on the StringCallback.
     */
    public static <T> void doPost(SmartRefreshLayout refreshLayout, final Context context, String url, Object postData, final boolean isShowDialog, boolean isHttpParams, final IResponse<T> iResponse) {
        PostRequest postRequest;
        try {
            // 判断网络状态
            if (CheckNetWorkUtil.netWorkIsAvailable(context)){
                if (isShowDialog) {
                    showProgressDialog(context);
                }

                // These headers go only with JSON posts: the JSON content type, the current time
                // in milliseconds, a fixed channel value, and the app's version name.
                HttpHeaders headers = new HttpHeaders();
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("timeStamp", System.currentTimeMillis() + "");
                headers.put("netNo", "wechat");
                headers.put("version", DeviceUtil.getVersionName(AppMain.getApp()));

                if (isHttpParams) {
                    // The cache key joins the URL with the JSON of postData, so different payloads
                    // to the same URL get distinct keys.
                    postRequest = OkGo.<String>post(url)
                            .tag(context)
                            .cacheMode(CacheMode.NO_CACHE)
                            .params(getObjectToHttpPm(postData))
                            .cacheKey(url + GsonSingle.getGson().toJson(postData));
                } else {
                    postRequest = OkGo.<String>post(url)
                            .tag(context)
                            .headers(headers)
                            .cacheMode(CacheMode.NO_CACHE)
                            .upJson(GsonSingle.getGson().toJson(postData))
                            .cacheKey(url + GsonSingle.getGson().toJson(postData));
                }
                // The layout is copied into a final local so the anonymous callback can read it.
                final SmartRefreshLayout finalRefreshLayout = refreshLayout;
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Finishing the refresh has its own try block, so an error from the
                            // layout cannot stop the result from being delivered.
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(true);
                                finalRefreshLayout.finishLoadMore(true);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // The target type comes from the IResponse subclass's type argument;
                            // for example, IResponse<BaseResponse> parses into BaseResponse. A
                            // malformed body throws here and is passed to failure().
                            T data = GsonSingle.getGson().fromJson(response.body(), iResponse.mType);
                            // Session expiry is signalled in the body of a successful HTTP reply,
                            // either by code "5555" or by that exact message text. Both checks
                            // need T to be a BaseResponse subtype, or the cast throws and is
                            // passed to failure() below. When relogin fires, success() is not called.
                            if (((BaseResponse) data).code != null && ((BaseResponse) data).code.equals("5555") && !relogin) {
                                relogin(context);
                            } else if (((BaseResponse) data).message != null && ((BaseResponse) data).message.equals("用户未登录") && !relogin) {
                                relogin(context);
                            } else {
                                iResponse.success(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            iResponse.failure(e);
                        } finally {
                            // The dialog is closed here and again in onFinish. The second call
                            // finds the reference null and does nothing.
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }

                    // A cached reply is handled like onSuccess, except that parse or cast errors
                    // are only logged and failure() is not called.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        try {
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(true);
                                finalRefreshLayout.finishLoadMore(true);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            T data = GsonSingle.getGson().fromJson(response.body(), iResponse.mType);
                            if (((BaseResponse) data).code.equals("5555") && !relogin) {
                                relogin(context);
                            } else if (((BaseResponse) data).message.equals("用户未登录") && !relogin) {
                                relogin(context);
                            } else {
                                iResponse.success(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs as OkGo's final callback. The repeated close is a no-op
                        // because dismissProgressDialog checks for a showing dialog first.
                        super.onFinish();
                        if (isShowDialog) {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The refresh is finished with false so the layout shows a failed load.
                        super.onError(response);
                        try {
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(false);
                                finalRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // A 401 status opens login once, and any other error shows the generic
                            // failure toast unless a relogin has already happened. failure() is
                            // called in both cases, after the login screen has been started.
                            if (response.code() == 401 && !relogin) {
                                relogin(context);
                            } else if (!relogin) {
                                Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                            iResponse.failure(response.getException());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }
                });
            } else {
                // When offline, any refresh animation is stopped as failed and a no-network toast
                // is shown. iResponse is not called, so the caller gets neither success nor
                // failure.
                if (refreshLayout != null){
                    try {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    } catch (Exception e) {
                    }
                }
                ToastUtil.showToast(context, "网络不可用，请检查网络连接");
            }
        } catch (HttpException e) {
            // Only a 404 shows the user a message; any other HttpException code caught here is
            // dropped without notice.
            if (e.code() == 404) {
                Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * GET follows the same flow as the JSON POST but adds no custom headers, and postData is not
     * sent. postData only forms the cache key, so any query parameters must already be part of
     * url.
     */
    public static <T> void doGet(SmartRefreshLayout refreshLayout,final Context context, String url, Object postData, final boolean isShowDialog, final IResponse<T> iResponse) {
        try {
            // 判断网络状态
            if (CheckNetWorkUtil.netWorkIsAvailable(context)){
                if (isShowDialog) {
                    showProgressDialog(context);
                }

                GetRequest getRequest = OkGo.<String>get(url)
                        .tag(context)
                        .cacheMode(CacheMode.NO_CACHE)
                        .cacheKey(url + GsonSingle.getGson().toJson(postData));
                final SmartRefreshLayout finalRefreshLayout = refreshLayout;
                getRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(true);
                                finalRefreshLayout.finishLoadMore(true);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // The session-expiry checks and the cast to BaseResponse work the same
                            // way as in the POST success handler.
                            T data = GsonSingle.getGson().fromJson(response.body(), iResponse.mType);
                            if (((BaseResponse) data).code != null && ((BaseResponse) data).code.equals("5555") && !relogin) {
                                relogin(context);
                            } else if (((BaseResponse) data).message != null && ((BaseResponse) data).message.equals("用户未登录") && !relogin) {
                                relogin(context);
                            } else {
                                iResponse.success(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            iResponse.failure(e);
                        } finally {
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }

                    // A cached GET reply is handled like the POST cached reply: errors are logged
                    // and failure() is not called.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        try {
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(true);
                                finalRefreshLayout.finishLoadMore(true);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            T data = GsonSingle.getGson().fromJson(response.body(), iResponse.mType);
                            if (((BaseResponse) data).code.equals("5555") && !relogin) {
                                relogin(context);
                            } else if (((BaseResponse) data).message.equals("用户未登录") && !relogin) {
                                relogin(context);
                            } else {
                                iResponse.success(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isShowDialog) {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        try {
                            if (finalRefreshLayout != null) {
                                finalRefreshLayout.finishRefresh(false);
                                finalRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // Same 401 and toast rules as the POST error handler; failure()
                            // receives OkGo's exception for the failed call.
                            if (response.code() == 401 && !relogin) {
                                relogin(context);
                            } else if (!relogin) {
                                Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                            iResponse.failure(response.getException());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (isShowDialog) {
                                dismissProgressDialog();
                            }
                        }
                    }
                });
            } else {
                if (refreshLayout != null){
                    try {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    } catch (Exception e) {
                    }
                }
                // As with POST, an offline GET reports nothing to iResponse.
                ToastUtil.showToast(context, "网络不可用，请检查网络连接");
            }
        } catch (HttpException e) {
            if (e.code() == 404) {
                Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 显示进度对话框
     */
    public static void showProgressDialog(Context context) {
        // No dialog is shown for an Activity that is already finishing, since it would have no
        // usable window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog already on screen is reused, so only one appears however many requests ask for
        // it. A missing or dismissed one is replaced by a new dialog bound to this context.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new CustomerProgressDialog(context, true);
            progressDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    public static void dismissProgressDialog() {
        try {
            // The reference is cleared after dismissing. If dismiss throws, it is dropped anyway,
            // so the next show creates a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * The flag is set first so that further expiry replies arriving during the switch do not start
     * login again. The context must be an Activity for the transition cast below.
     */
    private static void relogin(Context context) {
        relogin = true;
        ToastUtil.showShortToast(context, "请重新登录");
        context.startActivity(new Intent(context, claLogin));
        ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom);
    }

    /**
     * 网络请求回调
     */
    public abstract static class IResponse<T> {
        public abstract void success(T response);

        public abstract void failure(Throwable t);

        /**
         * mType is captured at construction from the concrete subclass, so callers must create an
         * anonymous subclass such as new IResponse<BaseResponse>() { ... }. A raw subclass throws
         * "Missing type parameter."
         */
        Type mType = getSuperclassTypeParameter(getClass());

        /**
         * Only the direct superclass is inspected. A class that extends another IResponse subclass
         * without type arguments sees a plain Class there and throws.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize turns the first type argument into Gson's own Type form, ready to pass
            // to fromJson.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    /**
     * 将Object对象里面的属性和值转化成Map对象
     */
    public static Map<String, Object> getObjectToMap(Object obj) {
        // Fields are collected from the class and each superclass, subclass fields first, and
        // static fields are included. If two levels declare the same name, the map keeps the
        // superclass value because it is put later. A null obj throws NullPointerException at
        // getClass.
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> cla = obj.getClass();
        Field[] fs = null;
        List<Field> list = new ArrayList<>();
        while (cla != null) {
            fs = cla.getDeclaredFields();
            list.addAll(Arrays.asList(fs));
            cla = cla.getSuperclass();    //得到父类,然后赋给自己
        }
        //遍历所有属性
        for (Field f : list) {
            // setAccessible lets private fields be read by reflection.
            f.setAccessible(true); // 设置些属性是可以访问的
            String key = f.getName();
            // 得到此属性的值
            Object val = null;
            try {
                // A field that cannot be read keeps val null and is skipped below.
                val = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            //设置值
            if (val != null && !key.contains("shadow$_")) {
                map.put(key, val);//设置键值
            }
        }
        return map;
    }

    /**
     * 将Object对象里面的属性和值转化成HttpParams对象
     */
    public static HttpParams getObjectToHttpPm(Object obj) {
        // The field walk is the same as in getObjectToMap, but the values go into form parameters.
        HttpParams params = new HttpParams();
        Class<?> cla = obj.getClass();
        Field[] fs = null;
        List<Field> list = new ArrayList<>();
        while (cla != null) {
            fs = cla.getDeclaredFields();
            list.addAll(Arrays.asList(fs));
            cla = cla.getSuperclass();    //得到父类,然后赋给自己
        }
        //遍历所有属性
        for (Field f : list) {
            f.setAccessible(true); // 设置些属性是可以访问的
            String key = f.getName();
            // 得到此属性的值
            Object val = null;
            try {
                val = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            //设置值
            if (val != null && !key.contains("shadow$_")) {
                // Each value is sent in its string form; for example, an Integer 3 becomes "3" and
                // a nested object uses its toString().
                params.put(key, val + "");//设置键值
            }
        }
        return params;
    }

}
