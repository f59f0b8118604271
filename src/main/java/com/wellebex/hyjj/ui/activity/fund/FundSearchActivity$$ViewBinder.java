/*
 * Connects FundSearchActivity to its inflated layout for ButterKnife. bind looks up six views by
 * id and stores them in the target's package-visible fields. It also routes clicks on four other
 * ids to the single target.onClick, which tells them apart by view id. unbind sets the six view
 * fields back to null, so they hold views only between bind and unbind.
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

public class FundSearchActivity$$ViewBinder<T extends FundSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails on a missing id, naming the
    // quoted field or method in its message, rather than returning null.
    View view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
    target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
    view = finder.findRequiredView(source, R.id.afl_cotent, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.afl_cotent, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.afl_cotent1, "field 'mFlowLayout1'");
    target.mFlowLayout1 = finder.castView(view, R.id.afl_cotent1, "field 'mFlowLayout1'");
    view = finder.findRequiredView(source, R.id.lv_hot, "field 'lv_hot'");
    target.lv_hot = finder.castView(view, R.id.lv_hot, "field 'lv_hot'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on back, search, clear or rank reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fund_rank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay attached to their
    // views.
    target.ll_empty = null;
    target.lv_fund = null;
    target.mFlowLayout = null;
    target.mFlowLayout1 = null;
    target.lv_hot = null;
    target.et_search = null;
  }
}
