/*
 * Generated ButterKnife binder for PubWebViewActivity that looks up the web view, title bar, share
 * button, no-network panel and two spacer views by id and stores them in the target's fields. It
 * also routes clicks on the share button, both back icons and the reload button to the target's
 * onClick, through debounced listeners that ignore rapid repeat taps. A missing required view
 * makes bind fail with the given description, and unbind nulls only the field references, not the
 * listeners.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.CustomWebView;

public class PubWebViewActivity$$ViewBinder<T extends PubWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field lookup goes through findRequiredView and then castView, so a wrong view type
        // in the layout fails here with the named field.
        target.wv = (CustomWebView) finder.castView((View) finder.findRequiredView(source, R.id.wv, "field 'wv'"), R.id.wv, "field 'wv'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        View view;
        // tv_share is both stored in a field and given a click handler, so the one lookup serves
        // both and its description mentions both.
        view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
        target.tv_share = (TextView) finder.castView(view, R.id.tv_share, "field 'tv_share'");
        // The debounced listener passes the clicked view, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rl_title = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'");
        target.mFrameLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'"), R.id.mFrameLayout, "field 'mFrameLayout'");
        target.ll_nonet = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_nonet, "field 'll_nonet'"), R.id.ll_nonet, "field 'll_nonet'");
        // Plain View fields need no cast, so the lookup result is stored directly.
        target.view_statusbar_top = (View) finder.findRequiredView(source, R.id.view_statusbar_top, "field 'view_statusbar_top'");
        target.view_empty = (View) finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        // These ids get a click handler only and are not kept in fields; the same view variable is
        // reused for each.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_left1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The reload button sits inside the no-network panel; its click reaches the activity's
        // tv_reload case.
        view = (View) finder.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared; views that only had click handlers have nothing to
        // reset.
        target.wv = null;
        target.tv_title = null;
        target.tv_share = null;
        target.rl_title = null;
        target.mFrameLayout = null;
        target.ll_nonet = null;
        target.view_statusbar_top = null;
        target.view_empty = null;
    }
}
