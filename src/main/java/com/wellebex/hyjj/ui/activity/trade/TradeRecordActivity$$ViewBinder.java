/*
 * Connects a TradeRecordActivity to its inflated layout. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It then attaches debounced click
 * listeners so that the back, filter, reset and confirm views all call the activity's single
 * onClick. unbind clears only the view fields and leaves those click listeners on the views.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The binder is generic over T, so it serves TradeRecordActivity and any subclass. It assigns the
 * fields directly, so they must not be private.
 */
public class TradeRecordActivity$$ViewBinder<T extends TradeRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted description when the id is missing from source,
        // and castView fails the same way when the view has the wrong type. A layout that drops or
        // retypes any of these ids therefore breaks binding when bind runs, instead of leaving a
        // null field behind.
        target.drawer_layout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
        target.drawer_view = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_view, "field 'drawer_view'"), R.id.drawer_view, "field 'drawer_view'");
        target.rv_all = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_all, "field 'rv_all'"), R.id.rv_all, "field 'rv_all'");
        target.rv_road = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_road, "field 'rv_road'"), R.id.rv_road, "field 'rv_road'");
        target.srl_all = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'"), R.id.srl_all, "field 'srl_all'");
        target.srl_road = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_road, "field 'srl_road'"), R.id.srl_road, "field 'srl_road'");
        target.product_grid = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.product_grid, "field 'product_grid'"), R.id.product_grid, "field 'product_grid'");
        target.type_grid = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.type_grid, "field 'type_grid'"), R.id.type_grid, "field 'type_grid'");
        target.time_grid = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.time_grid, "field 'time_grid'"), R.id.time_grid, "field 'time_grid'");
        target.ll_empty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
        target.ll_sort1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sort1, "field 'll_sort1'"), R.id.ll_sort1, "field 'll_sort1'");
        target.ll_sort2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sort2, "field 'll_sort2'"), R.id.ll_sort2, "field 'll_sort2'");
        target.ll_sort3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sort3, "field 'll_sort3'"), R.id.ll_sort3, "field 'll_sort3'");
        target.rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
        target.rb1 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'");
        target.rb2 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb2, "field 'rb2'"), R.id.rb2, "field 'rb2'");
        // One local is reused for the four click targets. None of them is stored on the activity;
        // each is looked up only to attach a listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // handled the previous one, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The filter icon, reset and confirm views use the same pattern, and onClick tells them
        // apart by view id.
        view = (View) finder.findRequiredView(source, R.id.iv_screen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.reset, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls every field that bind wrote, so the activity keeps no view references after unbinding.
     * The click listeners set in bind are not removed and still call the target.
     */
    @Override
    public void unbind(T target) {
        target.drawer_layout = null;
        target.drawer_view = null;
        target.rv_all = null;
        target.rv_road = null;
        target.srl_all = null;
        target.srl_road = null;
        target.product_grid = null;
        target.type_grid = null;
        target.time_grid = null;
        target.ll_empty = null;
        target.ll_sort1 = null;
        target.ll_sort2 = null;
        target.ll_sort3 = null;
        target.rg = null;
        target.rb1 = null;
        target.rb2 = null;
    }
}
