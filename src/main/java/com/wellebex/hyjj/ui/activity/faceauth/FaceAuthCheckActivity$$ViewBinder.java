/*
 * Attaches the face-auth screen's views and click handling to its activity. bind finds the three
 * agreement checkboxes and tv_auth by id and stores them in the target's fields. It then gives
 * tv_auth, iv_back, tv_agree1, tv_agree2, tv_agree3 and tv_code debouncing click listeners that
 * all forward to the target's single onClick. unbind clears the four stored fields.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FaceAuthCheckActivity$$ViewBinder<T extends FaceAuthCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Register View fields
    target.cb_agree1 = finder.castView(finder.findRequiredView(source, R.id.cb_agree1, "field 'cb_agree1'"), R.id.cb_agree1, "field 'cb_agree1'");
    target.cb_agree2 = finder.castView(finder.findRequiredView(source, R.id.cb_agree2, "field 'cb_agree2'"), R.id.cb_agree2, "field 'cb_agree2'");
    target.cb_agree3 = finder.castView(finder.findRequiredView(source, R.id.cb_agree3, "field 'cb_agree3'"), R.id.cb_agree3, "field 'cb_agree3'");
    // tv_auth is looked up once and used both for the field and for the click listener, which is
    // why its description names both.
    View view0 = finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth' and method 'onClick'");
    target.tv_auth = finder.castView(view0, R.id.tv_auth, "field 'tv_auth'");

    // Register View actions
        view0.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    // Views bound only for clicks are kept in locals and cast back to View; the target has no
    // field for them.
    Object view1 = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ((View) view1).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    Object view2 = finder.findRequiredView(source, R.id.tv_agree1, "method 'onClick'");
        ((View) view2).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    Object view3 = finder.findRequiredView(source, R.id.tv_agree2, "method 'onClick'");
        ((View) view3).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    Object view4 = finder.findRequiredView(source, R.id.tv_agree3, "method 'onClick'");
        ((View) view4).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    Object view5 = finder.findRequiredView(source, R.id.tv_code, "method 'onClick'");
        ((View) view5).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners stay on the views, and the activity's code
    // must not use these fields after unbind.
    target.cb_agree1 = null;
    target.cb_agree2 = null;
    target.cb_agree3 = null;
    target.tv_auth = null;
  }
}
