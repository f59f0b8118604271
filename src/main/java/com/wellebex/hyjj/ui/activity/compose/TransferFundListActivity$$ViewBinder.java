/*
 * Generated ButterKnife binding for TransferFundListActivity. bind looks up five views by id: the
 * fund list, the sort bar, the two filter labels and the empty-state layout. It stores them in the
 * activity's fields, then routes clicks on four views to the activity's onClick, which dispatches
 * on the view id. unbind nulls those five fields.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class TransferFundListActivity$$ViewBinder<T extends TransferFundListActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView throw with the quoted description; castView converts
        // the found view to the field's type, here RecyclerView.
        target.rv_fund = finder.castView((View) finder.findRequiredView(source, R.id.rv_fund, "field 'rv_fund'"), R.id.rv_fund, "field 'rv_fund'");
        // ll_sort takes no clicks itself; the activity uses it as the anchor under which both
        // drop-down windows appear.
        target.ll_sort = finder.castView((View) finder.findRequiredView(source, R.id.ll_sort, "field 'll_sort'"), R.id.ll_sort, "field 'll_sort'");
        target.tv_select_fund = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_fund, "field 'tv_select_fund'"), R.id.tv_select_fund, "field 'tv_select_fund'");
        target.tv_select = finder.castView((View) finder.findRequiredView(source, R.id.tv_select, "field 'tv_select'"), R.id.tv_select, "field 'tv_select'");
        target.ll_nodata = finder.castView((View) finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'"), R.id.ll_nodata, "field 'll_nodata'");

        View view;
        // The back arrow, tv_ok and the two filter rows share one handler. Each is wrapped in
        // DebouncingOnClickListener, so a click arriving before the previous one is handled is
        // dropped.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_select_fund, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_select, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rv_fund = null;
        target.ll_sort = null;
        target.tv_select_fund = null;
        target.tv_select = null;
        target.ll_nodata = null;
    }
}
