/*
 * Connects BindBankActivity's layout to the activity. bind looks up each view by resource id in
 * the given source and stores it in the matching field of the target. Clickable views get a
 * listener that forwards the click to the target's single onClick method, and unbind later nulls
 * those same fields. The activity's layout must already be set when bind runs, because every
 * lookup is required: ButterKnife fails with the given description, such as "field 'tv_name'",
 * when an id is absent. The activity then tells clicks apart by view id inside onClick.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class BindBankActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.user.BindBankActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every id. For each id the steps run lookup, then cast into the
   * field, then listener, so each listener sits on the same object that was stored. Seven ids
   * (iv_back, tv_oplead, tv_agree, tv_continue, tv_bclimit, iv_name_tip, iv_phone_tip) get a
   * listener only and no field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    // castView takes its target type from the field being assigned, so the view declared in the
    // layout must fit the field's type, for example a TimeButton for tv_send_code, or the cast
    // fails here during bind.
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tv_bind' and method 'onClick'");
    target.tv_bind = finder.castView(view, R.id.tv_bind, "field 'tv_bind'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any view until the main
    // thread has run the re-enable it posts, then calls doClick. Every listener in this method
    // hands the view to the same target.onClick, which applies its own double-click gate as well.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'iv_bank'");
    target.iv_bank = finder.castView(view, R.id.iv_bank, "field 'iv_bank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tv_bank'");
    target.tv_bank = finder.castView(view, R.id.tv_bank, "field 'tv_bank'");
    view = finder.findRequiredView(source, R.id.tv_banklimit, "field 'tv_banklimit'");
    target.tv_banklimit = finder.castView(view, R.id.tv_banklimit, "field 'tv_banklimit'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bank_num, "field 'et_bank_num'");
    target.et_bank_num = finder.castView(view, R.id.et_bank_num, "field 'et_bank_num'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
    target.tv_send_code = finder.castView(view, R.id.tv_send_code, "field 'tv_send_code'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.ll_sucess, "field 'll_sucess'");
    target.ll_sucess = finder.castView(view, R.id.ll_sucess, "field 'll_sucess'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'll_bank'");
    target.ll_bank = finder.castView(view, R.id.ll_bank, "field 'll_bank'");
    view = finder.findRequiredView(source, R.id.sv_bind, "field 'sv_bind'");
    target.sv_bind = finder.castView(view, R.id.sv_bind, "field 'sv_bind'");
    view = finder.findRequiredView(source, R.id.ll_bank_pf, "field 'll_bank_pf'");
    target.ll_bank_pf = finder.castView(view, R.id.ll_bank_pf, "field 'll_bank_pf'");
    view = finder.findRequiredView(source, R.id.ll_bankcate, "field 'll_bankcate' and method 'onClick'");
    target.ll_bankcate = finder.castView(view, R.id.ll_bankcate, "field 'll_bankcate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'iv_camera' and method 'onClick'");
    target.iv_camera = finder.castView(view, R.id.iv_camera, "field 'iv_camera'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_banknext, "field 'iv_banknext'");
    target.iv_banknext = finder.castView(view, R.id.iv_banknext, "field 'iv_banknext'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are looked up only to attach a click listener. The activity has no field
    // for them, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_oplead, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bclimit, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_name_tip, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone_tip, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each of the twenty fields that bind assigned, dropping the activity's references to its
   * views. The click listeners stay on the views and still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.tv_title = null;
    target.tv_bind = null;
    target.iv_bank = null;
    target.tv_bank = null;
    target.tv_banklimit = null;
    target.tv_city = null;
    target.et_bank_num = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_send_code = null;
    target.cb_agree = null;
    target.ll_sucess = null;
    target.ll_bank = null;
    target.sv_bind = null;
    target.ll_bank_pf = null;
    target.ll_bankcate = null;
    target.iv_camera = null;
    target.iv_banknext = null;
    target.tv_back = null;
  }
}
