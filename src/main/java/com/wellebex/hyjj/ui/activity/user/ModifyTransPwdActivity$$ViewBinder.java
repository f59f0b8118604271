/*
 * Binds the views of the transaction-password screen into the fields of the target activity. It
 * also attaches debouncing click listeners that all call the activity's one onClick handler. The
 * clickable views are the back icon, the forgot-password link, submit, the three open and three
 * close eye icons, and the send-code button. The three password inputs, the code input and the
 * code label are bound as fields only. unbind sets all fifteen fields back to null but leaves the
 * listeners on the views.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ModifyTransPwdActivity$$ViewBinder<T extends ModifyTransPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails if the id is missing from the layout, and its
        // description names the field and method involved.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        // The debouncing listener handles a burst of quick taps once, so a double tap does not
        // fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
        target.tv_forget_pwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'et_old_pwd'");
        target.et_old_pwd = finder.castView(view, R.id.et_old_pwd, "field 'et_old_pwd'");
        view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'et_new_pwd'");
        target.et_new_pwd = finder.castView(view, R.id.et_new_pwd, "field 'et_new_pwd'");
        view = finder.findRequiredView(source, R.id.et_new_pwd2, "field 'et_new_pwd2'");
        target.et_new_pwd2 = finder.castView(view, R.id.et_new_pwd2, "field 'et_new_pwd2'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each password input has an open and a close icon; both are bound and clickable, and the
        // activity shows one of the pair at a time.
        view = finder.findRequiredView(source, R.id.iv_open1, "field 'iv_open1' and method 'onClick'");
        target.iv_open1 = finder.castView(view, R.id.iv_open1, "field 'iv_open1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_close1, "field 'iv_close1' and method 'onClick'");
        target.iv_close1 = finder.castView(view, R.id.iv_close1, "field 'iv_close1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_open2, "field 'iv_open2' and method 'onClick'");
        target.iv_open2 = finder.castView(view, R.id.iv_open2, "field 'iv_open2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_close2, "field 'iv_close2' and method 'onClick'");
        target.iv_close2 = finder.castView(view, R.id.iv_close2, "field 'iv_close2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_open3, "field 'iv_open3' and method 'onClick'");
        target.iv_open3 = finder.castView(view, R.id.iv_open3, "field 'iv_open3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_close3, "field 'iv_close3' and method 'onClick'");
        target.iv_close3 = finder.castView(view, R.id.iv_close3, "field 'iv_close3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The code label is a field only; the activity changes its color instead of reacting to
        // taps on it.
        view = finder.findRequiredView(source, R.id.tv_code_desc, "field 'tv_code_desc'");
        target.tv_code_desc = finder.castView(view, R.id.tv_code_desc, "field 'tv_code_desc'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
        target.tv_send_code = finder.castView(view, R.id.tv_send_code, "field 'tv_send_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Fields are cleared in the order they were bound; the views keep their click listeners.
     */
    @Override
    public void unbind(T target) {
        target.iv_back=null;
        target.tv_forget_pwd = null;
        target.et_old_pwd = null;
        target.et_new_pwd = null;
        target.et_new_pwd2 = null;
        target.submit = null;
        target.iv_open1 = null;
        target.iv_close1 = null;
        target.iv_open2 = null;
        target.iv_close2 = null;
        target.iv_open3 = null;
        target.iv_close3 = null;
        target.tv_code_desc = null;
        target.et_code = null;
        target.tv_send_code = null;
    }
}
