/*
 * Wires the bank-card list layout into UserBankActivity through ButterKnife. bind looks up four
 * views and stores them in the activity's package-private fields, so they are usable once bind
 * returns. It also sends clicks from four more views to the activity's single onClick, which tells
 * them apart by view id. unbind clears only the stored fields and leaves the click listeners on
 * the views. Every lookup uses findRequiredView, so a layout missing any listed id fails inside
 * bind instead of leaving a null field.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class UserBankActivity$$ViewBinder<T extends UserBankActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text only names the binding in the error raised when the id is absent or the
        // view cannot be cast to the field's type.
        target.rv_bank = finder.castView(finder.findRequiredView(source, R.id.rv_bank, "field 'rv_bank'"), R.id.rv_bank, "field 'rv_bank'");
        target.ll_nodata = finder.castView(finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'"), R.id.ll_nodata, "field 'll_nodata'");
        target.ll_mybank = finder.castView(finder.findRequiredView(source, R.id.ll_mybank, "field 'll_mybank'"), R.id.ll_mybank, "field 'll_mybank'");
        target.tv_banknum = finder.castView(finder.findRequiredView(source, R.id.tv_banknum, "field 'tv_banknum'"), R.id.tv_banknum, "field 'tv_banknum'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double
                // tap cannot open BindBankActivity twice or call finish twice.
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.tv_add, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.iv_add, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        ((View) finder.findRequiredView(source, R.id.tv_add_new, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // The fields are nulled so the activity stops holding the views; the listeners set in bind
        // are not removed.
        target.rv_bank = null;
        target.ll_nodata = null;
        target.ll_mybank = null;
        target.tv_banknum = null;
    }
}
