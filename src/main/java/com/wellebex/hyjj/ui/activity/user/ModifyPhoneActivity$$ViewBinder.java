/*
 * Looks up each view of the phone-change screen by resource id and stores it in the matching field
 * of the target activity. Taps on the send-code button, the submit button and the back icon all go
 * to the activity's single onClick handler through debouncing listeners. unbind clears the four
 * view fields again but leaves the click listeners on the views. findRequiredView fails if a
 * listed id is absent from the layout.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
        view = finder.findRequiredView(source, R.id.et_new_phone, "field 'et_new_phone'");
        target.et_new_phone = finder.castView(view, R.id.et_new_phone, "field 'et_new_phone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        // The send-code view is both stored in a field and wired to onClick, so one lookup serves
        // both and the description names both uses.
        view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
        target.tv_send_code =finder.castView(view, R.id.tv_send_code, "field 'tv_send_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
      target.tv_phone=null;
      target.et_new_phone=null;
      target.et_code=null;
      target.tv_send_code=null;
    }
}
