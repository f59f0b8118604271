/*
 * Butter Knife binder for BaiduFaceWebViewActivity. bind looks up the required wv view into the
 * target's field and sends clicks on iv_left through a debouncing listener to target.onClick.
 * unbind clears wv, so bind must run before the activity touches wv.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.CustomWebView;

public class BaiduFaceWebViewActivity$$ViewBinder<T extends BaiduFaceWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = (CustomWebView) finder.castView(view, R.id.wv, "field 'wv'");
    // iv_left is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.wv = null;
  }
}
