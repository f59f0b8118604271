// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): the reply body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** HTTP 2xx: the body. */
    public abstract void onSuccess(Response<String> response);

    /** A request in REQUEST_FAILED_READ_CACHE mode failed and the kept reply is handed back. */
    public void onCacheSuccess(Response<String> response) {
    }

    /** Any other HTTP code, or no reply at all (code -1); getException() says why. */
    public void onError(Response<String> response) {
    }

    /** After onSuccess, onCacheSuccess or onError. */
    public void onFinish() {
    }
}
