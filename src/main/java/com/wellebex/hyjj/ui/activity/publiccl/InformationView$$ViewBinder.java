/*
 * Generated ButterKnife binder that looks up the tab strip and the pager in the inflated layout of
 * an InformationView and stores them in its fields; a missing view id makes bind fail, and unbind
 * clears both references.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InformationView$$ViewBinder<T extends InformationView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.magic_indicator = (MagicIndicator) finder.castView((View) finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'"), R.id.magic_indicator, "field 'magic_indicator'");
        target.view_pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'"), R.id.view_pager, "field 'view_pager'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these references lets the released layout be garbage-collected even if the
        // InformationView object is still held.
        target.magic_indicator = null;
        target.view_pager = null;
    }
}
