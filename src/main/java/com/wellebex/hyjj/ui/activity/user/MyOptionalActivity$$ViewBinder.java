/*
 * Binds MyOptionalActivity's views and click handlers from the inflated layout for ButterKnife.
 * bind looks up each required view by id, stores the typed view in the activity field of the same
 * name when the activity keeps one, and attaches a debouncing listener that forwards to the
 * activity's single onClick. unbind clears only the stored fields.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MyOptionalActivity$$ViewBinder<T extends MyOptionalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws at bind time if the id is missing from the layout. castView then
        // casts the result to the field's type, so a layout id whose view has a different type
        // also fails here rather than later.
        target.rv = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'rv'"), R.id.recycler_view, "field 'rv'");
        target.ll_nodata = finder.castView(finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'"), R.id.ll_nodata, "field 'll_nodata'");
        View view;
        // The same View local is used both for the field cast and the listener, so the tv_date
        // field and the click source are one object.
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        // DebouncingOnClickListener drops a click that comes too soon after another one. Every
        // handler here forwards to target.onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        target.rg = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
        view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'onClick'");
        target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_date_select, "field 'iv_date_select' and method 'onClick'");
        target.iv_date_select = finder.castView(view, R.id.iv_date_select, "field 'iv_date_select'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The next four ids only get a click listener and have no activity field, so the activity
        // can only reach them through the View passed to onClick.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_manager, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the six fields set in bind are cleared here; the click listeners stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.rv = null;
        target.ll_nodata = null;
        target.tv_date = null;
        target.rg = null;
        target.tv_sort = null;
        target.iv_date_select = null;
    }
}
