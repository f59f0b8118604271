/*
 * Connects CommonCenterResultActivity to its layout. bind looks up each required view by id in
 * source and casts it into the matching field on target. Clicks on the back arrow and the bottom
 * button go to target.onClick through debouncing listeners that drop rapid repeat taps. unbind
 * clears the four view fields but leaves the listeners on the views.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class CommonCenterResultActivity$$ViewBinder<T extends CommonCenterResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.iv_image = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
    target.tv_success = finder.castView(finder.findRequiredView(source, R.id.tv_success, "field 'tv_success'"), R.id.tv_success, "field 'tv_success'");
    // tv_button gets only a listener and no field, so target.onClick is its only hook.
    view = finder.findRequiredView(source, R.id.tv_button, "method 'onClick'");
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
    target.tv_title = null;
    target.iv_image = null;
    target.tv_success = null;
  }
}
