/*
 * Binds FundAccoutActivity's recycler, back arrow and empty-state layout by id from source into
 * the target's fields, failing if any of them is missing; unbind clears them. No click listeners
 * are attached here; the activity registers its own back handler.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class FundAccoutActivity$$ViewBinder<T extends FundAccoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.fund_recycler = finder.castView(finder.findRequiredView(source, R.id.fund_recycler, "field 'fund_recycler'"), R.id.fund_recycler, "field 'fund_recycler'");
    target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
    target.layout_empty = finder.castView(finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'"), R.id.layout_empty, "field 'layout_empty'");
  }

  @Override
  public void unbind(T target) {
    target.fund_recycler = null;
    target.iv_back = null;
    target.layout_empty = null;
  }
}
