/*
 * Binds the transfer screen's views for ButterKnife. bind looks up the required fund list view and
 * stores it on the activity. It also sends clicks on the back and next buttons to the activity's
 * onClick. unbind clears only the list field, because the click listeners are never kept in
 * fields.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

public class ComposeTransferActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.compose.ComposeTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
    target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener ignores any further click until its re-enable is posted back to
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv_fund = null;
  }
}
