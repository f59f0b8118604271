/*
 * Declares a single reTry hook for a dialog's caller to implement.
 */
package com.mitator.authentication.internal;

public interface DialogCallBack {

    void reTry();
}
