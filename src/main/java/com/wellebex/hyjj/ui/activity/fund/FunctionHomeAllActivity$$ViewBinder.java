/*
 * Connects the views of the FunctionHomeAllActivity layout to that activity through ButterKnife.
 * bind finds the RecyclerView, the empty-state layout and the SmartRefreshLayout, casts each into
 * a field of the target, and attaches a debounced listener on iv_left that calls target.onClick.
 * unbind sets only those three fields to null.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FunctionHomeAllActivity$$ViewBinder<T extends FunctionHomeAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRecyclerView is bound to the view with id rv_fund, so the field name and the id name
    // differ.
    view = finder.findRequiredView(source, R.id.rv_fund, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_fund, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
    view = finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'");
    target.srl_all = finder.castView(view, R.id.srl_all, "field 'srl_all'");
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.ll_nodata = null;
    target.srl_all = null;
  }
}
