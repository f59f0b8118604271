/*
 * Wires the back and next views of the face-auth success screen to the activity's onClick through
 * debouncing listeners. ButterKnife's findRequiredView throws if either id is absent from the
 * inflated layout.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FaceAuthSucessActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.faceauth.FaceAuthSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing to clear, since bind stores no views on the target and only attaches listeners.
   */
  @Override
  public void unbind(T target) {
  }
}
