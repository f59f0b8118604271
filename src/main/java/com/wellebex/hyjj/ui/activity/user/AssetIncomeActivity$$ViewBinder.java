/*
 * ButterKnife binding for AssetIncomeActivity. bind looks up seventy views in source by resource
 * id and writes each into the activity field of the same name, and unbind sets those same seventy
 * fields back to null in the same order. No listeners are attached, so clicks on any of these
 * views, iv_back included, do nothing unless the activity sets listeners itself. bind needs an
 * inflated layout, because every lookup is required and one missing id stops binding with an
 * exception.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;

/**
 * Bounding T to AssetIncomeActivity lets each generic castView call infer the declared type of the
 * field it fills, so the assignments compile without explicit casts.
 */
public class AssetIncomeActivity$$ViewBinder<T extends com.wellebex.hyjj.ui.activity.user.AssetIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries a view from each find call to the cast
    // on the next line.
    View view;
    // If this or any later lookup throws, binding stops there, and every field after the failing
    // line keeps whatever it held before bind was called.
    view = finder.findRequiredView(source, R.id.income_lineChart, "field 'income_lineChart'");
    target.income_lineChart = finder.castView(view, R.id.income_lineChart, "field 'income_lineChart'");
    view = finder.findRequiredView(source, R.id.income_barChart, "field 'income_barChart'");
    target.income_barChart = finder.castView(view, R.id.income_barChart, "field 'income_barChart'");
    view = finder.findRequiredView(source, R.id.income_time_tv, "field 'income_time_tv'");
    target.income_time_tv = finder.castView(view, R.id.income_time_tv, "field 'income_time_tv'");
    view = finder.findRequiredView(source, R.id.income_income_tv, "field 'income_income_tv'");
    target.income_income_tv = finder.castView(view, R.id.income_income_tv, "field 'income_income_tv'");
    view = finder.findRequiredView(source, R.id.income_scroll_view, "field 'income_scroll_view'");
    target.income_scroll_view = finder.castView(view, R.id.income_scroll_view, "field 'income_scroll_view'");
    // income_rb2 is looked up before income_rb1. Lookup order has no effect on the bound result,
    // only on which id is reported when several are missing.
    view = finder.findRequiredView(source, R.id.income_rb2, "field 'income_rb2'");
    target.income_rb2 = finder.castView(view, R.id.income_rb2, "field 'income_rb2'");
    view = finder.findRequiredView(source, R.id.income_rb1, "field 'income_rb1'");
    target.income_rb1 = finder.castView(view, R.id.income_rb1, "field 'income_rb1'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    // The group fields are bound separately from the buttons named after them; this binder sets up
    // no link between a group and its buttons.
    view = finder.findRequiredView(source, R.id.income_rg_profit, "field 'income_rg_profit'");
    target.income_rg_profit = finder.castView(view, R.id.income_rg_profit, "field 'income_rg_profit'");
    view = finder.findRequiredView(source, R.id.income_rg_asset, "field 'income_rg_asset'");
    target.income_rg_asset = finder.castView(view, R.id.income_rg_asset, "field 'income_rg_asset'");
    view = finder.findRequiredView(source, R.id.income_tips, "field 'income_tips'");
    target.income_tips = finder.castView(view, R.id.income_tips, "field 'income_tips'");
    // Each date field gets its own required id; renaming one in the layout breaks only its own
    // lookup, but that still aborts the whole bind.
    view = finder.findRequiredView(source, R.id.income_date_tv, "field 'income_date_tv'");
    target.income_date_tv = finder.castView(view, R.id.income_date_tv, "field 'income_date_tv'");
    view = finder.findRequiredView(source, R.id.income_all_tv, "field 'income_all_tv'");
    target.income_all_tv = finder.castView(view, R.id.income_all_tv, "field 'income_all_tv'");
    view = finder.findRequiredView(source, R.id.asset_all_tv, "field 'asset_all_tv'");
    target.asset_all_tv = finder.castView(view, R.id.asset_all_tv, "field 'asset_all_tv'");
    view = finder.findRequiredView(source, R.id.income_start_date, "field 'income_start_date'");
    target.income_start_date = finder.castView(view, R.id.income_start_date, "field 'income_start_date'");
    view = finder.findRequiredView(source, R.id.income_end_date, "field 'income_end_date'");
    target.income_end_date = finder.castView(view, R.id.income_end_date, "field 'income_end_date'");
    view = finder.findRequiredView(source, R.id.income_income_layout, "field 'income_income_layout'");
    target.income_income_layout = finder.castView(view, R.id.income_income_layout, "field 'income_income_layout'");
    // Only the views are stored here. Nothing in this binder sets an adapter or layout manager on
    // these recycler fields, so they stay empty until the activity does.
    view = finder.findRequiredView(source, R.id.income_recycler, "field 'income_recycler'");
    target.income_recycler = finder.castView(view, R.id.income_recycler, "field 'income_recycler'");
    view = finder.findRequiredView(source, R.id.income_barChart_recycler, "field 'income_barChart_recycler'");
    target.income_barChart_recycler = finder.castView(view, R.id.income_barChart_recycler, "field 'income_barChart_recycler'");
    view = finder.findRequiredView(source, R.id.income_profit_rb1, "field 'income_profit_rb1'");
    target.income_profit_rb1 = finder.castView(view, R.id.income_profit_rb1, "field 'income_profit_rb1'");
    view = finder.findRequiredView(source, R.id.income_profit_rb2, "field 'income_profit_rb2'");
    target.income_profit_rb2 = finder.castView(view, R.id.income_profit_rb2, "field 'income_profit_rb2'");
    view = finder.findRequiredView(source, R.id.income_show_tips_layout, "field 'income_show_tips_layout'");
    target.income_show_tips_layout = finder.castView(view, R.id.income_show_tips_layout, "field 'income_show_tips_layout'");
    view = finder.findRequiredView(source, R.id.income_point_line_layout, "field 'income_point_line_layout'");
    target.income_point_line_layout = finder.castView(view, R.id.income_point_line_layout, "field 'income_point_line_layout'");
    view = finder.findRequiredView(source, R.id.income_chart_date_layout, "field 'income_chart_date_layout'");
    target.income_chart_date_layout = finder.castView(view, R.id.income_chart_date_layout, "field 'income_chart_date_layout'");
    // Three distinct required ids. Removing any one of them from the layout makes bind throw at
    // its line, even though the other two are present.
    view = finder.findRequiredView(source, R.id.progressbar_empty_view, "field 'progressbar_empty_view'");
    target.progressbar_empty_view = finder.castView(view, R.id.progressbar_empty_view, "field 'progressbar_empty_view'");
    view = finder.findRequiredView(source, R.id.progressbar_empty_view2, "field 'progressbar_empty_view2'");
    target.progressbar_empty_view2 = finder.castView(view, R.id.progressbar_empty_view2, "field 'progressbar_empty_view2'");
    view = finder.findRequiredView(source, R.id.progressbar_empty_view3, "field 'progressbar_empty_view3'");
    target.progressbar_empty_view3 = finder.castView(view, R.id.progressbar_empty_view3, "field 'progressbar_empty_view3'");
    view = finder.findRequiredView(source, R.id.asset_buy_tv, "field 'asset_buy_tv'");
    target.asset_buy_tv = finder.castView(view, R.id.asset_buy_tv, "field 'asset_buy_tv'");
    view = finder.findRequiredView(source, R.id.asset_redeem_tv, "field 'asset_redeem_tv'");
    target.asset_redeem_tv = finder.castView(view, R.id.asset_redeem_tv, "field 'asset_redeem_tv'");
    view = finder.findRequiredView(source, R.id.asset_income_tv2, "field 'asset_income_tv2'");
    target.asset_income_tv2 = finder.castView(view, R.id.asset_income_tv2, "field 'asset_income_tv2'");
    view = finder.findRequiredView(source, R.id.income_date_left, "field 'income_date_left'");
    target.income_date_left = finder.castView(view, R.id.income_date_left, "field 'income_date_left'");
    // Bound as a plain field only. Unlike the AccCloseActivity binder, no click listener is
    // attached to iv_back here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.income_date_right, "field 'income_date_right'");
    target.income_date_right = finder.castView(view, R.id.income_date_right, "field 'income_date_right'");
    view = finder.findRequiredView(source, R.id.asset_progressbar_buy, "field 'asset_progressbar_buy'");
    target.asset_progressbar_buy = finder.castView(view, R.id.asset_progressbar_buy, "field 'asset_progressbar_buy'");
    view = finder.findRequiredView(source, R.id.asset_progressbar_redeem, "field 'asset_progressbar_redeem'");
    target.asset_progressbar_redeem = finder.castView(view, R.id.asset_progressbar_redeem, "field 'asset_progressbar_redeem'");
    view = finder.findRequiredView(source, R.id.asset_progressbar_income, "field 'asset_progressbar_income'");
    target.asset_progressbar_income = finder.castView(view, R.id.asset_progressbar_income, "field 'asset_progressbar_income'");
    view = finder.findRequiredView(source, R.id.asset_investment_ratio_progress, "field 'asset_investment_ratio_progress'");
    target.asset_investment_ratio_progress = finder.castView(view, R.id.asset_investment_ratio_progress, "field 'asset_investment_ratio_progress'");
    // The only lookup without castView: the view is stored as found, so the field's declared type
    // must be View or a supertype, and no type check is made for this id.
    view = finder.findRequiredView(source, R.id.income_point_line, "field 'income_point_line'");
    target.income_point_line = view;
    view = finder.findRequiredView(source, R.id.income_empty_view, "field 'income_empty_view'");
    target.income_empty_view = finder.castView(view, R.id.income_empty_view, "field 'income_empty_view'");
    view = finder.findRequiredView(source, R.id.asset_max_income_content, "field 'asset_max_income_content'");
    target.asset_max_income_content = finder.castView(view, R.id.asset_max_income_content, "field 'asset_max_income_content'");
    view = finder.findRequiredView(source, R.id.asset_max_income_tv, "field 'asset_max_income_tv'");
    target.asset_max_income_tv = finder.castView(view, R.id.asset_max_income_tv, "field 'asset_max_income_tv'");
    view = finder.findRequiredView(source, R.id.asset_highest_yield_content, "field 'asset_highest_yield_content'");
    target.asset_highest_yield_content = finder.castView(view, R.id.asset_highest_yield_content, "field 'asset_highest_yield_content'");
    view = finder.findRequiredView(source, R.id.asset_highest_yield_tv, "field 'asset_highest_yield_tv'");
    target.asset_highest_yield_tv = finder.castView(view, R.id.asset_highest_yield_tv, "field 'asset_highest_yield_tv'");
    view = finder.findRequiredView(source, R.id.asset_total_asset_set, "field 'asset_total_asset_set'");
    target.asset_total_asset_set = finder.castView(view, R.id.asset_total_asset_set, "field 'asset_total_asset_set'");
    view = finder.findRequiredView(source, R.id.asset_total_income_tv_set, "field 'asset_total_income_tv_set'");
    target.asset_total_income_tv_set = finder.castView(view, R.id.asset_total_income_tv_set, "field 'asset_total_income_tv_set'");
    view = finder.findRequiredView(source, R.id.asset_total_tv_set, "field 'asset_total_tv_set'");
    target.asset_total_tv_set = finder.castView(view, R.id.asset_total_tv_set, "field 'asset_total_tv_set'");
    // The public and private pairs below are looked up one by one. Nothing here ties a progress
    // view to its percent text or to its product list.
    view = finder.findRequiredView(source, R.id.asset_progress_public_total, "field 'asset_progress_public_total'");
    target.asset_progress_public_total = finder.castView(view, R.id.asset_progress_public_total, "field 'asset_progress_public_total'");
    view = finder.findRequiredView(source, R.id.asset_progress_private_total, "field 'asset_progress_private_total'");
    target.asset_progress_private_total = finder.castView(view, R.id.asset_progress_private_total, "field 'asset_progress_private_total'");
    view = finder.findRequiredView(source, R.id.asset_public_percent_tv, "field 'asset_public_percent_tv'");
    target.asset_public_percent_tv = finder.castView(view, R.id.asset_public_percent_tv, "field 'asset_public_percent_tv'");
    view = finder.findRequiredView(source, R.id.asset_private_percent_tv, "field 'asset_private_percent_tv'");
    target.asset_private_percent_tv = finder.castView(view, R.id.asset_private_percent_tv, "field 'asset_private_percent_tv'");
    // Like the income recyclers above, these two receive the bare views; any adapter comes from
    // the activity.
    view = finder.findRequiredView(source, R.id.asset_private_product_recycler, "field 'asset_private_product_recycler'");
    target.asset_private_product_recycler = finder.castView(view, R.id.asset_private_product_recycler, "field 'asset_private_product_recycler'");
    view = finder.findRequiredView(source, R.id.asset_public_product_recycler, "field 'asset_public_product_recycler'");
    target.asset_public_product_recycler = finder.castView(view, R.id.asset_public_product_recycler, "field 'asset_public_product_recycler'");
    view = finder.findRequiredView(source, R.id.asset_public_product_set, "field 'asset_public_product_set'");
    target.asset_public_product_set = finder.castView(view, R.id.asset_public_product_set, "field 'asset_public_product_set'");
    view = finder.findRequiredView(source, R.id.asset_private_product_set, "field 'asset_private_product_set'");
    target.asset_private_product_set = finder.castView(view, R.id.asset_private_product_set, "field 'asset_private_product_set'");
    view = finder.findRequiredView(source, R.id.income_rg_income, "field 'income_rg_income'");
    target.income_rg_income = finder.castView(view, R.id.income_rg_income, "field 'income_rg_income'");
    // Visibility never makes a lookup fail, because hidden and gone views are still found by id.
    // Both this layout and income_empty_layout must therefore exist in the layout whether or not
    // they are shown.
    view = finder.findRequiredView(source, R.id.income_empty_chart_layout, "field 'income_empty_chart_layout'");
    target.income_empty_chart_layout = finder.castView(view, R.id.income_empty_chart_layout, "field 'income_empty_chart_layout'");
    // The month, year and total buttons are three independent required ids; none is looked up
    // through its group.
    view = finder.findRequiredView(source, R.id.income_asset_rb_month, "field 'income_asset_rb_month'");
    target.income_asset_rb_month = finder.castView(view, R.id.income_asset_rb_month, "field 'income_asset_rb_month'");
    view = finder.findRequiredView(source, R.id.income_asset_rb_year, "field 'income_asset_rb_year'");
    target.income_asset_rb_year = finder.castView(view, R.id.income_asset_rb_year, "field 'income_asset_rb_year'");
    view = finder.findRequiredView(source, R.id.income_asset_rb_total, "field 'income_asset_rb_total'");
    target.income_asset_rb_total = finder.castView(view, R.id.income_asset_rb_total, "field 'income_asset_rb_total'");
    view = finder.findRequiredView(source, R.id.income_empty_layout, "field 'income_empty_layout'");
    target.income_empty_layout = finder.castView(view, R.id.income_empty_layout, "field 'income_empty_layout'");
    view = finder.findRequiredView(source, R.id.asset_buy_layout, "field 'asset_buy_layout'");
    target.asset_buy_layout = finder.castView(view, R.id.asset_buy_layout, "field 'asset_buy_layout'");
    view = finder.findRequiredView(source, R.id.asset_redeem_layout, "field 'asset_redeem_layout'");
    target.asset_redeem_layout = finder.castView(view, R.id.asset_redeem_layout, "field 'asset_redeem_layout'");
    view = finder.findRequiredView(source, R.id.asset_income_layout, "field 'asset_income_layout'");
    target.asset_income_layout = finder.castView(view, R.id.asset_income_layout, "field 'asset_income_layout'");
    // Numbered fields map one to one onto numbered ids, so asset_empty_tv2 always holds the view
    // with id asset_empty_tv2, whatever its position on screen.
    view = finder.findRequiredView(source, R.id.asset_empty_tv1, "field 'asset_empty_tv1'");
    target.asset_empty_tv1 = finder.castView(view, R.id.asset_empty_tv1, "field 'asset_empty_tv1'");
    view = finder.findRequiredView(source, R.id.asset_empty_tv2, "field 'asset_empty_tv2'");
    target.asset_empty_tv2 = finder.castView(view, R.id.asset_empty_tv2, "field 'asset_empty_tv2'");
    view = finder.findRequiredView(source, R.id.asset_empty_tv3, "field 'asset_empty_tv3'");
    target.asset_empty_tv3 = finder.castView(view, R.id.asset_empty_tv3, "field 'asset_empty_tv3'");
    // Bound from rb3 down to rb1; as with income_rb2 and income_rb1, this order only changes which
    // missing id is reported first.
    view = finder.findRequiredView(source, R.id.income_income_rb3, "field 'income_income_rb3'");
    target.income_income_rb3 = finder.castView(view, R.id.income_income_rb3, "field 'income_income_rb3'");
    view = finder.findRequiredView(source, R.id.income_income_rb2, "field 'income_income_rb2'");
    target.income_income_rb2 = finder.castView(view, R.id.income_income_rb2, "field 'income_income_rb2'");
    view = finder.findRequiredView(source, R.id.income_income_rb1, "field 'income_income_rb1'");
    target.income_income_rb1 = finder.castView(view, R.id.income_income_rb1, "field 'income_income_rb1'");
    // Last lookup. Returning normally from bind means all seventy fields now hold views from
    // source.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history'");
    target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
  }

  /**
   * Releases the activity's references to its views by nulling exactly the seventy fields bind
   * assigned, so the view tree is no longer reachable through these fields. The views themselves
   * and their state are left untouched.
   */
  @Override
  public void unbind(T target) {
    // The order mirrors bind line for line. A field added to bind needs its own null here too, or
    // it keeps its view after unbind.
    target.income_lineChart = null;
    target.income_barChart = null;
    target.income_time_tv = null;
    target.income_income_tv = null;
    target.income_scroll_view = null;
    target.income_rb2 = null;
    target.income_rb1 = null;
    target.rl_title = null;
    target.income_rg_profit = null;
    target.income_rg_asset = null;
    target.income_tips = null;
    target.income_date_tv = null;
    target.income_all_tv = null;
    target.asset_all_tv = null;
    target.income_start_date = null;
    target.income_end_date = null;
    target.income_income_layout = null;
    target.income_recycler = null;
    target.income_barChart_recycler = null;
    target.income_profit_rb1 = null;
    target.income_profit_rb2 = null;
    target.income_show_tips_layout = null;
    target.income_point_line_layout = null;
    target.income_chart_date_layout = null;
    target.progressbar_empty_view = null;
    target.progressbar_empty_view2 = null;
    target.progressbar_empty_view3 = null;
    target.asset_buy_tv = null;
    target.asset_redeem_tv = null;
    target.asset_income_tv2 = null;
    target.income_date_left = null;
    target.iv_back = null;
    target.income_date_right = null;
    target.asset_progressbar_buy = null;
    target.asset_progressbar_redeem = null;
    target.asset_progressbar_income = null;
    target.asset_investment_ratio_progress = null;
    // Cleared like the rest, even though bind stored it without a cast.
    target.income_point_line = null;
    target.income_empty_view = null;
    target.asset_max_income_content = null;
    target.asset_max_income_tv = null;
    target.asset_highest_yield_content = null;
    target.asset_highest_yield_tv = null;
    target.asset_total_asset_set = null;
    target.asset_total_income_tv_set = null;
    target.asset_total_tv_set = null;
    target.asset_progress_public_total = null;
    target.asset_progress_private_total = null;
    target.asset_public_percent_tv = null;
    target.asset_private_percent_tv = null;
    target.asset_private_product_recycler = null;
    target.asset_public_product_recycler = null;
    target.asset_public_product_set = null;
    target.asset_private_product_set = null;
    target.income_rg_income = null;
    target.income_empty_chart_layout = null;
    target.income_asset_rb_month = null;
    target.income_asset_rb_year = null;
    target.income_asset_rb_total = null;
    target.income_empty_layout = null;
    target.asset_buy_layout = null;
    target.asset_redeem_layout = null;
    target.asset_income_layout = null;
    target.asset_empty_tv1 = null;
    target.asset_empty_tv2 = null;
    target.asset_empty_tv3 = null;
    target.income_income_rb3 = null;
    target.income_income_rb2 = null;
    target.income_income_rb1 = null;
    // After this line, activity code that still runs must expect every bound field to be null.
    target.tv_history = null;
  }
}
