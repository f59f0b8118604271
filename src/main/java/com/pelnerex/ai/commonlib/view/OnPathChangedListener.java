package com.pelnerex.ai.commonlib.view;

/**
 * 绘画路径改变监听器
 *
 */

public interface OnPathChangedListener {

    /**
     * 路径改变时触发此事件
     * */
    void onPathChanged();

}
