/*
 * Drives a portfolio buy's record from the trade list through its detail screen to a cancel. It
 * then checks that the record shows the cancel and that the user tab's portfolio account, income
 * report and history income no longer show the product. The Screens helpers start each screen as
 * the app would and run the main looper while the server answers, so each assertion waits on a
 * text or toast rather than on timing.
 */
package com.wellebex.hyjj.ui.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Trade records, from the user tab's portfolio account: a pending portfolio order is listed,
 * its detail cancels it with the trade password (a wrong one gets the server's refusal), and the
 * record then shows it cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

    @Test
    public void listDetailAndCancel() throws Exception {
        // The list opens after a portfolio buy made through the screens, so that buy's row should
        // read 组合购买 and 确认中.
        Activity records = Screens.tradeRecordsAfterAPortfolioBuy();
        List<String> rows = Screens.texts(records.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("组合购买") && rows.contains("确认中"));

        // Tapping the row's text opens its detail, which is taken as the next screen the list
        // started.
        Screens.click(records, "组合购买");
        Activity detail = Screens.next(records);
        assertEquals(ComposeTradeDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.tv_cancel).performClick();
        Screens.password("654321");
        // A wrong trade password comes first: the server's refusal must reach the toast, and the
        // toast is also the failure message if the wait runs out.
        assertTrue(Screens.toast(), Screens.await(() -> "交易密码错误".equals(Screens.toast())));
        // Both waits come before the second tap, so the refused call has been answered and its
        // reply run before the right password is entered.
        Screens.settle(detail);
        Screens.pause();
        detail.findViewById(R.id.tv_cancel).performClick();
        Screens.password("147258");
        assertTrue(Screens.toast(), Screens.await(() -> "撤单成功".equals(Screens.toast())));

        // A new record screen rather than the old one, so the list is loaded from the server again
        // after the cancel.
        Activity again = Screens.start(TradeRecordActivity.class, null);
        assertTrue(Screens.texts(again.getWindow().getDecorView()).toString(),
                Screens.texts(again.getWindow().getDecorView()).contains("已撤单"));

        // 我的 → 组合账户 lists no holding of nothing (the cancelled buy's: a row 积极成长组合 0.00元)
        Activity acc = Screens.fromUserTab(Screens.userTab("13800000004"), R.id.ll_account3, com.wellebex.hyjj.ui.activity.compose.ComposeAccActivity.class);
        // The total asset text filling in marks the account screen's first reply; settle then runs
        // the rest, since the absence check would otherwise pass on a screen not yet filled.
        assertTrue(Screens.await(() -> ((android.widget.TextView) acc.findViewById(R.id.tv_asset_total)).length() > 0));
        Screens.settle(acc);
        assertFalse(Screens.texts(acc.getWindow().getDecorView()).toString(), Screens.texts(acc.getWindow().getDecorView()).contains("0.00元"));

        // nor do 收益明细 (最高收益, 收益率最高, its rows) and its 历史收益: the cancel left no holding
        Activity report = Screens.fromUserTab(Screens.userTab("13800000004"), R.id.tv_asset_report, com.wellebex.hyjj.ui.activity.user.AssetIncomeActivity.class);
        // The public percent text marks the report's reply; after settling, the product name must
        // be absent from every shown text, and the same holds on the history screen below.
        assertTrue(Screens.await(() -> ((android.widget.TextView) report.findViewById(R.id.asset_public_percent_tv)).length() > 0));
        Screens.settle(report);
        List<String> shown = Screens.texts(report.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("积极成长组合"));
        Screens.click(report.findViewById(R.id.tv_history));
        Activity history = Screens.next(report);
        assertTrue(Screens.await(() -> ((android.widget.TextView) history.findViewById(R.id.tv_end_date)).length() > 0));
        Screens.settle(history);
        shown = Screens.texts(history.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("积极成长组合"));
    }
}
