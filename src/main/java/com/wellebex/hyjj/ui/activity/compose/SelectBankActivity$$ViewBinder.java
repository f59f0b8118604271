/*
 * Binds the bank picker's views for ButterKnife. bind stores the required card list on the
 * activity. It also sends clicks on the back, add-card and confirm buttons to the activity's
 * onClick. unbind clears only the list field, since the listeners live on the views themselves.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class SelectBankActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.compose.SelectBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_bank, "field 'rv_bank'");
    target.rv_bank = finder.castView(view, R.id.rv_bank, "field 'rv_bank'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Confirm is wired like the other buttons; the activity's onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_bank = null;
  }
}
