/*
 * Butter Knife binder for InformationActivty. bind looks up the indicator, pager and top bar into
 * the target's fields and attaches debouncing click listeners on iv_back and iv_check. Both
 * listeners call target.onClick, which tells the two buttons apart by view id. unbind nulls the
 * three view fields; the click listeners stay on their views.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InformationActivty$$ViewBinder<T extends InformationActivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'");
    target.magic_indicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator, "field 'magic_indicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = (LinearLayout) finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons share one handler, and the debounce drops repeated clicks that arrive in quick
    // succession.
    view = finder.findRequiredView(source, R.id.iv_check, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * bind must have run first, or these fields are already null and nothing changes.
   */
  @Override public void unbind(T target) {
    target.magic_indicator = null;
    target.view_pager = null;
    target.ll_top = null;
  }
}
