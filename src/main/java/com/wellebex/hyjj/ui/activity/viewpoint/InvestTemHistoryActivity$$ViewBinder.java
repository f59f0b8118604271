/*
 * Connects InvestTemHistoryActivity's view fields to the views of its layout through ButterKnife
 * and clears them again. bind looks up each id in source through the finder, which requires the
 * view to be present, casts it to the field's type and stores it on target; back-button clicks go
 * to target.onClick through a debouncing listener that ignores rapid repeat taps. unbind nulls the
 * same seven fields so the activity stops holding the views.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class InvestTemHistoryActivity$$ViewBinder<T extends InvestTemHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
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
    view = finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
    target.iv_line = finder.castView(view, R.id.iv_line, "field 'iv_line'");
    // The back button gets no field; it is looked up only to attach the click listener, so unbind
    // has nothing to clear for it.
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
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.rg = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.iv_line = null;
  }
}
