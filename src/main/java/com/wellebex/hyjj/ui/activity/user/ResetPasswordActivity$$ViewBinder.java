/*
 * Binds the reset-password screen's views from a layout source into the activity's package-visible
 * fields, and sends clicks on six views to the activity's single onClick. bind finds each id with
 * findRequiredView and casts it to the field's type. For clickable views it then attaches a
 * DebouncingOnClickListener that forwards the clicked view. unbind nulls the seven fields it set.
 * bind must run against a layout that holds every id, because each lookup is required and the
 * description string names the field or method in the error.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.et_pwd = finder.castView(finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'"), R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd_again = finder.castView(finder.findRequiredView(source, R.id.et_pwd_again, "field 'et_pwd_again'"), R.id.et_pwd_again, "field 'et_pwd_again'");
    // The tv_title field is bound to the view with id title, not to an id matching the field name.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'tv_title'"), R.id.title, "field 'tv_title'");
    View view;
    // The same lookup serves both the field and the click listener, so the view is found once and
    // reused.
    view = finder.findRequiredView(source, R.id.iv_open1, "field 'iv_open1' and method 'onClick'");
    target.iv_open1 = finder.castView(view, R.id.iv_open1, "field 'iv_open1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close1, "field 'iv_close1' and method 'onClick'");
    target.iv_close1 = finder.castView(view, R.id.iv_close1, "field 'iv_close1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_open2, "field 'iv_open2' and method 'onClick'");
    target.iv_open2 = finder.castView(view, R.id.iv_open2, "field 'iv_open2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close2, "field 'iv_close2' and method 'onClick'");
    target.iv_close2 = finder.castView(view, R.id.iv_close2, "field 'iv_close2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // submit and iv_back get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.et_pwd = null;
    target.et_pwd_again = null;
    target.tv_title = null;
    target.iv_open1 = null;
    target.iv_close1 = null;
    target.iv_open2 = null;
    target.iv_close2 = null;
  }
}
