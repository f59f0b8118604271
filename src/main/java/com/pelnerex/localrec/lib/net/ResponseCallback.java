/*
 * Receives one request's outcome: a Gson-parsed getReturnType object or an error.
 */
package com.pelnerex.localrec.lib.net;

public interface ResponseCallback<T> {

    public void onError(Throwable e);

    public void onResponse(T response);

    public Class<T> getReturnType();
}
