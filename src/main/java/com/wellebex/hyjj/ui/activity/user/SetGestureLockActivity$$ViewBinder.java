/*
 * Binds the gesture-lock screen's five view fields from a layout source, and routes clicks on
 * reSet and iv_back to the activity's onClick through debouncing listeners. Every lookup is
 * required, so a layout missing any id fails during bind. unbind nulls the five fields and leaves
 * the listeners on their views.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class SetGestureLockActivity$$ViewBinder<T extends SetGestureLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mLockDisplayView = finder.castView(finder.findRequiredView(source, R.id.display_view, "field 'mLockDisplayView'"), R.id.display_view, "field 'mLockDisplayView'");
    target.mSettingHintText = finder.castView(finder.findRequiredView(source, R.id.setting_hint, "field 'mSettingHintText'"), R.id.setting_hint, "field 'mSettingHintText'");
    target.mGestureLockLayout = finder.castView(finder.findRequiredView(source, R.id.gesture_view, "field 'mGestureLockLayout'"), R.id.gesture_view, "field 'mGestureLockLayout'");
    View view;
    // reSet is both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.reSet, "field 'reSet' and method 'onClick'");
    target.reSet = finder.castView(view, R.id.reSet, "field 'reSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hintTV = finder.castView(finder.findRequiredView(source, R.id.hintTV, "field 'hintTV'"), R.id.hintTV, "field 'hintTV'");
    // iv_back gets only a listener, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLockDisplayView = null;
    target.mSettingHintText = null;
    target.mGestureLockLayout = null;
    target.reSet = null;
    target.hintTV = null;
  }
}
