/*
 * Connects FaceAuthFailActivity's layout views to its fields and its click handler through
 * ButterKnife. bind looks up each view by id, stores the three reason texts and the two action
 * buttons in the target's fields, and sends clicks from both buttons and both back controls to the
 * target's single onClick, which switches on the view id. unbind clears the stored fields so the
 * activity stops holding the views, while the click listeners stay attached to them.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FaceAuthFailActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.faceauth.FaceAuthFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so all five fields are set
    // once bind returns. initView and setShowReason use them without null checks, so binding must
    // happen before those run.
    view = finder.findRequiredView(source, R.id.tv_reason1, "field 'tv_reason1'");
    target.tv_reason1 = finder.castView(view, R.id.tv_reason1, "field 'tv_reason1'");
    view = finder.findRequiredView(source, R.id.tv_reason2, "field 'tv_reason2'");
    target.tv_reason2 = finder.castView(view, R.id.tv_reason2, "field 'tv_reason2'");
    view = finder.findRequiredView(source, R.id.tv_reason3, "field 'tv_reason3'");
    target.tv_reason3 = finder.castView(view, R.id.tv_reason3, "field 'tv_reason3'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    // DebouncingOnClickListener drops a second tap that arrives before the first is handled, so a
    // double tap on retry starts only one face-check request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pwd_auth, "field 'tv_pwd_auth' and method 'onClick'");
    target.tv_pwd_auth = finder.castView(view, R.id.tv_pwd_auth, "field 'tv_pwd_auth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back controls have no field; only their clicks are wired, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
    target.tv_next = null;
    target.tv_pwd_auth = null;
  }
}
