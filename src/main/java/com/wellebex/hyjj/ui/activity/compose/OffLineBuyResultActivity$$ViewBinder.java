/*
 * Connects OffLineBuyResultActivity to its layout for ButterKnife. bind looks up five views by id
 * and stores them in the activity's package-visible fields. It then gives seven more views click
 * handlers that all forward to the activity's single onClick, which tells them apart by view id.
 * unbind clears only the stored fields; the listeners stay attached to their views.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class OffLineBuyResultActivity$$ViewBinder<T extends OffLineBuyResultActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call throws when the id is absent from the layout, and puts the
        // quoted description in the message. castView then converts the view to the field's
        // declared type, TextView or LinearLayout.
        target.tv_modelName = finder.castView((View) finder.findRequiredView(source, R.id.tv_modelName, "field 'tv_modelName'"), R.id.tv_modelName, "field 'tv_modelName'");
        target.tv_amount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'"), R.id.tv_amount, "field 'tv_amount'");
        target.tv_paynote = finder.castView((View) finder.findRequiredView(source, R.id.tv_paynote, "field 'tv_paynote'"), R.id.tv_paynote, "field 'tv_paynote'");
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.ll_top = finder.castView((View) finder.findRequiredView(source, R.id.ll_top, "field 'll_top'"), R.id.ll_top, "field 'll_top'");

        // One reused local holds each clickable view only long enough to attach its listener, so
        // no reference to these seven views is kept here.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_copy1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_copy2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_copy3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_copy4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The confirm button and the account-note row share the same handler, so a new clickable
        // view needs both a binding here and a matching case in the activity's switch.
        view = (View) finder.findRequiredView(source, R.id.tv_ensure, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_account_note, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity drop its references to the views when it is
        // unbound.
        target.tv_modelName = null;
        target.tv_amount = null;
        target.tv_paynote = null;
        target.tv_title = null;
        target.ll_top = null;
    }
}
