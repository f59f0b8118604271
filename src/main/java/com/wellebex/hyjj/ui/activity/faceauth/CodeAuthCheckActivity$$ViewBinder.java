/*
 * Connects CodeAuthCheckActivity to its layout through ButterKnife. bind looks up each view by id
 * in source and casts it into the matching activity field. For clickable views it also installs a
 * listener that forwards to the activity's single onClick method. unbind clears the same ten
 * fields afterwards, so it pairs with an earlier bind on the same target.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.TimeButton1;

public class CodeAuthCheckActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.faceauth.CodeAuthCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the description string is
    // used only in that error message; castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_cert_type, "field 'tv_cert_type'");
    target.tv_cert_type = finder.castView(view, R.id.tv_cert_type, "field 'tv_cert_type'");
    view = finder.findRequiredView(source, R.id.tv_cardno, "field 'tv_cardno'");
    target.tv_cardno = finder.castView(view, R.id.tv_cardno, "field 'tv_cardno'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth' and method 'onClick'");
    target.tv_auth = finder.castView(view, R.id.tv_auth, "field 'tv_auth'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on tv_auth
    // reaches onClick once. Every listener here calls the same target.onClick, which tells the
    // views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.iv_open, "field 'iv_open' and method 'onClick'");
    target.iv_open = finder.castView(view, R.id.iv_open, "field 'iv_open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
    target.tv_send_code = finder.castView(view, R.id.tv_send_code, "field 'tv_send_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and tv_get_trade_pwd are bound only for clicks and have no activity field, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_trade_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The click listeners set in bind stay on the views and still hold
    // a reference to target.
    target.tv_name = null;
    target.tv_cert_type = null;
    target.tv_cardno = null;
    target.tv_phone = null;
    target.tv_auth = null;
    target.et_code = null;
    target.et_pwd = null;
    target.iv_open = null;
    target.iv_close = null;
    target.tv_send_code = null;
  }
}
