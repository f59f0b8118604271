/*
 * Generated ButterKnife binder that stores the image pager of a WebImageActivity from its layout,
 * fails if the view id is missing and nulls the field again in unbind.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class WebImageActivity$$ViewBinder<T extends WebImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.view_pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'"), R.id.view_pager, "field 'view_pager'");
    }

    @Override
    public void unbind(T target) {
        target.view_pager = null;
    }
}
