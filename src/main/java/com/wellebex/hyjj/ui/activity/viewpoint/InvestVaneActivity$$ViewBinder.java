/*
 * Binds InvestVaneActivity's fields to its layout with ButterKnife and releases them. bind looks
 * up each required id in source, casts the view and assigns the matching field on target, then
 * attaches debouncing click listeners to the back button and the buy button. Both listeners call
 * target.onClick, which tells them apart by view id. unbind nulls the seven view fields again.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class InvestVaneActivity$$ViewBinder<T extends InvestVaneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is absent from source, so the layout must contain all these
    // views as well as both buttons.
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_fundname, "field 'tv_fundname'");
    target.tv_fundname = finder.castView(view, R.id.tv_fundname, "field 'tv_fundname'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tv_rate'");
    target.tv_rate = finder.castView(view, R.id.tv_rate, "field 'tv_rate'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
    @Override
    public void doClick(
        View clickedView
    ) {
  target.onClick(clickedView);
    }
      });
    // tv_buy, like iv_back, is looked up only for its listener and has no field, so neither
    // appears in unbind.
    view = finder.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
    @Override
    public void doClick(
        View clickedView
    ) {
  target.onClick(clickedView);
    }
      });
  }

  @Override
  public void unbind(T target) {
    target.rg = null;
    target.rb1 = null;
    target.rb2 = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_fundname = null;
    target.tv_rate = null;
  }
}
