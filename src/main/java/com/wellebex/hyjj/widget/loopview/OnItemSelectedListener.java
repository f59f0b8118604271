package com.wellebex.hyjj.widget.loopview;

/**
 * Callback a wheel picker fires when its selection settles, passing the chosen index.
 */
public interface OnItemSelectedListener {

    /**
     * 选中选项的回调
     * @param index 选中项的index
     */
    void onItemSelected(int index);
}
