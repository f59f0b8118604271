/*
 * Binds FaceAuthFailEndActivity's three reason text views to its fields and sends clicks from both
 * back controls to its onClick. findRequiredView stops binding if any of these ids is missing from
 * the layout, so setShowReason can use the fields without null checks. unbind clears the fields
 * but leaves the click listeners on the views.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FaceAuthFailEndActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.faceauth.FaceAuthFailEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reason1, "field 'tv_reason1'");
    target.tv_reason1 = finder.castView(view, R.id.tv_reason1, "field 'tv_reason1'");
    view = finder.findRequiredView(source, R.id.tv_reason2, "field 'tv_reason2'");
    target.tv_reason2 = finder.castView(view, R.id.tv_reason2, "field 'tv_reason2'");
    view = finder.findRequiredView(source, R.id.tv_reason3, "field 'tv_reason3'");
    target.tv_reason3 = finder.castView(view, R.id.tv_reason3, "field 'tv_reason3'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debouncing listener drops a repeated tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_reason1 = null;
    target.tv_reason2 = null;
    target.tv_reason3 = null;
  }
}
