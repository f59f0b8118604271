/*
 * Binds and releases the two views OptimizationFragment reads, looking each one up by id in the
 * inflated layout and storing it on the target's fields.
 */
package com.wellebex.hyjj.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

/**
 * ButterKnife生成的代码
 */


public class OptimizationFragment$$ViewBinder<T extends OptimizationFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails if either id is absent, so the layout must contain both recycler_view
     * and ll_empty.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.recycler_view = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
        target.ll_empty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");

    }

    /**
     * Clearing the fields drops the fragment's references into the view tree.
     */
    @Override
    public void unbind(T target) {
        target.recycler_view = null;
        target.ll_empty = null;

    }
}
