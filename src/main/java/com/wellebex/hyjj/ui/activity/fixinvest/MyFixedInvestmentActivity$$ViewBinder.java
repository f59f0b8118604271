/*
 * Connects the views of the MyFixedInvestmentActivity layout to that activity through ButterKnife.
 * bind finds the list, the empty-state layout and the radio group by id and casts each into a
 * field of the target. It also attaches debounced click listeners to the back and add views, and
 * both forward to target.onClick. unbind clears only the three fields and leaves the listeners on
 * their views.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class MyFixedInvestmentActivity$$ViewBinder<T extends MyFixedInvestmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    // The field ll_empty is bound to the view with id ll_nodata, so the field name and the id name
    // differ.
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_nodata, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks that follow too closely on one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_list = null;
    target.ll_empty = null;
    target.rg = null;
  }
}
