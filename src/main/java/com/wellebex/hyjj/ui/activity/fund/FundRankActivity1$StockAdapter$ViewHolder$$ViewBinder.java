/*
 * Connects the views of one fund ranking row to the fields of StockAdapter.ViewHolder. bind finds
 * each view by id inside source, the row's item view, casts it to the field type and stores it;
 * unbind sets the same 23 fields back to null. The ViewHolder constructor runs this binder through
 * ButterKnife.bind and reads mContentScrollView right afterwards, so every lookup here has to
 * succeed before that code continues.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class FundRankActivity1$StockAdapter$ViewHolder$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.fund.FundRankActivity1.StockAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * No click listeners are set here; the adapter attaches them each time a row is bound to a fund.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout lacking any of these ids makes findRequiredView throw, so the inflated row
    // layout must contain all of them.
    view = finder.findRequiredView(source, R.id.iv_opt, "field 'iv_opt'");
    target.iv_opt = finder.castView(view, R.id.iv_opt, "field 'iv_opt'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.tv_rank = finder.castView(view, R.id.tv_rank, "field 'tv_rank'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    // The three date fields and twelve value fields are looked up one by one; onBindViewHolder
    // then fills them for each fund, with value columns lining up with the header titles.
    view = finder.findRequiredView(source, R.id.tv_date1, "field 'tv_date1'");
    target.tv_date1 = finder.castView(view, R.id.tv_date1, "field 'tv_date1'");
    view = finder.findRequiredView(source, R.id.tv_date2, "field 'tv_date2'");
    target.tv_date2 = finder.castView(view, R.id.tv_date2, "field 'tv_date2'");
    view = finder.findRequiredView(source, R.id.tv_date3, "field 'tv_date3'");
    target.tv_date3 = finder.castView(view, R.id.tv_date3, "field 'tv_date3'");
    view = finder.findRequiredView(source, R.id.tv_value1, "field 'tv_value1'");
    target.tv_value1 = finder.castView(view, R.id.tv_value1, "field 'tv_value1'");
    view = finder.findRequiredView(source, R.id.tv_value2, "field 'tv_value2'");
    target.tv_value2 = finder.castView(view, R.id.tv_value2, "field 'tv_value2'");
    view = finder.findRequiredView(source, R.id.tv_value3, "field 'tv_value3'");
    target.tv_value3 = finder.castView(view, R.id.tv_value3, "field 'tv_value3'");
    view = finder.findRequiredView(source, R.id.tv_value4, "field 'tv_value4'");
    target.tv_value4 = finder.castView(view, R.id.tv_value4, "field 'tv_value4'");
    view = finder.findRequiredView(source, R.id.tv_value5, "field 'tv_value5'");
    target.tv_value5 = finder.castView(view, R.id.tv_value5, "field 'tv_value5'");
    view = finder.findRequiredView(source, R.id.tv_value6, "field 'tv_value6'");
    target.tv_value6 = finder.castView(view, R.id.tv_value6, "field 'tv_value6'");
    view = finder.findRequiredView(source, R.id.tv_value7, "field 'tv_value7'");
    target.tv_value7 = finder.castView(view, R.id.tv_value7, "field 'tv_value7'");
    view = finder.findRequiredView(source, R.id.tv_value8, "field 'tv_value8'");
    target.tv_value8 = finder.castView(view, R.id.tv_value8, "field 'tv_value8'");
    view = finder.findRequiredView(source, R.id.tv_value9, "field 'tv_value9'");
    target.tv_value9 = finder.castView(view, R.id.tv_value9, "field 'tv_value9'");
    view = finder.findRequiredView(source, R.id.tv_value10, "field 'tv_value10'");
    target.tv_value10 = finder.castView(view, R.id.tv_value10, "field 'tv_value10'");
    view = finder.findRequiredView(source, R.id.tv_value11, "field 'tv_value11'");
    target.tv_value11 = finder.castView(view, R.id.tv_value11, "field 'tv_value11'");
    view = finder.findRequiredView(source, R.id.tv_value12, "field 'tv_value12'");
    target.tv_value12 = finder.castView(view, R.id.tv_value12, "field 'tv_value12'");
    // view stays a plain View without a cast; the adapter passes it to mContentScrollView.setLeft
    // on every bind.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.left_item_layout, "field 'left_item_layout'");
    target.left_item_layout = finder.castView(view, R.id.left_item_layout, "field 'left_item_layout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    // The id and the field name differ here; the quoted text always names the field, so an error
    // points at mContentScrollView.
    view = finder.findRequiredView(source, R.id.content_scroll_view, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_scroll_view, "field 'mContentScrollView'");
  }

  /**
   * Nulls each of the 23 fields set in bind, in the same order; nothing else on the holder is
   * touched.
   */
  @Override public void unbind(T target) {
    target.iv_opt = null;
    target.tv_name = null;
    target.tv_rank = null;
    target.tv_code = null;
    target.tv_date1 = null;
    target.tv_date2 = null;
    target.tv_date3 = null;
    target.tv_value1 = null;
    target.tv_value2 = null;
    target.tv_value3 = null;
    target.tv_value4 = null;
    target.tv_value5 = null;
    target.tv_value6 = null;
    target.tv_value7 = null;
    target.tv_value8 = null;
    target.tv_value9 = null;
    target.tv_value10 = null;
    target.tv_value11 = null;
    target.tv_value12 = null;
    target.view = null;
    target.left_item_layout = null;
    target.ll_content = null;
    target.mContentScrollView = null;
  }
}
