/*
 * Connects the fields of HistoryIncomeActivity to the views of its inflated layout, and
 * disconnects them again. bind looks up each resource id in the given source and assigns the
 * result to the matching field on the target, so those fields hold views only after bind has run.
 * unbind nulls the same eighteen fields so the target no longer holds its views once it is done
 * with them.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

/**
 * Binder for HistoryIncomeActivity or any subclass of it; it writes the package-private fields
 * directly, which is why it sits in the same package.
 */
public class HistoryIncomeActivity$$ViewBinder<T extends HistoryIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.income_rg, "field 'income_rg'");
    target.income_rg = finder.castView(view, R.id.income_rg, "field 'income_rg'");
    view = finder.findRequiredView(source, R.id.income_rb1, "field 'income_rb1'");
    target.income_rb1 = finder.castView(view, R.id.income_rb1, "field 'income_rb1'");
    view = finder.findRequiredView(source, R.id.income_rb2, "field 'income_rb2'");
    target.income_rb2 = finder.castView(view, R.id.income_rb2, "field 'income_rb2'");
    view = finder.findRequiredView(source, R.id.income_rb3, "field 'income_rb3'");
    target.income_rb3 = finder.castView(view, R.id.income_rb3, "field 'income_rb3'");
    view = finder.findRequiredView(source, R.id.tv_total_income, "field 'tv_total_income'");
    target.tv_total_income = finder.castView(view, R.id.tv_total_income, "field 'tv_total_income'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all'");
    target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
    view = finder.findRequiredView(source, R.id.tv_total_income_set, "field 'tv_total_income_set'");
    target.tv_total_income_set = finder.castView(view, R.id.tv_total_income_set, "field 'tv_total_income_set'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
    view = finder.findRequiredView(source, R.id.rv_fund, "field 'rv_fund'");
    target.rv_fund = finder.castView(view, R.id.rv_fund, "field 'rv_fund'");
    view = finder.findRequiredView(source, R.id.rv_clear_warehouse, "field 'rv_clear_warehouse'");
    target.rv_clear_warehouse = finder.castView(view, R.id.rv_clear_warehouse, "field 'rv_clear_warehouse'");
    view = finder.findRequiredView(source, R.id.layout_clear_warehouse, "field 'layout_clear_warehouse'");
    target.layout_clear_warehouse = finder.castView(view, R.id.layout_clear_warehouse, "field 'layout_clear_warehouse'");
    view = finder.findRequiredView(source, R.id.layout_empty_clear, "field 'layout_empty_clear'");
    target.layout_empty_clear = finder.castView(view, R.id.layout_empty_clear, "field 'layout_empty_clear'");
    view = finder.findRequiredView(source, R.id.layout_empty_fund, "field 'layout_empty_fund'");
    target.layout_empty_fund = finder.castView(view, R.id.layout_empty_fund, "field 'layout_empty_fund'");
    view = finder.findRequiredView(source, R.id.layout_select_all, "field 'layout_select_all'");
    target.layout_select_all = finder.castView(view, R.id.layout_select_all, "field 'layout_select_all'");
    // view_line and view_empty are declared as plain View, so they take the found view as is, with
    // no castView step.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = view;
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.income_rg = null;
    target.income_rb1 = null;
    target.income_rb2 = null;
    target.income_rb3 = null;
    target.tv_total_income = null;
    target.tv_select_all = null;
    target.tv_total_income_set = null;
    target.tv_end_date = null;
    target.tv_sort = null;
    target.rv_fund = null;
    target.rv_clear_warehouse = null;
    target.layout_clear_warehouse = null;
    target.layout_empty_clear = null;
    target.layout_empty_fund = null;
    target.layout_select_all = null;
    target.view_line = null;
    target.view_empty = null;
  }
}
