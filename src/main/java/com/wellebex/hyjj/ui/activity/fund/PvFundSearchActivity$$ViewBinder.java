/*
 * Connects the fund search activity's view fields and click handlers to its layout. bind looks up
 * each required view by resource id in the source, casts it and stores it on the target, then puts
 * a debouncing click listener on four clickable views. All four listeners forward to the target's
 * one onClick. unbind clears the six view fields but leaves the listeners attached to the views.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.AutoFlowLayout;

public class PvFundSearchActivity$$ViewBinder<T extends PvFundSearchActivity> implements ButterKnife.ViewBinder<T> {
    public PvFundSearchActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the same id and description to both findRequiredView and castView, so
        // a missing id and a view of the wrong type are both reported under the field's name.
        target.ll_empty = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
        target.lv_fund = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'"), R.id.lv_fund, "field 'lv_fund'");
        target.mFlowLayout = (AutoFlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.afl_cotent, "field 'mFlowLayout'"), R.id.afl_cotent, "field 'mFlowLayout'");
        target.mFlowLayout1 = (AutoFlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.afl_cotent1, "field 'mFlowLayout1'"), R.id.afl_cotent1, "field 'mFlowLayout1'");
        target.lv_hot = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.lv_hot, "field 'lv_hot'"), R.id.lv_hot, "field 'lv_hot'");
        target.et_search = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
        // The back, search, clear and rank views all call the same target.onClick, which tells
        // them apart by view id. DebouncingOnClickListener drops rapid repeated taps.
        View view = (View)finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_fund_rank, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only these fields are nulled. The views themselves still hold the listeners set in bind,
        // and those listeners still refer to the target.
        target.ll_empty = null;
        target.lv_fund = null;
        target.mFlowLayout = null;
        target.mFlowLayout1 = null;
        target.lv_hot = null;
        target.et_search = null;
    }
}
