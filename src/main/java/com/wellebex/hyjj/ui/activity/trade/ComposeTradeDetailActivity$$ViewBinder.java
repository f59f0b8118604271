/*
 * Connects the detail screen's layout to ComposeTradeDetailActivity. bind looks up each required
 * view by id in source and casts it into the matching field of target. It also gives the cancel,
 * refresh, back and trans views a debounced listener that forwards to target.onClick. unbind
 * clears the same fields afterwards. bind can only succeed once the layout holding all these ids
 * is in place, because every lookup is required.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

/**
 * Generic over T so the same binding serves ComposeTradeDetailActivity or a subclass, writing its
 * package-visible fields directly from this package.
 */
public class ComposeTradeDetailActivity$$ViewBinder<T extends ComposeTradeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws, using the quoted description, when the id is absent from source.
   * A layout missing any of these views therefore fails here rather than later with a null field.
   * castView then makes the found view fit the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is only a scratch holder reused for every lookup; the results that matter are the
    // fields written on target.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_trans_type, "field 'tv_trans_type'");
    target.tv_trans_type = finder.castView(view, R.id.tv_trans_type, "field 'tv_trans_type'");
    view = finder.findRequiredView(source, R.id.tv_paymethod, "field 'tv_paymethod'");
    target.tv_paymethod = finder.castView(view, R.id.tv_paymethod, "field 'tv_paymethod'");
    view = finder.findRequiredView(source, R.id.ll_paymethod, "field 'll_paymethod'");
    target.ll_paymethod = finder.castView(view, R.id.ll_paymethod, "field 'll_paymethod'");
    view = finder.findRequiredView(source, R.id.tv_trans_status, "field 'tv_trans_status'");
    target.tv_trans_status = finder.castView(view, R.id.tv_trans_status, "field 'tv_trans_status'");
    view = finder.findRequiredView(source, R.id.ll_confirm_time, "field 'll_confirm_time'");
    target.ll_confirm_time = finder.castView(view, R.id.ll_confirm_time, "field 'll_confirm_time'");
    view = finder.findRequiredView(source, R.id.tv_confirm_time, "field 'tv_confirm_time'");
    target.tv_confirm_time = finder.castView(view, R.id.tv_confirm_time, "field 'tv_confirm_time'");
    view = finder.findRequiredView(source, R.id.ll_amount, "field 'll_amount'");
    target.ll_amount = finder.castView(view, R.id.ll_amount, "field 'll_amount'");
    view = finder.findRequiredView(source, R.id.amount_label, "field 'amount_label'");
    target.amount_label = finder.castView(view, R.id.amount_label, "field 'amount_label'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tv_pay_amount'");
    target.tv_pay_amount = finder.castView(view, R.id.tv_pay_amount, "field 'tv_pay_amount'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'll_bank'");
    target.ll_bank = finder.castView(view, R.id.ll_bank, "field 'll_bank'");
    view = finder.findRequiredView(source, R.id.tv_pay_bank, "field 'tv_pay_bank'");
    target.tv_pay_bank = finder.castView(view, R.id.tv_pay_bank, "field 'tv_pay_bank'");
    view = finder.findRequiredView(source, R.id.tv_buy_label, "field 'tv_buy_label'");
    target.tv_buy_label = finder.castView(view, R.id.tv_buy_label, "field 'tv_buy_label'");
    view = finder.findRequiredView(source, R.id.tv_apply_time, "field 'tv_apply_time'");
    target.tv_apply_time = finder.castView(view, R.id.tv_apply_time, "field 'tv_apply_time'");
    // tv_cancel is both a field and a click target, so its description names both and the listener
    // is attached to the same view after the cast.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one is
    // released, so a double tap does not open two password dialogs. doClick passes the clicked
    // view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wait_label, "field 'tv_wait_label'");
    target.tv_wait_label = finder.castView(view, R.id.tv_wait_label, "field 'tv_wait_label'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
    target.tv_pay_time = finder.castView(view, R.id.tv_pay_time, "field 'tv_pay_time'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onClick'");
    target.tv_refresh = finder.castView(view, R.id.tv_refresh, "field 'tv_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fund_list, "field 'll_fund_list'");
    target.ll_fund_list = finder.castView(view, R.id.ll_fund_list, "field 'll_fund_list'");
    view = finder.findRequiredView(source, R.id.iv_query, "field 'iv_query'");
    target.iv_query = finder.castView(view, R.id.iv_query, "field 'iv_query'");
    view = finder.findRequiredView(source, R.id.tv_query_label, "field 'tv_query_label'");
    target.tv_query_label = finder.castView(view, R.id.tv_query_label, "field 'tv_query_label'");
    view = finder.findRequiredView(source, R.id.ll_query_fund, "field 'll_query_fund'");
    target.ll_query_fund = finder.castView(view, R.id.ll_query_fund, "field 'll_query_fund'");
    view = finder.findRequiredView(source, R.id.tv_money_tip, "field 'tv_money_tip'");
    target.tv_money_tip = finder.castView(view, R.id.tv_money_tip, "field 'tv_money_tip'");
    view = finder.findRequiredView(source, R.id.tv_paytip, "field 'tv_paytip'");
    target.tv_paytip = finder.castView(view, R.id.tv_paytip, "field 'tv_paytip'");
    view = finder.findRequiredView(source, R.id.ll_offline, "field 'll_offline'");
    target.ll_offline = finder.castView(view, R.id.ll_offline, "field 'll_offline'");
    // iv_back and tv_trans have no field in the activity. They are looked up only to attach the
    // listener, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_trans, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field to null so the activity no longer holds the views. The click listeners
   * attached in bind stay on the views and still reference target.
   */
  @Override
  public void unbind(T target) {
    target.tv_order_time = null;
    target.tv_trans_type = null;
    target.tv_paymethod = null;
    target.ll_paymethod = null;
    target.tv_trans_status = null;
    target.ll_confirm_time = null;
    target.tv_confirm_time = null;
    target.ll_amount = null;
    target.amount_label = null;
    target.tv_pay_amount = null;
    target.ll_bank = null;
    target.tv_pay_bank = null;
    target.tv_buy_label = null;
    target.tv_apply_time = null;
    target.tv_cancel = null;
    target.tv_wait_label = null;
    target.tv_pay_time = null;
    target.tv_refresh = null;
    target.ll_fund_list = null;
    target.iv_query = null;
    target.tv_query_label = null;
    target.ll_query_fund = null;
    target.tv_money_tip = null;
    target.tv_paytip = null;
    target.ll_offline = null;
  }
}
