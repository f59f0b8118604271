/*
 * Sends POST requests through OkGo and turns each response into a typed object for an IResponse
 * callback, handling a shared loading dialog, an optional pull-to-refresh layout and a forced
 * return to a login screen. Every doPost overload ends in the seven-argument version, which
 * serializes the request object either as a JSON body or, by reflection, as form fields. Bodies
 * are parsed by Gson into the type IResponse captured, then checked for a login-expired signal
 * before success() runs. The dialog, the login screen class and the relogin flag are static and
 * shared by all requests.
 */
package com.android.lib.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.lib.R;
import com.android.lib.network.response.BaseResponse;
import com.android.lib.utils.ToastUtil;
import com.android.lib.widget.CustomerProgressDialog;
import com.google.gson.internal.$Gson$Types;
import com.wellebex.hyjj.network.GsonSingle;
import com.wellebex.hyjj.utils.CheckNetWorkUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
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
     * Must be assigned before any relogin can happen, since relogin() builds its Intent from this
     * class.
     */
    public static Class<?> claLogin = null;//跳转登录界面
    /**
     * Set to true by the first relogin() and not reset anywhere in this class; while true, later
     * '5555' or not-logged-in responses reach success() instead of redirecting, and a 401 only
     * reaches failure().
     */
    public static boolean relogin = false;
    /**
     * One dialog shared by every request: a concurrent second request reuses it, and whichever
     * request finishes first dismisses it for all.
     */
    public static CustomerProgressDialog progressDialog;//加载动画

    public static <T> void doPost(Context context, final String url, Object t, boolean
            isShowDialog, final IResponse<T> res) {
        doPost(null, context, url, t, isShowDialog, false, res);
    }

    public static <T> void doPost(SmartRefreshLayout srl, Context context, final String url, Object
            t, boolean isShowDialog, final IResponse<T> res) {
        doPost(srl, context, url, t, isShowDialog, false, res);
    }

    public static <T> void doPost(Context context, final String url, Object t, boolean
            isShowDialog, boolean isFormUp, final IResponse<T> res) {
        doPost(null, context, url, t, isShowDialog, isFormUp, res);
    }

    public static <T> void doPost(final SmartRefreshLayout srl, final Context context, final String url, Object t,
                                  final boolean isShowDialog, boolean isFormUp, final IResponse<T> callback) {

        // Without a network the layout is finished and a toast shown, but execution continues, so
        // the request is still built and sent and OkGo's error or cache callbacks follow.
        if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
            if (srl != null) {
                try {
                    srl.finishRefresh(false);
                    srl.finishLoadMore(false);
                } catch (Exception e) {
                }
            }
            Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

        if (isShowDialog) {
            showProgressDialog(context);
        }

        // Both branches key the cache as url plus the object's JSON, e.g. {"page":1} posted to a
        // url ending in query/queryTradePlan is keyed as that url followed by {"page":1};
        // REQUEST_FAILED_READ_CACHE can then answer a failed request from that entry.
        PostRequest<String> ps;
        // Form mode sends each non-null field as a string parameter via getObjectToHttpPm;
        // otherwise the whole object goes as one JSON body.
        if (isFormUp) {
            ps = OkGo.<String>post(url)
                    .tag(context)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .params(getObjectToHttpPm(t))
                    .cacheKey(url + GsonSingle.getGson().toJson(t));
        } else {
            ps = OkGo.<String>post(url)
                    .tag(context)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .upJson(GsonSingle
                            .getGson().toJson(t)).cacheKey(url + GsonSingle.getGson().toJson(t));
        }

        ps.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (srl != null) {
                        srl.finishRefresh(true);
                        srl.finishLoadMore(true);
                    }
                } catch (Exception e) {
                }
                try {

                    // callback.mType is the T captured by IResponse's constructor, so Gson builds
                    // the full generic type, keeping element types of lists inside the response.
                    T o = GsonSingle.getGson().fromJson(response.body(), callback.mType);
                    // T must extend BaseResponse. Otherwise the cast throws, the exception is
                    // printed and passed to failure(). Code "5555" or the not-logged-in
                    // message starts a relogin instead of calling success.
                    if ("5555".equals(((BaseResponse) o).code) && !relogin) {
                        relogin(context);
                    } else if ("用户未登录".equals(((BaseResponse) o).message) && !relogin) {
                        relogin(context);
                    } else {
                        callback.success(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown inside success() itself is also caught here and reported
                    // to failure(), so one callback can receive both calls.
                    callback.failure(e);
                } finally {
                    if (isShowDialog) {
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onCacheSuccess(final Response<String> response) {
                try {
                    if (srl != null) {
                        srl.finishRefresh(true);
                        srl.finishLoadMore(true);
                    }
                } catch (Exception e) {
                }
                try {
                    // Same parsing and relogin checks as onSuccess, but an exception here is only
                    // printed; failure() is not called for cached data.
                    T o = GsonSingle.getGson().fromJson(response.body(), callback.mType);

                    if ("5555".equals(((BaseResponse) o).code) && !relogin) {
                        relogin(context);
                    } else if ("用户未登录".equals(((BaseResponse) o).message) && !relogin) {
                        relogin(context);
                    } else {
                        callback.success(o);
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
            public void onError(Response<String> err) {
                super.onError(err);
                try {
                    if (srl != null) {
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                } catch (Exception e) {
                }
                try {
                    // A 401 starts relogin; any other error shows a toast unless a relogin already
                    // happened. failure() runs in both cases with the request's exception.
                    if (err.code() == 401 && !relogin) {
                        relogin(context);
                    } else if (!relogin) {
                        Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    callback.failure(err.getException());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (isShowDialog) {
                        dismissProgressDialog();
                    }
                }
            }
        });
    }

    public static void showProgressDialog(Context ct) {
        if (!(ct instanceof Activity) || !(((Activity) ct).isFinishing())) {
            //Show the progress dialog if dialog isn't showing
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new CustomerProgressDialog(ct, true);
                progressDialog.show();
            }
        }
    }

    public static void dismissProgressDialog() {
        try {

            // 关闭进度对话框
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    private static void relogin(Context context) {
        relogin = true;
        ToastUtil.showShortToast(context, "请重新登录");
        // The cast below requires an Activity context; from onSuccess a ClassCastException there
        // is caught and sent to failure().
        context.startActivity(new Intent(context, claLogin));
        ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom);
    }

    /**
     * 通过反射读取对象（含父类）的非空字段，转为Map
     */
    public static Map<String, Object> getObjectToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();

        Class<?> cla = obj.getClass();
        List<Field> fields = new ArrayList<>();
        while (cla != null) {
            fields.addAll(Arrays.asList(cla.getDeclaredFields()));
            cla = cla.getSuperclass();
        }
        for (Field f : fields) {
            f.setAccessible(true);
            String key = f.getName();
            Object value = null;
            try {
                value = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Null values and names containing shadow$_ are skipped. Superclass fields come later
            // and overwrite, so if a subclass and its superclass both declare a non-null 'id' (2
            // and 1), the map ends with 1.
            if (value != null && !key.contains("shadow$_")) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * 通过反射读取对象（含父类）的非空字段，转为表单参数
     */
    public static HttpParams getObjectToHttpPm(Object obj) {
        HttpParams pm = new HttpParams();

        Class<?> cla = obj.getClass();
        List<Field> fields = new ArrayList<>();
        while (cla != null) {
            fields.addAll(Arrays.asList(cla.getDeclaredFields()));
            cla = cla.getSuperclass();
        }
        for (Field f : fields) {
            f.setAccessible(true);
            String key = f.getName();
            Object value = null;
            try {
                value = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (value != null && !key.contains("shadow$_")) {
                // String.valueOf turns Integer 5 into "5", and a list or nested object into its
                // toString() text, not JSON.
                pm.put(key, String.valueOf(value));
            }
        }
        return pm;
    }

    /**
     * Must be created as a subclass with a concrete type argument, e.g. new
     * IResponse<MyResponse>() {}, so the constructor can read T at runtime.
     */
    public static abstract class IResponse<T> {
        Type mType;

        public IResponse() {
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A raw subclass such as new IResponse() {} has a plain Class as its superclass with
            // no type argument, hence the exception at construction.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void success(T t);

        public abstract void failure(Throwable err);
    }
}
