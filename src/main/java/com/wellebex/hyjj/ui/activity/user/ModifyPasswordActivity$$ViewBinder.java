/*
 * Wires the password-change screen's views into ModifyPasswordActivity. bind looks up each view by
 * id in source, casts it to the matching field's type and stores it. For the back,
 * forget-password, submit, six show/hide icons and send-code views it also installs a click
 * listener that forwards to the single target.onClick, which tells the views apart by id. unbind
 * clears the fields again. The activity's fields are package-private, which lets this class, in
 * the same package, assign them directly.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.EditTextWithDel;
import com.wellebex.hyjj.widget.TimeButton;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable view, so its listener must be set before the next
    // lookup reassigns it. That is why each findRequiredView is followed by its castView and
    // setOnClickListener before moving on.
    View view;
    // findRequiredView throws an exception naming the quoted field and method when the layout
    // lacks this id, so a renamed or removed id fails at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A fast double tap on submit or send-code therefore yields one onClick call, not two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
    target.tv_forget_pwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text fields and tv_code_desc need a field but no listener, so lookup and cast are done in
    // one expression.
    target.et_old_pwd = finder.castView(finder.findRequiredView(source, R.id.et_old_pwd, "field 'et_old_pwd'"), R.id.et_old_pwd, "field 'et_old_pwd'");
    target.et_new_pwd = finder.castView(finder.findRequiredView(source, R.id.et_new_pwd, "field 'et_new_pwd'"), R.id.et_new_pwd, "field 'et_new_pwd'");
    target.et_new_pwd2 = finder.castView(finder.findRequiredView(source, R.id.et_new_pwd2, "field 'et_new_pwd2'"), R.id.et_new_pwd2, "field 'et_new_pwd2'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_code_desc = finder.castView(finder.findRequiredView(source, R.id.tv_code_desc, "field 'tv_code_desc'"), R.id.tv_code_desc, "field 'tv_code_desc'");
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
    view = finder.findRequiredView(source, R.id.iv_open3, "field 'iv_open3' and method 'onClick'");
    target.iv_open3 = finder.castView(view, R.id.iv_open3, "field 'iv_open3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close3, "field 'iv_close3' and method 'onClick'");
    target.iv_close3 = finder.castView(view, R.id.iv_close3, "field 'iv_close3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
    // castView throws when the view's type does not match the field. Here the layout view must
    // really be a TimeButton or binding stops.
    target.tv_send_code = finder.castView(view, R.id.tv_send_code, "field 'tv_send_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_forget_pwd = null;
    target.et_old_pwd = null;
    target.et_new_pwd = null;
    target.et_new_pwd2 = null;
    target.submit = null;
    target.tv_code_desc = null;
    target.iv_open1 = null;
    target.iv_close1 = null;
    target.iv_open2 = null;
    target.iv_close2 = null;
    target.iv_open3 = null;
    target.iv_close3 = null;
    target.et_code = null;
    target.tv_send_code = null;
  }
}
