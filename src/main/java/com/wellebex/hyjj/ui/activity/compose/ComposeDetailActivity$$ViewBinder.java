/*
 * Connects ComposeDetailActivity to its inflated layout. bind looks up each view by resource id in
 * the given source, casts it to the field's declared type and stores it on the activity. It then
 * attaches click handlers to four views, and all four forward to the activity's single onClick.
 * unbind clears the same 22 view fields and leaves the click listeners in place. bind must run
 * before any activity code touches these fields, because they stay null until then.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

/**
 * Bounding T to ComposeDetailActivity and sitting in the same package lets the binder assign that
 * activity's package-private view fields directly.
 */
public class ComposeDetailActivity$$ViewBinder<T extends ComposeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a holder for each of the four click targets below.
    View view;
    // findRequiredView throws if the id is not in the source hierarchy, and castView throws if the
    // view found is not of the field's type. The quoted text names the field in that error, so a
    // layout change that drops or retypes a view fails at bind time and not later as a null or
    // cast error.
    target.tv_typename = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_typename, "field 'tv_typename'"), R.id.tv_typename, "field 'tv_typename'");
    target.tv_huiche = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_huiche, "field 'tv_huiche'"), R.id.tv_huiche, "field 'tv_huiche'");
    target.tv_dayincome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dayincome, "field 'tv_dayincome'"), R.id.tv_dayincome, "field 'tv_dayincome'");
    target.tv_yearrate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_yearrate, "field 'tv_yearrate'"), R.id.tv_yearrate, "field 'tv_yearrate'");
    target.tv_total_profit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total_profit, "field 'tv_total_profit'"), R.id.tv_total_profit, "field 'tv_total_profit'");
    target.rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
    target.rb1 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'");
    // The chart types come from MPAndroidChart, so the layout must declare these ids with exactly
    // those widget classes or the cast fails.
    target.lc_chart = (LineChart) finder.castView((View) finder.findRequiredView(source, R.id.lc_chart, "field 'lc_chart'"), R.id.lc_chart, "field 'lc_chart'");
    target.pc_cur = (PieChart) finder.castView((View) finder.findRequiredView(source, R.id.pc_cur, "field 'pc_cur'"), R.id.pc_cur, "field 'pc_cur'");
    // lv_asset, elv_asset and lv_result all share the project's NestFullListView type, and the
    // activity gives each its own adapter later.
    target.lv_asset = (NestFullListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_asset, "field 'lv_asset'"), R.id.lv_asset, "field 'lv_asset'");
    target.ll_top = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_top, "field 'll_top'"), R.id.ll_top, "field 'll_top'");
    target.elv_asset = (NestFullListView) finder.castView((View) finder.findRequiredView(source, R.id.elv_asset, "field 'elv_asset'"), R.id.elv_asset, "field 'elv_asset'");
    target.lv_result = (NestFullListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_result, "field 'lv_result'"), R.id.lv_result, "field 'lv_result'");
    target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_opt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_opt, "field 'tv_opt'"), R.id.tv_opt, "field 'tv_opt'");
    target.tv_title_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_type, "field 'tv_title_type'"), R.id.tv_title_type, "field 'tv_title_type'");
    target.tv_memo1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_memo1, "field 'tv_memo1'"), R.id.tv_memo1, "field 'tv_memo1'");
    target.tv_memo2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_memo2, "field 'tv_memo2'"), R.id.tv_memo2, "field 'tv_memo2'");
    target.tv_bit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bit, "field 'tv_bit'"), R.id.tv_bit, "field 'tv_bit'");
    target.tv_dbdesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dbdesc, "field 'tv_dbdesc'"), R.id.tv_dbdesc, "field 'tv_dbdesc'");
    target.tv_huicememo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_huicememo, "field 'tv_huicememo'"), R.id.tv_huicememo, "field 'tv_huicememo'");
    target.ll_income = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_income, "field 'll_income'"), R.id.ll_income, "field 'll_income'");
    // Click bindings only need the view to exist, so no cast is made, and the description names
    // the handler method instead of a field.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick. The
    // activity's onClick adds its own fast-double-click check on top of that.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          // Every bound view reaches the same onClick, which tells the views apart by id.
          target.onClick(v);
        }
      });
    // tv_ensure is wired only for clicks and has no matching field on the activity.
    view = (View) finder.findRequiredView(source, R.id.tv_ensure, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // ll_opt is the tappable add/remove area, separate from the tv_opt label bound above, so a tap
    // anywhere on it reaches onClick.
    view = (View) finder.findRequiredView(source, R.id.ll_opt, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // tv_more, like iv_back, has no field and exists here only as a click source.
    view = (View) finder.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The listeners set in bind stay on their views, and their
    // anonymous classes still reference the target.
    target.tv_typename = null;
    target.tv_huiche = null;
    target.tv_dayincome = null;
    target.tv_yearrate = null;
    target.tv_total_profit = null;
    target.rg = null;
    target.rb1 = null;
    target.lc_chart = null;
    target.pc_cur = null;
    target.lv_asset = null;
    target.ll_top = null;
    target.elv_asset = null;
    target.lv_result = null;
    target.tv_title = null;
    target.tv_opt = null;
    target.tv_title_type = null;
    target.tv_memo1 = null;
    target.tv_memo2 = null;
    target.tv_bit = null;
    target.tv_dbdesc = null;
    target.tv_huicememo = null;
    target.ll_income = null;
  }
}
