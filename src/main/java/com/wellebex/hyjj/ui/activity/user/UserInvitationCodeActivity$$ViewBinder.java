/*
 * Wires the invitation code screen's views and clicks. bind looks up each required id in the
 * source, casts it, and stores the code panel, no-code panel, code text, QR image and top panel on
 * the target. It then attaches debounced listeners to five views that all call the target's
 * onClick, which tells them apart by id. Any missing id makes the required lookup fail during
 * bind. unbind clears only the stored fields, since the five click views are not kept on the
 * target.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class UserInvitationCodeActivity$$ViewBinder<T extends UserInvitationCodeActivity>  implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ll_code = finder.castView(finder.findRequiredView(source, R.id.ll_code, "field 'll_code'"), R.id.ll_code, "field 'll_code'");
        target.ll_nocode = finder.castView(finder.findRequiredView(source, R.id.ll_nocode, "field 'll_nocode'"), R.id.ll_nocode, "field 'll_nocode'");
        target.tv_code = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'"), R.id.tv_code, "field 'tv_code'");
        target.iv_qr_code = finder.castView(finder.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code'"), R.id.iv_qr_code, "field 'iv_qr_code'");
        target.ll_top = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'll_top'"), R.id.ll_top, "field 'll_top'");
        // One local variable is reused for each click-only view, since none of them is kept in a
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // tv_right, tv_copy and the two share panels follow the same pattern as the back button,
        // each routed to the same onClick.
        view = finder.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share_wx, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share_pyq, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Listeners set in bind stay on the views; only the target's references are dropped.
     */
    @Override public void unbind(T target) {
        target.ll_code = null;
        target.ll_nocode = null;
        target.tv_code = null;
        target.iv_qr_code = null;
        target.ll_top = null;
    }
}
