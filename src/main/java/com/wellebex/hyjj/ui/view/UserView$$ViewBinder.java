/*
 * Connects a UserView to the views inside its inflated layout. bind looks up each id in source
 * through the Finder, casts it to the type of the matching UserView field and stores it. For
 * clickable ids it adds a listener that forwards the click to the target's onClick.
 * UserView.createView reaches bind through ButterKnife.bind right after inflating view_user, and
 * UserView.onDestoryView reaches unbind through ButterKnife.unbind. The fields are therefore null
 * before bind runs and again after unbind, and code in UserView that touches them relies on that
 * window.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

/**
 * Typed on T extends UserView so that target exposes UserView's package-private view fields and
 * its onClick. Sitting in the same package as UserView is what lets this class assign those fields
 * directly.
 */
public class UserView$$ViewBinder<T extends UserView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that UserView.createView inflated, and finder resolves ids inside it.
   * Every lookup here is required. If any id is missing from the layout, or a view there has a
   * different type than its field, bind throws, and no field or listener after that point gets
   * set. Layout ids and field types must therefore be kept in step with this method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener below acts on whatever view
    // holds at that moment, so a listener statement must stay directly after its own
    // findRequiredView.
    View view;
    // The quoted description only ends up in the error message that findRequiredView raises when
    // R.id.tv_phone cannot be found under source.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    // castView converts the found View to the field's declared type, TextView here. The id and
    // description are passed again only for the error message if that conversion fails.
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // The description names both a field and onClick because this view is stored and also made
    // clickable. UserView.onClick has no case for tv_risk_type, so a tap on it is handled only by
    // the super.onClick call at the top of that method.
    view = finder.findRequiredView(source, R.id.tv_risk_type, "field 'tv_risk_type' and method 'onClick'");
    target.tv_risk_type = finder.castView(view, R.id.tv_risk_type, "field 'tv_risk_type'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it after the previous accepted click. That gate is shared by every such listener, so of two
    // taps on different views in the same frame only the first reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the single UserView.onClick, which switches on
        // clicked.getId(). The id of the tapped view chooses the action, not which listener
        // instance fired.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_asset_total, "field 'tv_asset_total'");
    target.tv_asset_total = finder.castView(view, R.id.tv_asset_total, "field 'tv_asset_total'");
    view = finder.findRequiredView(source, R.id.tv_trade_road, "field 'tv_trade_road'");
    target.tv_trade_road = finder.castView(view, R.id.tv_trade_road, "field 'tv_trade_road'");
    view = finder.findRequiredView(source, R.id.tv_currIncome, "field 'tv_currIncome'");
    target.tv_currIncome = finder.castView(view, R.id.tv_currIncome, "field 'tv_currIncome'");
    view = finder.findRequiredView(source, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
    target.tv_cumulateIncome = finder.castView(view, R.id.tv_cumulateIncome, "field 'tv_cumulateIncome'");
    view = finder.findRequiredView(source, R.id.tv_cumulateIncome1, "field 'tv_cumulateIncome1'");
    target.tv_cumulateIncome1 = finder.castView(view, R.id.tv_cumulateIncome1, "field 'tv_cumulateIncome1'");
    view = finder.findRequiredView(source, R.id.tv_total_income, "field 'tv_total_income'");
    target.tv_total_income = finder.castView(view, R.id.tv_total_income, "field 'tv_total_income'");
    view = finder.findRequiredView(source, R.id.tv_total_income1, "field 'tv_total_income1'");
    target.tv_total_income1 = finder.castView(view, R.id.tv_total_income1, "field 'tv_total_income1'");
    view = finder.findRequiredView(source, R.id.tv_asset1, "field 'tv_asset1'");
    target.tv_asset1 = finder.castView(view, R.id.tv_asset1, "field 'tv_asset1'");
    view = finder.findRequiredView(source, R.id.tv_asset2, "field 'tv_asset2'");
    target.tv_asset2 = finder.castView(view, R.id.tv_asset2, "field 'tv_asset2'");
    view = finder.findRequiredView(source, R.id.tv_asset3, "field 'tv_asset3'");
    target.tv_asset3 = finder.castView(view, R.id.tv_asset3, "field 'tv_asset3'");
    view = finder.findRequiredView(source, R.id.tv_asset4, "field 'tv_asset4'");
    target.tv_asset4 = finder.castView(view, R.id.tv_asset4, "field 'tv_asset4'");
    view = finder.findRequiredView(source, R.id.tv_dayIncome1, "field 'tv_dayIncome1'");
    target.tv_dayIncome1 = finder.castView(view, R.id.tv_dayIncome1, "field 'tv_dayIncome1'");
    view = finder.findRequiredView(source, R.id.tv_dayIncome2, "field 'tv_dayIncome2'");
    target.tv_dayIncome2 = finder.castView(view, R.id.tv_dayIncome2, "field 'tv_dayIncome2'");
    view = finder.findRequiredView(source, R.id.tv_dayIncome3, "field 'tv_dayIncome3'");
    target.tv_dayIncome3 = finder.castView(view, R.id.tv_dayIncome3, "field 'tv_dayIncome3'");
    view = finder.findRequiredView(source, R.id.tv_dayIncome4, "field 'tv_dayIncome4'");
    target.tv_dayIncome4 = finder.castView(view, R.id.tv_dayIncome4, "field 'tv_dayIncome4'");
    view = finder.findRequiredView(source, R.id.tv_notenum, "field 'tv_notenum'");
    target.tv_notenum = finder.castView(view, R.id.tv_notenum, "field 'tv_notenum'");
    view = finder.findRequiredView(source, R.id.tv_ececltnum, "field 'tv_ececltnum'");
    target.tv_ececltnum = finder.castView(view, R.id.tv_ececltnum, "field 'tv_ececltnum'");
    // iv_eyes is stored so that onResume and setAsset can swap its open or closed eye icon. It is
    // also clickable, and in UserView.onClick a tap flips whether amounts are shown or masked.
    view = finder.findRequiredView(source, R.id.iv_eyes, "field 'iv_eyes' and method 'onClick'");
    target.iv_eyes = finder.castView(view, R.id.iv_eyes, "field 'iv_eyes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_auth, "field 'iv_auth'");
    target.iv_auth = finder.castView(view, R.id.iv_auth, "field 'iv_auth'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_todonum, "field 'tv_todonum'");
    target.tv_todonum = finder.castView(view, R.id.tv_todonum, "field 'tv_todonum'");
    // tv_todotip shares its onClick case with rl_todo, which is bound further down, and both open
    // the to-do list screen. getTodoNum fills its text and visibility.
    view = finder.findRequiredView(source, R.id.tv_todotip, "field 'tv_todotip' and method 'onClick'");
    target.tv_todotip = finder.castView(view, R.id.tv_todotip, "field 'tv_todotip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tips, "field 'rl_tips'");
    target.rl_tips = finder.castView(view, R.id.rl_tips, "field 'rl_tips'");
    // ll_bottom is stored because getAcc shows or hides it from the account's certificate state,
    // and it is clickable to open the authentication screen with isNew set to false.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom' and method 'onClick'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.iv_down, "field 'iv_down'");
    target.iv_down = finder.castView(view, R.id.iv_down, "field 'iv_down'");
    // tv_smgq is kept as a field so getPvGq can set its visibility. Its click opens a web page
    // through PubWebViewActivity.
    view = finder.findRequiredView(source, R.id.tv_smgq, "field 'tv_smgq' and method 'onClick'");
    target.tv_smgq = finder.castView(view, R.id.tv_smgq, "field 'tv_smgq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_asset_report is stored and clickable. Its click opens AssetIncomeActivity without extras.
    view = finder.findRequiredView(source, R.id.tv_asset_report, "field 'tv_asset_report' and method 'onClick'");
    target.tv_asset_report = finder.castView(view, R.id.tv_asset_report, "field 'tv_asset_report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // view_sc is cast to HeadOverScrollview, the custom scroll view that UserView.initViews hands
    // ll_title, ll_head, iv_head_top and tv_title. Those four are bound just below.
    view = finder.findRequiredView(source, R.id.view_sc, "field 'view_sc'");
    target.view_sc = finder.castView(view, R.id.view_sc, "field 'view_sc'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
    target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    view = finder.findRequiredView(source, R.id.iv_head_top, "field 'iv_head_top'");
    target.iv_head_top = finder.castView(view, R.id.iv_head_top, "field 'iv_head_top'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_investtnum, "field 'tv_investtnum'");
    target.tv_investtnum = finder.castView(view, R.id.tv_investtnum, "field 'tv_investtnum'");
    // From here on, each id is looked up only to attach a listener. No field keeps these views, so
    // unbind has nothing to clear for them, but a missing id still makes bind throw.
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_elct, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_earntip and tv_assettip only open informational dialogs in onClick and change no state.
    view = finder.findRequiredView(source, R.id.tv_earntip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_close calls closeTips. That method hides rl_tips only after the server accepts the
    // request, so a failed request leaves the tip banner visible.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ll_tip expands or collapses tv_tip and swaps the iv_down arrow, using UserView's tipShow
    // flag.
    view = finder.findRequiredView(source, R.id.ll_tip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_trade_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_tip has no case in UserView.onClick, so a tap on it reaches only the super.onClick call
    // there.
    view = finder.findRequiredView(source, R.id.iv_tip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each tv_rank id bound here has its own case in UserView.onClick. Most open a native screen
    // or a web page whose URL carries the token; tv_rank4 may show a verification dialog instead.
    view = finder.findRequiredView(source, R.id.tv_rank1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_todo falls through to the same case as tv_todotip in onClick.
    view = finder.findRequiredView(source, R.id.rl_todo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank8, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank9, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank10, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pro_other, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_assettip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_invest depends on the certificateNoFlag that getAcc sets. While that flag is "0", a tap
    // shows a verification dialog instead of opening a web page.
    view = finder.findRequiredView(source, R.id.rl_invest, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_invest_code opens UserInvitationCodeActivity without extras.
    view = finder.findRequiredView(source, R.id.tv_invest_code, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * unbind clears only the field references, so UserView stops holding the view tree. The
   * listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    // The fields are nulled in the same order bind assigns them. Any field added to bind needs its
    // own line here, or the reference outlives onDestoryView.
    target.tv_phone = null;
    target.tv_risk_type = null;
    target.tv_asset_total = null;
    target.tv_trade_road = null;
    target.tv_currIncome = null;
    target.tv_cumulateIncome = null;
    target.tv_cumulateIncome1 = null;
    target.tv_total_income = null;
    target.tv_total_income1 = null;
    target.tv_asset1 = null;
    target.tv_asset2 = null;
    target.tv_asset3 = null;
    target.tv_asset4 = null;
    target.tv_dayIncome1 = null;
    target.tv_dayIncome2 = null;
    target.tv_dayIncome3 = null;
    target.tv_dayIncome4 = null;
    target.tv_notenum = null;
    target.tv_ececltnum = null;
    target.iv_eyes = null;
    target.iv_auth = null;
    target.iv_head = null;
    target.tv_tips = null;
    target.tv_todonum = null;
    target.tv_todotip = null;
    target.rl_tips = null;
    target.ll_bottom = null;
    target.tv_tip = null;
    target.iv_down = null;
    target.tv_smgq = null;
    target.tv_asset_report = null;
    target.view_sc = null;
    target.ll_title = null;
    target.ll_head = null;
    target.iv_head_top = null;
    target.tv_title = null;
    target.tv_investtnum = null;
  }
}
