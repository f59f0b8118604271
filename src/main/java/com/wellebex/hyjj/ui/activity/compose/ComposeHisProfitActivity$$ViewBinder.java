/*
 * Binds ComposeHisProfitActivity's list and two text views by id, casting each to its field's
 * type, and forwards debounced clicks on the back button to the activity's onClick. unbind clears
 * the three fields but leaves the click listener in place.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class ComposeHisProfitActivity$$ViewBinder<T extends ComposeHisProfitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the field if the layout has no view with that id.
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.tv_total_profit, "field 'tv_total_profit'");
        target.tv_total_profit = finder.castView(view, R.id.tv_total_profit, "field 'tv_total_profit'");
        view = finder.findRequiredView(source, R.id.tv_bit, "field 'tv_bit'");
        target.tv_bit = finder.castView(view, R.id.tv_bit, "field 'tv_bit'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rv = null;
        target.tv_total_profit = null;
        target.tv_bit = null;
    }
}
