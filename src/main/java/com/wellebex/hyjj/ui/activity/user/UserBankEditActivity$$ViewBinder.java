/*
 * Wires the bank-card edit layout into UserBankEditActivity through ButterKnife. bind stores six
 * views in the activity's fields and routes clicks from five views to the activity's onClick,
 * which dispatches by view id. tv_option is both a stored field and a click source, so it is
 * looked up once and used for both. unbind clears only the six fields, leaving the listeners
 * attached. A layout lacking any listed id makes findRequiredView fail during bind.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class UserBankEditActivity$$ViewBinder<T extends UserBankEditActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv_bank = finder.castView(finder.findRequiredView(source, R.id.iv_bank, "field 'iv_bank'"), R.id.iv_bank, "field 'iv_bank'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_code = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'"), R.id.tv_code, "field 'tv_code'");
        // The description names both the field and the method, so a missing-view error mentions
        // both bindings.
        View view = finder.findRequiredView(source, R.id.tv_option, "field 'tv_option' and method 'onClick'");
        target.tv_option = finder.castView(view, R.id.tv_option, "field 'tv_option'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                // The debouncing listener drops repeat clicks in quick succession, so a fast
                // double tap cannot start two save or unbind requests.
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        target.tv_city = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
        // et_subbranch is declared as a TextView on the activity, and castView checks the found
        // view against that type.
        target.et_subbranch = finder.castView(finder.findRequiredView(source, R.id.et_subbranch, "field 'et_subbranch'"), R.id.et_subbranch, "field 'et_subbranch'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.tv_search1, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.tv_search2, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    /**
     * Only the six fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.iv_bank = null;
        target.tv_name = null;
        target.tv_code = null;
        target.tv_option = null;
        target.tv_city = null;
        target.et_subbranch = null;
    }
}
