/*
 * Looks up the fund RecyclerView, the no-data layout and the refresh layout by id into
 * NewIssueFundActivity's fields, throwing when any is absent, and routes debounced clicks on
 * iv_left to the activity's onClick; unbind nulls the three fields.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class NewIssueFundActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fund.NewIssueFundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_fund, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_fund, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
        target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
        view = (View) finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'");
        target.srl_all = finder.castView(view, R.id.srl_all, "field 'srl_all'");
        // iv_left is not kept in a field; only its listener is set, and unbind leaves it attached.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");


        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.ll_nodata = null;
        target.srl_all = null;
    }
}
