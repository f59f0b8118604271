/*
 * One action entry: a label, a drawable resource id and a click handler.
 */
package com.pelnerex.ai.commonlib.bean;

import android.view.View;

/**
 * 操作栏中的一项
 */
public class OperationItemData {

    public String name;
    public int drawableId;
    public View.OnClickListener onClickListener;
}
