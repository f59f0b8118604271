/*
 * Binds the fixed-investment zone's views to the activity's fields and routes clicks to its
 * onClick. Three ids, the change-batch label, encyclopedia and my-fixed, are stored in fields and
 * also get debouncing click listeners. The list and the empty view are only stored, and iv_left
 * only gets a click listener. Any id missing from the layout makes findRequiredView throw.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FixedInvestmentZoneActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fixinvest.FixedInvestmentZoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_a_batch_label, "field 'tv_change_a_batch' and method 'onClick'");
    target.tv_change_a_batch = finder.castView(view, R.id.change_a_batch_label, "field 'tv_change_a_batch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The RecyclerView and empty ScrollView are display-only, so they are cast and stored but no
    // listener is attached.
    target.list = finder.castView(finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.tv_fixed_encyclopedia, "field 'tv_fixed_encyclopedia' and method 'onClick'");
    target.tv_fixed_encyclopedia = finder.castView(view, R.id.tv_fixed_encyclopedia, "field 'tv_fixed_encyclopedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_fixed, "field 'tv_my_fixed' and method 'onClick'");
    target.tv_my_fixed = finder.castView(view, R.id.tv_my_fixed, "field 'tv_my_fixed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
    // The back arrow is never stored in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the five fields bind assigned, so the target holds no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tv_change_a_batch = null;
    target.list = null;
    target.tv_fixed_encyclopedia = null;
    target.tv_my_fixed = null;
    target.ll_empty = null;
  }
}
