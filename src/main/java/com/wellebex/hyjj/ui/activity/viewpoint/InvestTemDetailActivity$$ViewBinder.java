/*
 * Binds InvestTemDetailActivity's views. Seven display views are looked up by required id and
 * stored in the activity's fields. The back, receive and share views are wired to its onClick
 * through debouncing listeners that forward the clicked view. unbind nulls exactly the seven
 * stored fields; the click views are never stored, so there is nothing to clear for them. A
 * missing id makes findRequiredView fail during bind.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class InvestTemDetailActivity$$ViewBinder<T extends InvestTemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_tag1, "field 'tv_tag1'");
    target.tv_tag1 = finder.castView(view, R.id.tv_tag1, "field 'tv_tag1'");
    view = finder.findRequiredView(source, R.id.tv_tag2, "field 'tv_tag2'");
    target.tv_tag2 = finder.castView(view, R.id.tv_tag2, "field 'tv_tag2'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    // castView takes its result type from the field being assigned, so the same call serves both
    // the TextView fields and this ImageView.
    view = finder.findRequiredView(source, R.id.iv_ic_detailbg, "field 'iv_ic_detailbg'");
    target.iv_ic_detailbg = finder.castView(view, R.id.iv_ic_detailbg, "field 'iv_ic_detailbg'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_receive is a click target only; the activity uses it to open ComposeDetailActivity with a
    // model id chosen from the market type.
    view = finder.findRequiredView(source, R.id.tv_receive, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_type = null;
    target.tv_tag1 = null;
    target.tv_tag2 = null;
    target.tv_comment = null;
    target.tv_desc = null;
    target.tv_date = null;
    target.iv_ic_detailbg = null;
  }
}
