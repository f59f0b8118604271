/*
 * Looks up the five views the investment screen needs in an inflated layout, by resource id, and
 * stores each, cast to its expected type, in the matching field of the target view. The lookups
 * are required ones, and the message passed with each names the field that failed. The host view
 * runs bind right after inflating its layout and runs unbind when the view is destroyed.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.wellebex.hyjj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartInvestmentView$$ViewBinder<T extends com.wellebex.hyjj.ui.view.SmartInvestmentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_pager, "field 'card_pager'");
    target.card_pager = (BGABanner) finder.castView(view, R.id.card_pager, "field 'card_pager'");
    view = finder.findRequiredView(source, R.id.list1, "field 'list1'");
    target.list1 = (RecyclerView) finder.castView(view, R.id.list1, "field 'list1'");
    view = finder.findRequiredView(source, R.id.list2, "field 'list2'");
    target.list2 = (RecyclerView) finder.castView(view, R.id.list2, "field 'list2'");
    view = finder.findRequiredView(source, R.id.rv_point, "field 'rv_point'");
    target.rv_point = (RecyclerView) finder.castView(view, R.id.rv_point, "field 'rv_point'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Clears every field that bind set so the target stops holding onto the inflated views; any use
   * of them after this point finds null.
   */
  @Override public void unbind(T target) {
    target.card_pager = null;
    target.list1 = null;
    target.list2 = null;
    target.rv_point = null;
    target.refreshLayout = null;
  }
}
