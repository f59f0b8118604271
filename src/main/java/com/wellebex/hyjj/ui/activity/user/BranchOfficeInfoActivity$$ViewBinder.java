/*
 * Binds BranchOfficeInfoActivity's list and back button into its fields and forwards back-button
 * clicks to the activity's onClick through a debouncing listener; unbind drops both references.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class BranchOfficeInfoActivity$$ViewBinder<T extends BranchOfficeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The back button's listener stays attached; only the two fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.iv_back = null;
  }
}
