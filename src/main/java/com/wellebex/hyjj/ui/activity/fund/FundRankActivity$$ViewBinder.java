/*
 * Connects FundRankActivity's layout to its fields and its click handler through ButterKnife's
 * ViewBinder contract. bind looks up each view by resource id inside source, casts it to the
 * field's declared type and stores it on target. It then gives seven controls a click listener
 * that forwards to target.onClick, where the view id picks the action. unbind clears the same view
 * fields so the activity stops holding them. bind needs source to already contain the activity's
 * layout, because every lookup is required.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FundRankActivity$$ViewBinder<T extends FundRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'");
    target.drawer_layout = finder.castView(view, R.id.drawer_layout, "field 'drawer_layout'");
    view = finder.findRequiredView(source, R.id.drawer_view, "field 'drawer_view'");
    target.drawer_view = finder.castView(view, R.id.drawer_view, "field 'drawer_view'");
    view = finder.findRequiredView(source, R.id.ll_sort, "field 'll_sort'");
    target.ll_sort = finder.castView(view, R.id.ll_sort, "field 'll_sort'");
    view = finder.findRequiredView(source, R.id.tv_sort1, "field 'tv_sort1'");
    target.tv_sort1 = finder.castView(view, R.id.tv_sort1, "field 'tv_sort1'");
    view = finder.findRequiredView(source, R.id.tv_sort2, "field 'tv_sort2'");
    target.tv_sort2 = finder.castView(view, R.id.tv_sort2, "field 'tv_sort2'");
    view = finder.findRequiredView(source, R.id.rv_all, "field 'rv_all'");
    target.rv_all = finder.castView(view, R.id.rv_all, "field 'rv_all'");
    view = finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'");
    target.srl_all = finder.castView(view, R.id.srl_all, "field 'srl_all'");
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = finder.castView(view, R.id.gv1, "field 'gv1'");
    view = finder.findRequiredView(source, R.id.gv2, "field 'gv2'");
    target.gv2 = finder.castView(view, R.id.gv2, "field 'gv2'");
    view = finder.findRequiredView(source, R.id.gv3, "field 'gv3'");
    target.gv3 = finder.castView(view, R.id.gv3, "field 'gv3'");
    view = finder.findRequiredView(source, R.id.gv4, "field 'gv4'");
    target.gv4 = finder.castView(view, R.id.gv4, "field 'gv4'");
    view = finder.findRequiredView(source, R.id.gv5, "field 'gv5'");
    target.gv5 = finder.castView(view, R.id.gv5, "field 'gv5'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // The field is declared as plain View, so the found view is stored without a cast.
    target.view = view;
    view = finder.findRequiredView(source, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
    target.mHeadTitleScrollView = finder.castView(view, R.id.head_title_scroll_view, "field 'mHeadTitleScrollView'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rg_top, "field 'rg_top'");
    target.rg_top = finder.castView(view, R.id.rg_top, "field 'rg_top'");
    view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
    target.hsv = finder.castView(view, R.id.hsv, "field 'hsv'");
    // From here on the views are not kept in fields; each one only receives a listener.
    // DebouncingOnClickListener suppresses rapid repeat clicks before it calls doClick, so every
    // one of these controls shares the single onClick dispatcher on the activity.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sort1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sort2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the stored fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.drawer_layout = null;
    target.drawer_view = null;
    target.ll_sort = null;
    target.tv_sort1 = null;
    target.tv_sort2 = null;
    target.rv_all = null;
    target.srl_all = null;
    target.gv1 = null;
    target.gv2 = null;
    target.gv3 = null;
    target.gv4 = null;
    target.gv5 = null;
    target.ll_empty = null;
    target.view = null;
    target.mHeadTitleScrollView = null;
    target.rg = null;
    target.rg_top = null;
    target.hsv = null;
  }
}
