/*
 * Wires the invitation list screen's views to its fields and click handler. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * then attaches debounced listeners that route clicks on the time selector and the back button to
 * the target's onClick. bind must run after the layout is set, because every lookup is required
 * and fails if its id is absent. unbind clears the fields afterwards.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class UserInvitationActivity$$ViewBinder<T extends UserInvitationActivity>  implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.srl_all = finder.castView(finder.findRequiredView(source, R.id.srl_all, "field 'srl_all'"), R.id.srl_all, "field 'srl_all'");
        target.rv_all = finder.castView(finder.findRequiredView(source, R.id.rv_all, "field 'rv_all'"), R.id.rv_all, "field 'rv_all'");
        target.ll_empty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'"), R.id.ll_empty, "field 'll_empty'");
        target.ll_top = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'll_top'"), R.id.ll_top, "field 'll_top'");
        target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_num_all = finder.castView(finder.findRequiredView(source, R.id.tv_num_all, "field 'tv_num_all'"), R.id.tv_num_all, "field 'tv_num_all'");
        target.tv_num_auth = finder.castView(finder.findRequiredView(source, R.id.tv_num_auth, "field 'tv_num_auth'"), R.id.tv_num_auth, "field 'tv_num_auth'");
        View view;
        // The time selector is both stored in a field and given a listener, so one lookup serves
        // both; the view variable is then reused for the next binding.
        view = finder.findRequiredView(source, R.id.ll_time_check, "field 'll_time_check' and method 'onClick'");
        target.ll_time_check = finder.castView(view, R.id.ll_time_check, "field 'll_time_check'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The back button only gets a listener and no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.srl_all = null;
        target.rv_all = null;
        target.ll_empty = null;
        target.ll_top = null;
        target.tv_time = null;
        target.tv_num_all = null;
        target.tv_num_auth = null;
        target.ll_time_check = null;
    }
}
