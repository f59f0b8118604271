/*
 * A title bar view that inflates a shared layout into itself and exposes its left icon, center
 * title, right text and title layout. The left and right setters also make their view visible.
 * They attach a listener only when one is given, so passing null keeps any listener set earlier.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;

public class AppTitleView extends RelativeLayout {

    private LinearLayout mTitleLayout; //标题布局
    private TextView mCenterView; //标题栏标题
    private TextView mRightView; //标题栏右侧文字
    private ImageView mLeftView; //标题左侧图标

    public AppTitleView(Context context) {
        // The shorter constructors chain to the three-argument one, so initView runs exactly once
        // for each constructor.
        this(context, null);
    }

    public AppTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        // attachToRoot is true, so the inflated views become children of this RelativeLayout. The
        // returned view is this object, which is why the lookups below find the children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.common_include_activity_title, this, true);

        mTitleLayout = (LinearLayout) view.findViewById(R.id.common_activity_title);
        mLeftView = (ImageView) view.findViewById(R.id.iv_left);
        mCenterView = (TextView) view.findViewById(R.id.tv_title);
        mRightView = (TextView) view.findViewById(R.id.tv_right);
    }

    public LinearLayout getTitleLayout() {
        return mTitleLayout;
    }

    public ImageView getLeftView() {
        return mLeftView;
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    /**
     * 设置左侧图标
     * @param resId 图标ID
     */
    public void setLeftView(int resId) {
        // A null listener leaves any earlier click listener on the icon in place.
        setLeftView(resId, null);
    }

    /**
     * 设置左侧的图标
     * @param resId 图标ID
     * @param onClickListener 点击事件监听
     */
    public void setLeftView(int resId, View.OnClickListener onClickListener) {
        mLeftView.setImageResource(resId);
        mLeftView.setVisibility(VISIBLE);
        if (onClickListener != null) {
            mLeftView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hiding uses GONE, so the icon also stops taking up space in the bar.
     */
    public void setLeftVisible(boolean visible) {
        mLeftView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     * @param text 标题文字
     */
    public void setCenterTitle(String text) {
        mCenterView.setText(text);
    }

    /**
     * 设置右边文字
     * @param text 文字
     */
    public void setRightText(String text) {
        // A null listener leaves any earlier click listener on the right text in place.
        setRightText(text, null);
    }

    /**
     * 设置右边文字
     * @param text 文字
     * @param onClickListener 点击事件监听器
     */
    public void setRightText(String text, View.OnClickListener onClickListener) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
        if (onClickListener != null) {
            mRightView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置背景颜色
     * @param color 颜色
     */
    public void setBackgroudColor(int color) {
        // The color is set on the inner title layout, not on this RelativeLayout.
        mTitleLayout.setBackgroundColor(color);
    }

}
