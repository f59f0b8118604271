package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

public class TodoListActivity$$ViewBinder<T extends TodoListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the inflated layout, and the quoted
        // field description goes into the error message. castView then fails if the view is not of
        // the field's type.
        view = finder.findRequiredView(source, R.id.ll_top1, "field 'll_top1'");
        target.ll_top1 = finder.castView(view, R.id.ll_top1, "field 'll_top1'");
        view = finder.findRequiredView(source, R.id.ll_top2, "field 'll_top2'");
        target.ll_top2 = finder.castView(view, R.id.ll_top2, "field 'll_top2'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        // The layout ids ll_todoitem1 and ll_todoitem2 are stored in the fields ll_item1 and
        // ll_item2, so the id names and the field names differ here.
        view = finder.findRequiredView(source, R.id.ll_todoitem1, "field 'll_item1'");
        target.ll_item1 = finder.castView(view, R.id.ll_todoitem1, "field 'll_item1'");
        view = finder.findRequiredView(source, R.id.ll_todoitem2, "field 'll_item2'");
        target.ll_item2 = finder.castView(view, R.id.ll_todoitem2, "field 'll_item2'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
        view = finder.findRequiredView(source, R.id.lv_item1, "field 'lv_item1'");
        target.lv_item1 = finder.castView(view, R.id.lv_item1, "field 'lv_item1'");
        view = finder.findRequiredView(source, R.id.lv_item2, "field 'lv_item2'");
        target.lv_item2 = finder.castView(view, R.id.lv_item2, "field 'lv_item2'");
        view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
        target.rg = finder.castView(view, R.id.rg, "field 'rg'");
        view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
        target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
        view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
        target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
        // The back button is not kept in a field. It only gets a debouncing listener that drops
        // rapid repeat clicks and passes each accepted click on to target.onClick.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The click listener set on iv_back in bind is left on
        // the view.
        target.ll_top1 = null;
        target.ll_top2 = null;
        target.ll_empty = null;
        target.ll_item1 = null;
        target.ll_item2 = null;
        target.recycler_view = null;
        target.lv_item1 = null;
        target.lv_item2 = null;
        target.rg = null;
        target.rb1 = null;
        target.rb2 = null;
    }
}
