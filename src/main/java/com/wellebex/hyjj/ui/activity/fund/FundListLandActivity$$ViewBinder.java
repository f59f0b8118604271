/*
 * Binds FundListLandActivity's layout views to its fields and routes the back button to the
 * activity's onClick. bind looks up each view by id in source, fails if a required view is
 * missing, and casts it to the field's type. unbind clears the same fields so the activity stops
 * holding the views.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FundListLandActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fund.FundListLandActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_all, "field 'rv_all'");
        target.rv_all = finder.castView(view, R.id.rv_all, "field 'rv_all'");
        view = finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'");
        target.srl_all = finder.castView(view, R.id.srl_all, "field 'srl_all'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view ;
        view = finder.findRequiredView(source, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
        target.mHeadTitleScrollView = finder.castView(view, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
        view = finder.findRequiredView(source, R.id.rg_top, "field 'rg_top'");
        target.rg_top = finder.castView(view, R.id.rg_top, "field 'rg_top'");

        // The back button is not stored in a field and is wired only as a click target.
        // DebouncingOnClickListener drops taps that follow too closely, and onClick finishes the
        // activity when iv_back is tapped.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }
    @Override
    public void unbind(T target) {
        // Nulls the six fields set in bind. The iv_back click listener stays attached to the view.
        target.rv_all = null ;
        target.srl_all = null ;
        target.ll_empty = null ;
        target.view = null ;
        target.mHeadTitleScrollView = null ;
        target.rg_top = null ;

    }
}
