/*
 * Connects an OptimizationView1 to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching field of target. It also sends taps on the month label and
 * the more link to target.onClick. unbind clears those same fields again.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OptimizationView1$$ViewBinder<T extends OptimizationView1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error ButterKnife raises when the id is missing
    // from source. The view is kept in a local because it feeds both the field and the listener.
    view = finder.findRequiredView(source, R.id.nearly_month, "field 'tv_nearly_month' and method 'onClick'");
    target.tv_nearly_month = finder.castView(view, R.id.nearly_month, "field 'tv_nearly_month'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one has finished, so
    // rapid repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list = finder.castView(finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    target.rg = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
    target.rb1 = finder.castView(finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'");
    target.rl_top = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'"), R.id.rl_top, "field 'rl_top'");
    target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    // tv_more gets no field, only a click route, so target.onClick must handle R.id.tv_more.
    view = finder.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned so the view tree can be released. The listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_nearly_month = null;
    target.list = null;
    target.rg = null;
    target.rb1 = null;
    target.rl_top = null;
    target.ll_empty = null;
    target.refreshLayout = null;
  }
}
