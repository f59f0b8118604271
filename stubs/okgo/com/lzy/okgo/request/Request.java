// Stand-in for OkGo's request builder (com.lzy.okgo.request): collects url, headers, params and
// cache settings, and runs the call on okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    /** Good replies kept for REQUEST_FAILED_READ_CACHE, by cache key, for this process. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    /**
     * OkGo's new requests take the global common headers and params, cache mode and retry count;
     * this stub adds none and starts with NO_CACHE.
     */
    protected Request(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.getHeaders().putAll(headers.getHeaders());
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, java.io.File file) {
        this.params.put(key, file);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp3 request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder builder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * Sends the request in the background; the callback runs on the main thread.
     */
    public void execute(final StringCallback callback) {
        // Unlike OkGo, the callback's onStart is never called, and every cache mode but
        // REQUEST_FAILED_READ_CACHE acts as NO_CACHE.
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new Response<String>(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverError(callback, new Response<String>(-1, null, e));
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    // Cached replies stay only in this process's map, unlike OkGo, which keeps
                    // cache entries in its database.
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        CACHE.put(cacheKey, body);
                    }
                    final Response<String> ok = new Response<>(response.code(), body, null);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(ok);
                            callback.onFinish();
                        }
                    });
                } else {
                    deliverError(callback, new Response<String>(response.code(), body,
                            new HttpException(response.code(), response.message())));
                }
            }
        });
    }

    private void deliverError(final StringCallback callback, final Response<String> error) {
        final String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(cacheKey) : null;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (cached != null) {
                    callback.onCacheSuccess(new Response<>(200, cached, null));
                } else {
                    callback.onError(error);
                }
                callback.onFinish();
            }
        });
    }
}
