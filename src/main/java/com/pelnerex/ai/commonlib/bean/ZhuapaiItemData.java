/*
 * Serializable item holding a name, an image path and a click listener.
 */
package com.pelnerex.ai.commonlib.bean;

import android.view.View;

import java.io.Serializable;

public class ZhuapaiItemData implements Serializable {

    public String name;
    public String imagePath;
    public View.OnClickListener onClickListener;

}
