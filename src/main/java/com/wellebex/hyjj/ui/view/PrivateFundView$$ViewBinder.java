/*
 * Binds the views of a PrivateFundView to its fields, routes taps on four views to its onClick,
 * and clears the fields again on unbind. bind finds each view by id through the finder, casts it
 * to the field's type and assigns it. The clickable views get debouncing listeners that all
 * forward to the same target.onClick, which tells them apart by view id. unbind nulls the same
 * eighteen fields that bind set, and leaves the click listeners attached to their views.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The generic bound lets the binder write the package-private fields of PrivateFundView, or of a
 * subclass, directly.
 */
public class PrivateFundView$$ViewBinder<T extends PrivateFundView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes a description string that is used only to word the error when the id
        // is missing or the view has an unexpected type.
        target.rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
        target.rg1 = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg1, "field 'rg1'"), R.id.rg1, "field 'rg1'");
        target.rb1 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'");
        target.rb2 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb2, "field 'rb2'"), R.id.rb2, "field 'rb2'");
        target.rb11 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb11, "field 'rb11'"), R.id.rb11, "field 'rb11'");
        target.rb22 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb22, "field 'rb22'"), R.id.rb22, "field 'rb22'");
        target.rv_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'"), R.id.rv_list, "field 'rv_list'");
        target.srl_view = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_view, "field 'srl_view'"), R.id.srl_view, "field 'srl_view'");
        target.ll_empty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
        target.ll_sort = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sort, "field 'll_sort'"), R.id.ll_sort, "field 'll_sort'");
        // ll_sort2 is both a field and a click source, so the found view is kept in a local and
        // reused for the cast and the listener instead of being looked up twice.
        View sortView = (View) finder.findRequiredView(source, R.id.ll_sort2, "field 'll_sort2' and method 'onClick'");
        target.ll_sort2 = (LinearLayout) finder.castView(sortView, R.id.ll_sort2, "field 'll_sort2'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs
        // onClick once rather than opening two pop-ups.
        sortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ll_title1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_title1, "field 'll_title1'"), R.id.ll_title1, "field 'll_title1'");
        target.ll_title2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_title2, "field 'll_title2'"), R.id.ll_title2, "field 'll_title2'");
        target.tv_sort = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'"), R.id.tv_sort, "field 'tv_sort'");
        target.tv_sort1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sort1, "field 'tv_sort1'"), R.id.tv_sort1, "field 'tv_sort1'");
        // view_top and rl_top are declared as plain View, so no cast is needed after the lookup.
        target.view_top = (View) finder.findRequiredView(source, R.id.view_top, "field 'view_top'");
        target.rl_top = (View) finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
        target.view_sc = (HeadOverScrollview) finder.castView((View) finder.findRequiredView(source, R.id.view_sc, "field 'view_sc'"), R.id.view_sc, "field 'view_sc'");
        ((View) finder.findRequiredView(source, R.id.iv_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_search1, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_sort1, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views and still
     * capture target.
     */
    @Override
    public void unbind(T target) {
        target.rg = null;
        target.rg1 = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb11 = null;
        target.rb22 = null;
        target.rv_list = null;
        target.srl_view = null;
        target.ll_empty = null;
        target.ll_sort = null;
        target.ll_sort2 = null;
        target.ll_title1 = null;
        target.ll_title2 = null;
        target.tv_sort = null;
        target.tv_sort1 = null;
        target.view_top = null;
        target.rl_top = null;
        target.view_sc = null;
    }
}
