/*
 * Attaches the views of one fund row to a StockAdapter.ViewHolder: the watch-list icon, the name,
 * type and code texts, the fixed left block, the cell container ll_content and the horizontal
 * scroll view mContentScrollView. The holder's constructor calls bind first and then reads
 * mContentScrollView to size its columns, so that field must be set here. unbind nulls the same
 * eight fields.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

public class FundListLandActivity$StockAdapter$ViewHolder$$ViewBinder<T
        extends FundListLandActivity.StockAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is by id within the row's item view, and a missing view makes binding fail.
        view = finder.findRequiredView(source, R.id.iv_opt, "field 'iv_opt'");
        target.iv_opt = finder.castView(view, R.id.iv_opt, "field 'iv_opt'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_fundtype, "field 'tv_fundtype'");
        target.tv_fundtype = finder.castView(view, R.id.tv_fundtype, "field 'tv_fundtype'");
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
        target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        // view is kept as a plain View with no cast; the adapter later passes it to the row scroll
        // view's setLeft.
        target.view = view ;
        view = finder.findRequiredView(source, R.id.left_item_layout, "field 'left_item_layout'");
        target.left_item_layout = finder.castView(view, R.id.left_item_layout, "field 'left_item_layout'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.content_scroll_view, "field 'mContentScrollView'");
        target.mContentScrollView = finder.castView(view, R.id.content_scroll_view, "field 'mContentScrollView'");
    }
    @Override
    public void unbind(T target) {
        target.iv_opt = null ;
        target.tv_name = null ;
        target.tv_fundtype = null ;
        target.tv_code = null ;
        target.view = null ;
        target.left_item_layout = null ;
        target.ll_content = null ;
        target.mContentScrollView = null ;
    }
}
