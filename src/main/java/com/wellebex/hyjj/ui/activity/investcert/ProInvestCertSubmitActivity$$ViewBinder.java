/*
 * Wires ProInvestCertSubmitActivity's views from its layout into the activity's fields and sends
 * clicks on the submit and back views to its onClick. bind must run after the layout is set so
 * that each required id resolves. unbind clears every field bound here, so the activity stops
 * holding those views.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ProInvestCertSubmitActivity$$ViewBinder<T extends ProInvestCertSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from the layout, and the message names
   * the field. A layout missing any of these ids therefore fails at bind time rather than leaving
   * a null field for later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.grid_view1, "field 'grid_view1'");
    target.grid_view1 = finder.castView(view, R.id.grid_view1, "field 'grid_view1'");
    view = finder.findRequiredView(source, R.id.tv_count_pic, "field 'tv_count_pic'");
    target.tv_count_pic = finder.castView(view, R.id.tv_count_pic, "field 'tv_count_pic'");
    view = finder.findRequiredView(source, R.id.tv_count_pic1, "field 'tv_count_pic1'");
    target.tv_count_pic1 = finder.castView(view, R.id.tv_count_pic1, "field 'tv_count_pic1'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    // tv_add is both a field and a click source; the debouncing listener drops rapid repeat taps
    // before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    // iv_back is bound only for its click, so it has no field and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.grid_view = null;
    target.grid_view1 = null;
    target.tv_count_pic = null;
    target.tv_count_pic1 = null;
    target.tv_add = null;
    target.cb_agree = null;
  }
}
