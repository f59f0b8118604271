/*
 * Attaches the five views the NewsAllFragment layout needs to its fields by id and clears them
 * again, so initView and getList can use them between bind and unbind.
 */
package com.wellebex.hyjj.ui.fragment;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class NewsAllFragment$$ViewBinder<T extends NewsAllFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field; the quoted text names that field in the error.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'rv'"), R.id.recycler_view, "field 'rv'");
    target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
    target.ll_colume = finder.castView(finder.findRequiredView(source, R.id.ll_colume, "field 'll_colume'"), R.id.ll_colume, "field 'll_colume'");
    target.rv_colume = finder.castView(finder.findRequiredView(source, R.id.rv_colume, "field 'rv_colume'"), R.id.rv_colume, "field 'rv_colume'");
  }

  /**
   * Dropping the references lets the views be released; the fields stay null until bind runs
   * again.
   */
  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.rv = null;
    target.ll_empty = null;
    target.ll_colume = null;
    target.rv_colume = null;
  }
}
