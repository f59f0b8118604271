/*
 * Base for views managed outside the fragment system. The constructor stores the MainActivity and
 * the context, builds the root through createView and, when that root is not null, lets the
 * subclass look up its children in initViews. The lifecycle, click and activity-result methods are
 * empty hooks for subclasses to override.
 */
package com.wellebex.hyjj.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.wellebex.hyjj.MainActivity;

/**
 * 功能说明
 * 基类view
 *
 * 注意事项：
 * 1. 通过findViewById及其点击响应来自行封装View
 */
public abstract class BaseView implements View.OnClickListener {

    /**
     * MainActivity引用
     */
    public MainActivity mAct;
    /**
     * View根布局
     */
    protected View mRoot;
    /**
     * 上下文
     */
    public Context ct;
    /**
     * layout构建器
     */
    protected static LayoutInflater mInflater;

    /**
     * bundle数据
     */
    Bundle bundle;

    public void setBundle(Bundle bundle){
        this.bundle = bundle;
    }

    public BaseView(Context context){
        // The context must be a MainActivity, or this cast fails.
        mAct = (MainActivity) context;
        // mInflater is static, so each construction replaces the inflater shared by all instances.
        mInflater = LayoutInflater.from(context);
        ct = context;
        // createView and initViews run inside this constructor, before any subclass field
        // initializers, so they cannot rely on those fields.
        mRoot = createView();
        //根布局为空时不初始化
        if(mRoot != null){
            initViews();
        }
    }

    /**
     * 获取view名称
     * @return
     */
    public String getViewName(){
        // Returns an empty name unless a subclass overrides it.
        return "";
    }

    /**
     * 创建view
     */
    public abstract View createView();

    /**
     * 初始化view对象，通过findViewById初始化
     */
    protected abstract void initViews();

    public void load(){

    }

    /**
     * 释放view时做的事
     */
    public void onDestoryView(){

    }

    /**
     * 显示时的回调
     */
    public void onResume(){

    }

    /**
     * 隐藏时的回调
     */
    public void onPause(){

    }

    /**
     * 停止时的回调
     */
    public void onStop(){

    }

    public View findViewById(int resId){
        // Requires a root view, meaning createView must not have returned null.
        return mRoot.findViewById(resId);
    }

    @Override
    public void onClick(View v) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    public Bundle getBundle() {
            return bundle;
    }

    public View getRootView(){
        return mRoot;
    }
}
