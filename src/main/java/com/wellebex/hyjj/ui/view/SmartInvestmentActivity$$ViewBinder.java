/*
 * Wires SmartInvestmentActivity's view fields to the inflated layout and releases them again. bind
 * looks up each view by id, casts it into the matching field of the target, and gives the back
 * button a debouncing click listener that forwards to the activity's onClick. unbind nulls the
 * same six fields so the activity stops holding the views.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class SmartInvestmentActivity$$ViewBinder<T extends SmartInvestmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so each of these ids must exist in the layout
    // being bound.
    view = finder.findRequiredView(source, R.id.card_pager, "field 'card_pager'");
    target.card_pager = finder.castView(view, R.id.card_pager, "field 'card_pager'");
    view = finder.findRequiredView(source, R.id.list1, "field 'list1'");
    target.list1 = finder.castView(view, R.id.list1, "field 'list1'");
    view = finder.findRequiredView(source, R.id.list2, "field 'list2'");
    target.list2 = finder.castView(view, R.id.list2, "field 'list2'");
    view = finder.findRequiredView(source, R.id.rv_point, "field 'rv_point'");
    target.rv_point = finder.castView(view, R.id.rv_point, "field 'rv_point'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.card_pager = null;
    target.list1 = null;
    target.list2 = null;
    target.rv_point = null;
    target.iv_back = null;
    target.refreshLayout = null;
  }
}
