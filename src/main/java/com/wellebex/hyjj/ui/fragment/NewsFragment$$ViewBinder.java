/*
 * Attaches the three views the NewsFragment layout needs to its fields by id, failing on a missing
 * id, and clears them on unbind.
 */
package com.wellebex.hyjj.ui.fragment;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'rv'"), R.id.recycler_view, "field 'rv'");
    target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
  }

  /**
   * Fields stay null after this until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.rv = null;
    target.ll_empty = null;
  }
}
