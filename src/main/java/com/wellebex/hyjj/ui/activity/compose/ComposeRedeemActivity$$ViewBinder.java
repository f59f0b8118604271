/*
 * Binds the redeem screen's views to the fields of a ComposeRedeemActivity and routes the back and
 * confirm taps to its onClick. bind runs first and fills every field. unbind later sets the same
 * fields back to null, so the activity stops holding the views.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ComposeRedeemActivity$$ViewBinder<T extends ComposeRedeemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call checks that the layout has the id. If a view is absent, ButterKnife
   * throws and names the field or method in the message. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    view = finder.findRequiredView(source, R.id.rb4, "field 'rb4'");
    target.rb4 = finder.castView(view, R.id.rb4, "field 'rb4'");
    view = finder.findRequiredView(source, R.id.tv_typename, "field 'tv_typename'");
    target.tv_typename = finder.castView(view, R.id.tv_typename, "field 'tv_typename'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'et_amount'");
    target.et_amount = finder.castView(view, R.id.et_amount, "field 'et_amount'");
    view = finder.findRequiredView(source, R.id.tv_avaamount, "field 'tv_avaamount'");
    target.tv_avaamount = finder.castView(view, R.id.tv_avaamount, "field 'tv_avaamount'");
    view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
    target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
    // Both clickable views share the activity's single onClick, which switches on the view id.
    // DebouncingOnClickListener drops rapid repeat taps.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rg = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.tv_typename = null;
    target.et_amount = null;
    target.tv_avaamount = null;
    target.lv_fund = null;
  }
}
