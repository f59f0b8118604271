/*
 * Binds the compose-buy activity's views to its package-visible fields and sends clicks from seven
 * views to the activity's single onClick, following ButterKnife's ViewBinder contract. bind looks
 * up each id in the source, casts the found view to the field's type and stores it. Where a click
 * handler is declared, it attaches a listener that forwards to target.onClick. unbind clears the
 * same thirteen fields that bind assigns, so the activity stops holding view references.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

/**
 * Typed on the concrete activity so that bind and unbind can read and write its fields directly;
 * those fields must therefore stay non-private.
 */
public class ComposeBuyActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.compose.ComposeBuyActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Looks views up by id only. The text describing each field or method becomes part of
	 * ButterKnife's error if a required id is missing from the layout, so a renamed id fails here
	 * at bind time.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The same local view variable is reused for every lookup, so each listener below attaches
		// to the view found just before it.
		view = finder.findRequiredView(source, R.id.tv_typename, "field 'tv_typename'");
		target.tv_typename = finder.castView(view, R.id.tv_typename, "field 'tv_typename'");
		view = finder.findRequiredView(source, R.id.et_amount, "field 'et_amount'");
		target.et_amount = finder.castView(view, R.id.et_amount, "field 'et_amount'");
		view = finder.findRequiredView(source, R.id.lv_fund, "field 'lv_fund'");
		target.lv_fund = finder.castView(view, R.id.lv_fund, "field 'lv_fund'");
		view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
		target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
		view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
		target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
		view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
		target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
		view = finder.findRequiredView(source, R.id.cb_bank1, "field 'cb_bank1'");
		target.cb_bank1 = finder.castView(view, R.id.cb_bank1, "field 'cb_bank1'");
		view = finder.findRequiredView(source, R.id.cb_bank2, "field 'cb_bank2'");
		target.cb_bank2 = finder.castView(view, R.id.cb_bank2, "field 'cb_bank2'");
		view = finder.findRequiredView(source, R.id.tv_bank1, "field 'tv_bank1'");
		target.tv_bank1 = finder.castView(view, R.id.tv_bank1, "field 'tv_bank1'");
		view = finder.findRequiredView(source, R.id.tv_bank2, "field 'tv_bank2'");
		target.tv_bank2 = finder.castView(view, R.id.tv_bank2, "field 'tv_bank2'");
		view = finder.findRequiredView(source, R.id.tv_bank_desc1, "field 'tv_bank_desc1'");
		target.tv_bank_desc1 = finder.castView(view, R.id.tv_bank_desc1, "field 'tv_bank_desc1'");
		// This view is both stored and clickable, which is why its description names both a field
		// and the onClick method.
		view = finder.findRequiredView(source, R.id.tv_change1, "field 'tv_change1' and method 'onClick'");
		target.tv_change1 = finder.castView(view, R.id.tv_change1, "field 'tv_change1'");
		// ButterKnife's debouncing listener drops a rapid repeat click before the click reaches
		// onClick, adding to the activity's own isFastDoubleClick checks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
		target.sv = finder.castView(view, R.id.sv, "field 'sv'");
		// These views get a click listener only and are never stored, so the activity can tell
		// them apart only by v.getId() inside onClick.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_change2, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_tip, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_bank1, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_bank2, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Nulls only the stored fields. Listeners stay on the views themselves.
	 */
	@Override
	public void unbind(T target) {
		target.tv_typename = null;
		target.et_amount = null;
		target.lv_fund = null;
		target.tv_cost = null;
		target.cb_agree = null;
		target.tv_agree = null;
		target.cb_bank1 = null;
		target.cb_bank2 = null;
		target.tv_bank1 = null;
		target.tv_bank2 = null;
		target.tv_bank_desc1 = null;
		target.tv_change1 = null;
		target.sv = null;
	}
}
