package com.wellebex.hyjj.ui.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * A held portfolio (孙七 holds 稳健增值组合, 10000.00 at a cost of 9500.00), from the user tab's
 * portfolio account: a held fund's detail; its history profit by day; the rise reminder (a
 * switched-on reminder without a rate is refused, a set one is read back); redeeming half of it
 * (no amount, a wrong trade password, then the right one), after which the account holds the
 * other half.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeRedeemTest {

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    private static Activity detail(MainActivity main) {
        main.findViewById(R.id.rb4).performClick();
        Screens.settle(main);
        main.findViewById(R.id.ll_account3).performClick();
        Activity acc = Screens.next(main);
        assertEquals(ComposeAccActivity.class, acc.getClass());
        assertTrue(texts(acc).toString(), texts(acc).contains("稳健增值组合"));
        Screens.click(acc, "稳健增值组合");
        Activity detail = Screens.next(acc);
        assertEquals(ComposeAccDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void profitRemindAndRedeem() {
        HyjjServer.start();
        Screens.login("13800000005");
        MainActivity main = Screens.start(MainActivity.class, null);
        Activity detail = detail(main);
        assertTrue(texts(detail).toString(), String.join(" ", texts(detail)).contains("10000.00") && texts(detail).contains("60.00%"));
        // the bond fund's part: 60% of value and profit
        Screens.click(detail, "海银稳健债券型证券投资基金");
        Activity fund = Screens.next(detail);
        assertEquals(ComposeSingleHoldActivity.class, fund.getClass());
        assertTrue(texts(fund).toString(), texts(fund).containsAll(Arrays.asList("6,000.00元", "300.00元", "5.26%")));

        detail.findViewById(R.id.tv_income_detail).performClick();
        Activity profit = Screens.next(detail);
        assertEquals(ComposeHisProfitActivity.class, profit.getClass());
        // the last day's: 10000.00 at the net value of 05-30 (1.0672) against 05-31's (1.0685)
        assertTrue(texts(profit).toString(), texts(profit).containsAll(Arrays.asList("500.00", "2024-05-31", "12.17")));
        // held since 2024-03-15, before the net values begin: their first day's row has the profit up to it, and the rows add up to the total
        android.view.View rows = profit.findViewById(R.id.rv);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        List<String> days = Screens.texts(rows);
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (int i = 1; i < days.size(); i += 2)
            sum = sum.add(new java.math.BigDecimal(days.get(i)));
        assertTrue(days.toString(), days.size() == 20 && days.subList(18, 20).equals(Arrays.asList("2024-05-20", "449.46")) && "500.00".equals(sum.toPlainString()));

        // the rise reminder
        detail.findViewById(R.id.ll_remind).performClick();
        Activity remind = Screens.next(detail);
        assertEquals(ComposeRiseRemindActivity.class, remind.getClass());
        ((SwitchButton) remind.findViewById(R.id.sb_button1)).setChecked(true);
        remind.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请设置上涨提醒收益率", Screens.toast());
        Screens.pause();
        ((EditText) remind.findViewById(R.id.et_lv1)).setText("8");
        remind.findViewById(R.id.tv_ensure).performClick();
        assertTrue(Screens.toast(), Screens.await(() -> "设置成功".equals(Screens.toast())));
        Activity again = detail(main);
        again.findViewById(R.id.ll_remind).performClick();
        Activity remind2 = Screens.next(again);
        assertEquals("8", ((EditText) remind2.findViewById(R.id.et_lv1)).getText().toString());

        // redeem half
        again.findViewById(R.id.tv_redeem).performClick();
        Activity redeem = Screens.next(again);
        assertEquals(ComposeRedeemActivity.class, redeem.getClass());
        redeem.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请输入赎回金额", Screens.toast());
        Screens.pause();
        ((RadioButton) redeem.findViewById(R.id.rb1)).setChecked(true);
        Screens.settle(redeem);
        redeem.findViewById(R.id.tv_ensure).performClick();
        Screens.password("111111");
        assertTrue(Screens.toast(), Screens.await(() -> "交易密码错误".equals(Screens.toast())));
        Screens.settle(redeem);
        Screens.pause();
        redeem.findViewById(R.id.tv_ensure).performClick();
        Screens.password("147258");
        assertTrue(Screens.toast(), Screens.await(redeem::isFinishing));
        Activity wait = Screens.next(redeem);
        assertEquals(ComposePayWaitActivity.class, wait.getClass());

        main.findViewById(R.id.ll_account3).performClick();
        Activity acc = Screens.next(main);
        String shown = String.join(" ", texts(acc));
        assertTrue(shown, shown.contains("5000.00"));
    }

    /**
     * A transfer of the held portfolio (its 调仓 screen, which nothing opens, started with the
     * holding detail's data): part of the bond fund converted into a fund picked from the list of
     * those it may go into; a wrong trade password, then the right one, whose result screen names
     * the rebalance; the conversion is listed in the trade records.
     */
    @Test
    public void transfer() {
        HyjjServer.start();
        Screens.login("13800000005");
        MainActivity main = Screens.start(MainActivity.class, null);
        ComposeAccDetailActivity detail = (ComposeAccDetailActivity) detail(main);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("bean", detail.dataBean);
        ComposeTransferActivity transfer = Screens.start(ComposeTransferActivity.class, b);
        assertTrue(texts(transfer).toString(), texts(transfer).contains("债券型") && texts(transfer).contains("货币型"));
        Screens.click(transfer, "海银稳健债券型证券投资基金");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_transfer).performClick();
        Activity funds = Screens.next(transfer);
        assertEquals(TransferFundListActivity.class, funds.getClass());
        // the five other funds, the best over three months first
        assertEquals(5, ((androidx.recyclerview.widget.RecyclerView) funds.findViewById(R.id.rv_fund)).getAdapter().getItemCount());
        assertEquals("海银成长精选混合型证券投资基金", texts(funds).get(1));
        Screens.click(funds, "海银成长精选混合型证券投资基金");
        funds.findViewById(R.id.tv_ok).performClick();
        shadowOf(transfer).receiveResult(funds.getIntent(), 100, shadowOf(funds).getResultIntent());
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("100");
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.pause();
        transfer.findViewById(R.id.tv_next).performClick();
        Activity confirm = Screens.next(transfer);
        assertEquals(ComposeTransferDetailActivity.class, confirm.getClass());
        assertTrue(texts(confirm).toString(), texts(confirm).contains("转换：100.00份 → 海银成长精选混合型证券投资基金"));

        confirm.findViewById(R.id.tv_next).performClick();
        Screens.password("111111");
        assertTrue(Screens.toast(), Screens.await(() -> "交易密码错误".equals(Screens.toast())));
        Screens.settle(confirm);
        confirm.findViewById(R.id.tv_next).performClick();
        Screens.password("147258");
        assertTrue(Screens.toast(), Screens.await(confirm::isFinishing));
        Activity wait = Screens.next(confirm);
        assertEquals(ComposePayWaitActivity.class, wait.getClass());
        assertTrue(texts(wait).toString(), texts(wait).containsAll(Arrays.asList("调仓结果", "调仓申请已提交，等待确认")));
        Activity records = Screens.start(com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity.class, null);
        assertTrue(texts(records).toString(), texts(records).contains("组合调仓转换"));
    }
}
