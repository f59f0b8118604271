/*
 * Connects OtherAccoutActivity to its layout. The three account rows are stored in fields and also
 * get debouncing click listeners. layout_empty is only stored, and the back icon gets a listener
 * but no field. All four listeners forward to the activity's onClick, which switches on the view
 * id. unbind nulls the four fields but leaves the listeners in place.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class OtherAccoutActivity$$ViewBinder<T extends OtherAccoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field and method in its
    // message. The same view object then gets both the cast field and the listener.
    view = finder.findRequiredView(source, R.id.ll_account1, "field 'll_account1' and method 'onClick'");
    target.ll_account1 = finder.castView(view, R.id.ll_account1, "field 'll_account1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account2, "field 'll_account2' and method 'onClick'");
    target.ll_account2 = finder.castView(view, R.id.ll_account2, "field 'll_account2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account3, "field 'll_account3' and method 'onClick'");
    target.ll_account3 = finder.castView(view, R.id.ll_account3, "field 'll_account3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = finder.castView(view, R.id.layout_empty, "field 'layout_empty'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_account1 = null;
    target.ll_account2 = null;
    target.ll_account3 = null;
    target.layout_empty = null;
  }
}
