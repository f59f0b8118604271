/*
 * Mutable holder with public fields and no logic; the ints start at 0 and the references at null.
 */
package com.pelnerex.localrec.lib.mvp;

/**
 * Presenter 发往主线程的消息
 */
public class MVPMessage {

    public int what;
    public int arg;
    public int arg2;
    public Object obj;
    public Object requestApi;
}
