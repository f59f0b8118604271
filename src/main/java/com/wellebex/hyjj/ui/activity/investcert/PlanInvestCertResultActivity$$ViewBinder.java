/*
 * Binds PlanInvestCertResultActivity: tv_end is stored as a field, while the back icon and
 * tv_again_cognizance only get debouncing listeners that forward to target.onClick. unbind clears
 * tv_end alone, since the two clickable views are never stored.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class PlanInvestCertResultActivity$$ViewBinder<T extends PlanInvestCertResultActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
        target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This button is bound for its click only, so a layout without this id makes bind fail
        // even though no field needs it.
        view = finder.findRequiredView(source, R.id.tv_again_cognizance, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_end = null;
    }
}
