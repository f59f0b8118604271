/*
 * Connects the detail screen's layout views to the activity's fields and sends their clicks to its
 * onClick. bind runs top to bottom: each id is looked up in source, cast to the type of the field
 * it fills, and some views also get a click listener. unbind clears the same fields afterwards.
 * The activity's onClick reads the clicked view's id to tell the views apart, so every listener
 * here just forwards the view.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

/**
 * The bound is on CommonTradeDetailActivity, so the binder also works for a subclass of it; fields
 * are assigned directly, so they must not be private.
 */
public class CommonTradeDetailActivity$$ViewBinder<T extends CommonTradeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that holds the inflated layout, and finder knows how to search it.
   * findRequiredView fails at once if an id is absent, so a layout that drops any of these ids
   * breaks opening the screen, not a later click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error for a missing right_text
    // says it was needed for both.
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text' and method 'onClick'");
    // castView casts to the type the assignment needs, here TextView. An id placed on a view of
    // another type fails here with the field named in the message.
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    // DebouncingOnClickListener drops a rapid repeat click before calling doClick. The activity's
    // onClick also checks UIManager.isFastDoubleClick, so a click has to pass both filters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick; the activity's switch on
        // view.getId() chooses the action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_title, "field 'tv_change_title' and method 'onClick'");
    target.tv_change_title = finder.castView(view, R.id.tv_change_title, "field 'tv_change_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views with no click action are stored only. The activity shows and hides them
    // when data arrives.
    view = finder.findRequiredView(source, R.id.img_top, "field 'img_top'");
    target.img_top = finder.castView(view, R.id.img_top, "field 'img_top'");
    view = finder.findRequiredView(source, R.id.detail_status, "field 'detail_status'");
    target.detail_status = finder.castView(view, R.id.detail_status, "field 'detail_status'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
    view = finder.findRequiredView(source, R.id.value_unit, "field 'value_unit'");
    target.value_unit = finder.castView(view, R.id.value_unit, "field 'value_unit'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    // tv_1 is both stored and clickable; the activity sends it to the same branch as
    // tv_change_title.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'onClick'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'onClick'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout2 is cast to NestFullListView; the activity fills it with the status timeline adapter.
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.text_label, "field 'text_label'");
    target.text_label = finder.castView(view, R.id.text_label, "field 'text_label'");
    view = finder.findRequiredView(source, R.id.tv_con1, "field 'tv_con1'");
    target.tv_con1 = finder.castView(view, R.id.tv_con1, "field 'tv_con1'");
    view = finder.findRequiredView(source, R.id.tv_con2, "field 'tv_con2'");
    target.tv_con2 = finder.castView(view, R.id.tv_con2, "field 'tv_con2'");
    view = finder.findRequiredView(source, R.id.tv_con3, "field 'tv_con3'");
    target.tv_con3 = finder.castView(view, R.id.tv_con3, "field 'tv_con3'");
    view = finder.findRequiredView(source, R.id.tv_con4, "field 'tv_con4'");
    target.tv_con4 = finder.castView(view, R.id.tv_con4, "field 'tv_con4'");
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'll_confirm'");
    target.ll_confirm = finder.castView(view, R.id.ll_confirm, "field 'll_confirm'");
    view = finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.layout3, "field 'layout3'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
    target.tv_pay_time = finder.castView(view, R.id.tv_pay_time, "field 'tv_pay_time'");
    view = finder.findRequiredView(source, R.id.tv_pay_tip, "field 'tv_pay_tip'");
    target.tv_pay_tip = finder.castView(view, R.id.tv_pay_tip, "field 'tv_pay_tip'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.pay_bank_layout, "field 'pay_bank_layout'");
    target.pay_bank_layout = finder.castView(view, R.id.pay_bank_layout, "field 'pay_bank_layout'");
    view = finder.findRequiredView(source, R.id.pay_bank, "field 'pay_bank'");
    target.pay_bank = finder.castView(view, R.id.pay_bank, "field 'pay_bank'");
    view = finder.findRequiredView(source, R.id.pay_bank_card, "field 'pay_bank_card'");
    target.pay_bank_card = finder.castView(view, R.id.pay_bank_card, "field 'pay_bank_card'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.tv_account_card, "field 'tv_account_card'");
    target.tv_account_card = finder.castView(view, R.id.tv_account_card, "field 'tv_account_card'");
    view = finder.findRequiredView(source, R.id.tv_account_bank, "field 'tv_account_bank'");
    target.tv_account_bank = finder.castView(view, R.id.tv_account_bank, "field 'tv_account_bank'");
    view = finder.findRequiredView(source, R.id.layout4, "field 'layout4'");
    target.layout4 = finder.castView(view, R.id.layout4, "field 'layout4'");
    view = finder.findRequiredView(source, R.id.iv_success, "field 'iv_success'");
    target.iv_success = finder.castView(view, R.id.iv_success, "field 'iv_success'");
    view = finder.findRequiredView(source, R.id.tv_buy_label, "field 'tv_buy_label'");
    target.tv_buy_label = finder.castView(view, R.id.tv_buy_label, "field 'tv_buy_label'");
    view = finder.findRequiredView(source, R.id.tv_success_time, "field 'tv_success_time'");
    target.tv_success_time = finder.castView(view, R.id.tv_success_time, "field 'tv_success_time'");
    // tv_fix, tv_transfer and iv_tip are clickable but start hidden or shown according to the
    // activity's trade type and status.
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tv_fix' and method 'onClick'");
    target.tv_fix = finder.castView(view, R.id.tv_fix, "field 'tv_fix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_transfer, "field 'tv_transfer' and method 'onClick'");
    target.tv_transfer = finder.castView(view, R.id.tv_transfer, "field 'tv_transfer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tip, "field 'iv_tip' and method 'onClick'");
    target.iv_tip = finder.castView(view, R.id.iv_tip, "field 'iv_tip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_confirm1, "field 'll_confirm1'");
    target.ll_confirm1 = finder.castView(view, R.id.ll_confirm1, "field 'll_confirm1'");
    view = finder.findRequiredView(source, R.id.ll_confirm2, "field 'll_confirm2'");
    target.ll_confirm2 = finder.castView(view, R.id.ll_confirm2, "field 'll_confirm2'");
    view = finder.findRequiredView(source, R.id.tv_appamount, "field 'tv_appamount'");
    target.tv_appamount = finder.castView(view, R.id.tv_appamount, "field 'tv_appamount'");
    view = finder.findRequiredView(source, R.id.tv_appvol, "field 'tv_appvol'");
    target.tv_appvol = finder.castView(view, R.id.tv_appvol, "field 'tv_appvol'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    // nfl_ensure_info holds the list of several confirmation rows; ll_confirm holds a single one.
    view = finder.findRequiredView(source, R.id.nfl_ensure_info, "field 'nfl_ensure_info'");
    target.nfl_ensure_info = finder.castView(view, R.id.nfl_ensure_info, "field 'nfl_ensure_info'");
    // The layout id recycler_view fills a field with a different name, mRecyclerView; the
    // description string uses the field name.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // From here on, ids are bound for clicks only and no field keeps them. unbind has nothing to
    // clear for them, and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three copy views each lead to a copy of a fixed text in the activity's onClick.
    view = finder.findRequiredView(source, R.id.tv_copy1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_account_note opens the account-notes page in a web view.
    view = finder.findRequiredView(source, R.id.ll_account_note, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, so the activity no longer holds the view tree.
   * Listeners set in bind are not removed, and the click-only views were never stored.
   */
  @Override public void unbind(T target) {
    target.right_text = null;
    target.tv_change_title = null;
    target.img_top = null;
    target.detail_status = null;
    target.value = null;
    target.value_unit = null;
    target.layout1 = null;
    target.account = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.layout2 = null;
    target.text_label = null;
    target.tv_con1 = null;
    target.tv_con2 = null;
    target.tv_con3 = null;
    target.tv_con4 = null;
    target.ll_confirm = null;
    target.layout3 = null;
    target.tv_pay_time = null;
    target.tv_pay_tip = null;
    target.tv_hint = null;
    target.pay_bank_layout = null;
    target.pay_bank = null;
    target.pay_bank_card = null;
    target.tv_account = null;
    target.tv_account_card = null;
    target.tv_account_bank = null;
    target.layout4 = null;
    target.iv_success = null;
    target.tv_buy_label = null;
    target.tv_success_time = null;
    target.tv_fix = null;
    target.tv_transfer = null;
    target.iv_tip = null;
    target.ll_confirm1 = null;
    target.ll_confirm2 = null;
    target.tv_appamount = null;
    target.tv_appvol = null;
    target.scroll_view = null;
    target.nfl_ensure_info = null;
    target.mRecyclerView = null;
  }
}
