/*
 * Attaches ComposeAccDetailActivity's view fields to the views of its layout and sends clicks on
 * ten views to the activity's single onClick(View), which switches on the view id. bind looks up
 * each id in source through the Finder, casts the view to the field's type and stores it on
 * target. Views needed only for clicks are looked up but not kept. unbind clears every stored
 * field again, so bind must run after the layout exists and before the activity touches any of
 * these fields, and nothing should read them after unbind.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * Typed to ComposeAccDetailActivity or a subclass so that the target's package-visible fields and
 * its onClick can be set and called directly.
 */
public class ComposeAccDetailActivity$$ViewBinder<T extends ComposeAccDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids fails inside bind
     * with the quoted description naming the field or method, rather than leaving a null field
     * that fails later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One view variable is reused for every lookup; castView converts the found View to the
        // declared field type, for example TextView for tv_title and LineChart for lc_chart.
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_asset_total, "field 'tv_asset_total'");
        target.tv_asset_total = finder.castView(view, R.id.tv_asset_total, "field 'tv_asset_total'");
        view = (View) finder.findRequiredView(source, R.id.tv_trade_road, "field 'tv_trade_road'");
        target.tv_trade_road = finder.castView(view, R.id.tv_trade_road, "field 'tv_trade_road'");
        view = (View) finder.findRequiredView(source, R.id.tv_currIncome, "field 'tv_currIncome'");
        target.tv_currIncome = finder.castView(view, R.id.tv_currIncome, "field 'tv_currIncome'");
        view = (View) finder.findRequiredView(source, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
        target.tv_cumulateIncome = finder.castView(view, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_income, "field 'tv_total_income'");
        target.tv_total_income = finder.castView(view, R.id.tv_total_income, "field 'tv_total_income'");
        view = (View) finder.findRequiredView(source, R.id.lc_chart, "field 'lc_chart'");
        target.lc_chart = finder.castView(view, R.id.lc_chart, "field 'lc_chart'");
        // ll_trading is both stored and clickable, which is why its description string names the
        // field and the onClick method.
        view = (View) finder.findRequiredView(source, R.id.ll_trading, "field 'll_trading' and method 'onClick'");
        target.ll_trading = finder.castView(view, R.id.ll_trading, "field 'll_trading'");
        // DebouncingOnClickListener passes a click on to doClick only when it is not a rapid
        // repeat, so a quick double tap opens one screen rather than two. target is final so that
        // the anonymous listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_trade_num, "field 'tv_trade_num'");
        target.tv_trade_num = finder.castView(view, R.id.tv_trade_num, "field 'tv_trade_num'");
        view = (View) finder.findRequiredView(source, R.id.pc_cur, "field 'pc_cur'");
        target.pc_cur = finder.castView(view, R.id.pc_cur, "field 'pc_cur'");
        view = (View) finder.findRequiredView(source, R.id.lv_asset, "field 'lv_asset'");
        target.lv_asset = finder.castView(view, R.id.lv_asset, "field 'lv_asset'");
        view = (View) finder.findRequiredView(source, R.id.elv_asset, "field 'elv_asset'");
        target.elv_asset = finder.castView(view, R.id.elv_asset, "field 'elv_asset'");
        view = (View) finder.findRequiredView(source, R.id.iv_eyes, "field 'iv_eyes' and method 'onClick'");
        target.iv_eyes = finder.castView(view, R.id.iv_eyes, "field 'iv_eyes'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_append, "field 'tv_append' and method 'onClick'");
        target.tv_append = finder.castView(view, R.id.tv_append, "field 'tv_append'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views serve only as click sources: iv_back, tv_earntip,
        // tv_income_detail, ll_remind, tv_trade_record, ll_transfer and tv_redeem get listeners
        // but no field on the activity.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_earntip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_income_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_remind, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_trade_record, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_transfer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_redeem, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the fourteen stored fields. The click listeners stay on their views and still hold
     * target.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.tv_asset_total = null;
        target.tv_trade_road = null;
        target.tv_currIncome = null;
        target.tv_cumulateIncome = null;
        target.tv_total_income = null;
        target.lc_chart = null;
        target.ll_trading = null;
        target.tv_trade_num = null;
        target.pc_cur = null;
        target.lv_asset = null;
        target.elv_asset = null;
        target.iv_eyes = null;
        target.tv_append = null;
    }
}
