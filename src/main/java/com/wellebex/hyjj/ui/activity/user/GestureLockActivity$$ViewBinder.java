/*
 * Binds GestureLockActivity's layout views to its fields and sends clicks on tv_forget and iv_back
 * to its single onClick method. bind must run against a source that already holds the inflated
 * layout. unbind clears the five view fields but leaves the click listeners on the views.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.gesture.GestureLockLayout;

public class GestureLockActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.user.GestureLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the source has no view with this id,
    // and castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.gestureLock, "field 'mGestureLockLayout'");
    target.mGestureLockLayout = finder.castView(view, R.id.gestureLock, "field 'mGestureLockLayout'");
    view = finder.findRequiredView(source, R.id.hintTV, "field 'hintTV'");
    target.hintTV = finder.castView(view, R.id.hintTV, "field 'hintTV'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.ll_ges, "field 'll_ges'");
    target.ll_ges = finder.castView(view, R.id.ll_ges, "field 'll_ges'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so one tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGestureLockLayout = null;
    target.hintTV = null;
    target.name = null;
    target.ll_ges = null;
    target.rl_top = null;
  }
}
