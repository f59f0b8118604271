/*
 * Connects MyOptionalView's widget fields and click handler to the views of an inflated layout.
 * bind looks up each view by id, casts it to the field's declared type and stores it, and routes
 * three ids to the target's onClick through debouncing listeners. unbind clears the same eight
 * fields, so none of them can be read afterwards.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class MyOptionalView$$ViewBinder<T extends MyOptionalView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: if the id is absent from source, binding fails with the
    // quoted field or method name in its message, so the layout must contain each id listed.
    view = finder.findRequiredView(source, R.id.rv_all, "field 'rv_all'");
    target.rv_all = finder.castView(view, R.id.rv_all, "field 'rv_all'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    // line and view are declared as plain View fields, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.tv_fund_tip, "field 'tv_fund_tip'");
    target.tv_fund_tip = finder.castView(view, R.id.tv_fund_tip, "field 'tv_fund_tip'");
    view = finder.findRequiredView(source, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
    target.mHeadTitleScrollView = finder.castView(view, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
    view = finder.findRequiredView(source, R.id.rg_top, "field 'rg_top'");
    target.rg_top = finder.castView(view, R.id.rg_top, "field 'rg_top'");
    // ll_add, iv_manager and iv_add all call the same onClick, which tells them apart by the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.ll_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_manager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rv_all = null;
    target.ll_nodata = null;
    target.rg = null;
    target.line = null;
    target.view = null;
    target.tv_fund_tip = null;
    target.mHeadTitleScrollView = null;
    target.rg_top = null;
  }
}
