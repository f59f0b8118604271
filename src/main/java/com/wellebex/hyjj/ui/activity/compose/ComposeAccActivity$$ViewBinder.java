/*
 * Connects ComposeAccActivity to its layout. bind looks up seven views by id, casts each one to
 * the type of the matching activity field and stores it. It then attaches a debouncing click
 * listener to three more views (back, trade record and earnings tip), each of which forwards the
 * click to the activity's single onClick, which switches on the view id. unbind clears only the
 * seven fields, and the click listeners stay on their views.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ComposeAccActivity$$ViewBinder<T extends ComposeAccActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the layout has no view with
        // this id, so every id used here must exist in the layout the activity sets. The
        // description string is only used in that message.
        view = finder.findRequiredView(source, R.id.tv_asset_total, "field 'tv_asset_total'");
        target.tv_asset_total = finder.castView(view, R.id.tv_asset_total, "field 'tv_asset_total'");
        view = finder.findRequiredView(source, R.id.tv_trade_road, "field 'tv_trade_road'");
        target.tv_trade_road = finder.castView(view, R.id.tv_trade_road, "field 'tv_trade_road'");
        view = finder.findRequiredView(source, R.id.tv_currIncome, "field 'tv_currIncome'");
        target.tv_currIncome = finder.castView(view, R.id.tv_currIncome, "field 'tv_currIncome'");
        view = finder.findRequiredView(source, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
        target.tv_cumulateIncome = finder.castView(view, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
        view = finder.findRequiredView(source, R.id.tv_total_income, "field 'tv_total_income'");
        target.tv_total_income = finder.castView(view, R.id.tv_total_income, "field 'tv_total_income'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view = finder.findRequiredView(source, R.id.rv_fund, "field 'rv_fund'");
        target.rv_fund = finder.castView(view, R.id.rv_fund, "field 'rv_fund'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a fast
        // double tap on back does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_trade_record, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_earntip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the view fields drops the activity's references to the layout's views, and
        // reading any of them after unbind gives null.
        target.tv_asset_total = null;
        target.tv_trade_road = null;
        target.tv_currIncome = null;
        target.tv_cumulateIncome = null;
        target.tv_total_income = null;
        target.ll_empty = null;
        target.rv_fund = null;
    }
}
