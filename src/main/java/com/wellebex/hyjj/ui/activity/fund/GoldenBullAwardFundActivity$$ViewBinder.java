/*
 * Looks up five views of GoldenBullAwardFundActivity by resource id, casts each to its field type
 * and assigns it, then routes debounced clicks on iv_back to the activity's onClick; unbind clears
 * the five fields again. findRequiredView throws when an id is absent, so the layout must contain
 * every one of these views.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class GoldenBullAwardFundActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fund.GoldenBullAwardFundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = (View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view = (View) finder.findRequiredView(source, R.id.card_pager, "field 'card_pager'");
        target.card_pager = finder.castView(view, R.id.card_pager, "field 'card_pager'");
        view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = (View) finder.findRequiredView(source, R.id.rg, "field 'rg'");
        target.rg = finder.castView(view, R.id.rg, "field 'rg'");
        // The back button is only given a listener, not stored in a field, and unbind leaves that
        // listener attached.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");


        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to these views after unbinding.
        target.img = null;
        target.ll_empty = null;
        target.card_pager = null;
        target.list = null;
        target.rg = null;
    }
}
