/*
 * Fills the fields of one fund row's ViewHolder from its item layout. bind finds each id in
 * source, casts it to the field's declared type and assigns it, and unbind sets all fourteen
 * fields back to null. The holder's constructor runs this binding before it resizes the columns
 * inside mContentScrollView, so every field it touches is already set.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class MyOptionalView$StockAdapter$ViewHolder$$ViewBinder<T extends MyOptionalView.StockAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: if the row layout lacks one, binding fails with the quoted field name and
   * the holder cannot be created.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.tv_date1, "field 'tv_date1'");
    target.tv_date1 = finder.castView(view, R.id.tv_date1, "field 'tv_date1'");
    // tv_value1 to tv_value7 are the seven scrollable columns, filled in the same order as the
    // seven header titles in MyOptionalView.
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
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.left_item_layout, "field 'left_item_layout'");
    target.left_item_layout = finder.castView(view, R.id.left_item_layout, "field 'left_item_layout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    // mContentScrollView is the horizontal scroller whose first child holds the value columns; the
    // adapter moves it in step with the header scroller.
    view = finder.findRequiredView(source, R.id.content_scroll_view, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.content_scroll_view, "field 'mContentScrollView'");
  }

  /**
   * After unbind every field listed here reads as null.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_code = null;
    target.tv_date1 = null;
    target.tv_value1 = null;
    target.tv_value2 = null;
    target.tv_value3 = null;
    target.tv_value4 = null;
    target.tv_value5 = null;
    target.tv_value6 = null;
    target.tv_value7 = null;
    target.view = null;
    target.left_item_layout = null;
    target.ll_content = null;
    target.mContentScrollView = null;
  }
}
