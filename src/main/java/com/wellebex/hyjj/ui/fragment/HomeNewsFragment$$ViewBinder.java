/*
 * Binds this fragment's views for ButterKnife. bind finds recycler_view and ll_empty in source,
 * which fails if either is missing, and casts them into rv and ll_empty. unbind sets both fields
 * back to null so the views are no longer held.
 */
package com.wellebex.hyjj.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class HomeNewsFragment$$ViewBinder<T extends com.wellebex.hyjj.ui.fragment.HomeNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'rv'");
    target.rv = finder.castView(view, R.id.recycler_view, "field 'rv'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
    target.ll_empty = null;
  }
}
