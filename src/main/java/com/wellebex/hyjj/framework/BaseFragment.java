/*
 * Base for the app's fragments. onCreate reads the arguments and caches the host activity;
 * onCreateView inflates the subclass layout once, binds its views with ButterKnife and calls
 * initView. The inflated view is kept, so later onCreateView calls detach it from its old parent
 * and return it instead of rebuilding it.
 */
package com.wellebex.hyjj.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    private View mLayoutView;
    public HyjjBasicActivity mAct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // managerArguments runs only when arguments were supplied.
        if (getArguments() != null) {
            managerArguments();
        }
        // getContext is overridden below to return the activity, so the host must be a
        // HyjjBasicActivity or this cast fails.
        mAct = (HyjjBasicActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayoutView != null) {
            //保存有mLayout，直接使用
            ViewGroup parent = (ViewGroup) mLayoutView.getParent();
            //先从原父布局中移除
            if (parent != null) {
                // A view that still has a parent cannot be added to the new container, so it is
                // detached first.
                parent.removeView(mLayoutView);
            }
        } else {
            //还没有创建过，为空，创建一次
            mLayoutView = getCreateView(inflater, container);
            ButterKnife.bind(this, mLayoutView);
            initView();
        }
        //返回这个mLayout，下次切换回来时直接使用
        return mLayoutView;
    }

    private View getCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutRes(), parent, false);
    }

    private boolean getStatus() {
        // True while the fragment is attached and not being removed.
        return isAdded() && !isRemoving();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * @return 获取布局资源
     */
    public abstract int getLayoutRes();

    /**
     * 处理传入的参数
     */
    protected abstract void managerArguments();

    /**
     * 初始化布局，通过findviewById或者ButterKnife初始化控件
     */
    public abstract void initView();

    public abstract String getUmengFragmentName();

}
