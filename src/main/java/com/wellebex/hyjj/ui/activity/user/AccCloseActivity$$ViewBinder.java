/*
 * Links AccCloseActivity to its layout. bind looks up tv_phone and stores it on the activity, then
 * routes clicks on iv_back and tv_next to the activity's single onClick, which tells them apart by
 * view id. unbind later clears tv_phone.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class AccCloseActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.user.AccCloseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // ButterKnife's debouncing listener ignores any click that arrives before the re-enable it
    // posts to the view has run. The activity's own fast-click check adds a second guard on top of
    // this.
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

  @Override
  public void unbind(T target) {
    // Only tv_phone is cleared; the click listeners attached in bind stay on their views.
    target.tv_phone = null;
  }
}
