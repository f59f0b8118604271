/*
 * Binds InvestTemDetailShareActivity's views. The share container, six text views and the
 * background image are looked up by required id and stored. Cancel and the two share targets are
 * wired to the activity's onClick through debouncing listeners. unbind nulls the eight stored
 * fields and leaves the click-only views alone, since they were never kept. Any missing id fails
 * during bind.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class InvestTemDetailShareActivity$$ViewBinder<T extends InvestTemDetailShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_share is the container the activity draws into a bitmap for sharing, so it has to be
    // bound before any share click is handled.
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'");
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
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    // Debouncing suppresses rapid repeat clicks, so a double tap on a share target sends one
    // request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_weixin and ll_friend both reach onClick, which tells them apart by id to choose the chat
    // or timeline scene.
    view = finder.findRequiredView(source, R.id.ll_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_share = null;
    target.tv_type = null;
    target.tv_tag1 = null;
    target.tv_tag2 = null;
    target.tv_comment = null;
    target.tv_desc = null;
    target.tv_date = null;
    target.iv_bg = null;
  }
}
