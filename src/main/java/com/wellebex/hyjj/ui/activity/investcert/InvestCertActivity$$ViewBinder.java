/*
 * Binds the investor certification screen's views and click handlers to an InvestCertActivity.
 * bind looks up each required view by resource id in source, casts it and stores it in the
 * matching field of target. For the three cert buttons, the three detail links and the back icon,
 * it also attaches a debouncing listener that forwards the click to target.onClick, so one switch
 * in the activity handles them all. unbind only clears the stored fields; it leaves the listeners
 * in place. bind needs the layout to contain every listed id.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * T is bound to InvestCertActivity so the generated code can assign its package-visible view
 * fields and call its onClick directly.
 */
public class InvestCertActivity$$ViewBinder<T extends InvestCertActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names what needs the view, a field, a method or both, and
        // ButterKnife puts it in the error it raises when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.tv_cert1, "field 'tv_cert1' and method 'onClick'");
        target.tv_cert1 = finder.castView(view, R.id.tv_cert1, "field 'tv_cert1'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a cert
        // button opens at most one follow-up screen per debounce window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view
                = finder.findRequiredView(source, R.id.tv_detail1, "field 'tv_detail1' and method 'onClick'");
        target.tv_detail1 = finder.castView(view, R.id.tv_detail1, "field 'tv_detail1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Status, tip, expiring-badge and tip-layout views are only stored, with no listener;
        // InvestCertActivity.updateData changes their text and visibility.
        view = finder.findRequiredView(source, R.id.tv_status1, "field 'tv_status1'");
        target.tv_status1 = finder.castView(view, R.id.tv_status1, "field 'tv_status1'");
        view = finder.findRequiredView(source, R.id.tv_cert2, "field 'tv_cert2' and method 'onClick'");
        target.tv_cert2 = finder.castView(view, R.id.tv_cert2, "field 'tv_cert2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail2, "field 'tv_detail2' and method 'onClick'");
        target.tv_detail2 = finder.castView(view, R.id.tv_detail2, "field 'tv_detail2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_status2, "field 'tv_status2'");
        target.tv_status2 = finder.castView(view, R.id.tv_status2, "field 'tv_status2'");
        view = finder.findRequiredView(source, R.id.tv_cert3, "field 'tv_cert3' and method 'onClick'");
        target.tv_cert3 = finder.castView(view, R.id.tv_cert3, "field 'tv_cert3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail3, "field 'tv_detail3' and method 'onClick'");
        target.tv_detail3 = finder.castView(view, R.id.tv_detail3, "field 'tv_detail3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_status3, "field 'tv_status3'");
        target.tv_status3 = finder.castView(view, R.id.tv_status3, "field 'tv_status3'");
        view = finder.findRequiredView(source, R.id.tv_tip1, "field 'tv_tip1'");
        target.tv_tip1 = finder.castView(view, R.id.tv_tip1, "field 'tv_tip1'");
        view = finder.findRequiredView(source, R.id.tv_tip2, "field 'tv_tip2'");
        target.tv_tip2 = finder.castView(view, R.id.tv_tip2, "field 'tv_tip2'");
        view = finder.findRequiredView(source, R.id.tv_tip3, "field 'tv_tip3'");
        target.tv_tip3 = finder.castView(view, R.id.tv_tip3, "field 'tv_tip3'");
        view = finder.findRequiredView(source, R.id.tv_expiring_private, "field 'tv_expiring_private'");
        target.tv_expiring_private = finder.castView(view, R.id.tv_expiring_private, "field 'tv_expiring_private'");
        view = finder.findRequiredView(source, R.id.tv_expiring_plane, "field 'tv_expiring_plane'");
        target.tv_expiring_plane = finder.castView(view, R.id.tv_expiring_plane, "field 'tv_expiring_plane'");
        view = finder.findRequiredView(source, R.id.tv_expiring_pro, "field 'tv_expiring_pro'");
        target.tv_expiring_pro = finder.castView(view, R.id.tv_expiring_pro, "field 'tv_expiring_pro'");
        // The tip layouts are cast to LinearLayout because the target fields have that type;
        // castView fails if the inflated view is of another class.
        view = finder.findRequiredView(source, R.id.tv_tip_layout3, "field 'tv_tip_layout3'");
        target.tv_tip_layout3 = finder.castView(view, R.id.tv_tip_layout3, "field 'tv_tip_layout3'");
        view = finder.findRequiredView(source, R.id.tv_tip_layout2, "field 'tv_tip_layout2'");
        target.tv_tip_layout2 = finder.castView(view, R.id.tv_tip_layout2, "field 'tv_tip_layout2'");
        view = finder.findRequiredView(source, R.id.tv_tip_layout1, "field 'tv_tip_layout1'");
        target.tv_tip_layout1 = finder.castView(view, R.id.tv_tip_layout1, "field 'tv_tip_layout1'");
        // The back icon is bound for its click only, so no field receives it and unbind has
        // nothing to clear for it.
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
        // Each field set in bind is nulled here, so the activity no longer refers to the views
        // once they are unbound.
        target.tv_cert1 = null;
        target.tv_detail1 = null;
        target.tv_status1 = null;
        target.tv_cert2 = null;
        target.tv_detail2 = null;
        target.tv_status2 = null;
        target.tv_cert3 = null;
        target.tv_detail3 = null;
        target.tv_status3 = null;
        target.tv_tip1 = null;
        target.tv_tip2 = null;
        target.tv_tip3 = null;
        target.tv_expiring_private = null;
        target.tv_expiring_plane = null;
        target.tv_expiring_pro = null;
        target.tv_tip_layout3 = null;
        target.tv_tip_layout2 = null;
        target.tv_tip_layout1 = null;
    }
}
