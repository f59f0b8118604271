/*
 * Checks the asset report, history income, other accounts and fund accounts against data put in a
 * customer's props before login. investor supplies flows, 70 days of daily income, income details
 * by type, a cash asset and one fund account. The second test instead gives the customer one
 * public and one private holding and checks the computed shares, yields and income. Screens are
 * reached through the user tab and the account centre, and each test waits for one value from the
 * first reply before reading the rest.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.server.Reply;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Assets and income. From the "我的" tab: the asset report (bought, redeemed and earned,
 * the month's daily income, the way back through the months and not past this one), the history
 * income (held and cleared funds), and the other accounts; from the account centre the fund
 * accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetJobTest {

    private static User investor() {
        User user = customer(false);
        // One flow map serves month, year and total alike, so whichever period the report shows,
        // it reads 2000 bought, -500 redeemed and 30 earned.
        Map<String, Object> month = Reply.obj("buyAmount", 2000, "redeemAmount", -500, "incomeAmount", 30);
        user.props.put("assetFlow", Reply.obj("all", Reply.obj("month", month, "year", month, "total", month)));
        Calendar day = Calendar.getInstance();
        // Starting 69 days back and adding 70 days ends on today and covers all of last month,
        // whose first day is at most 30 + 31 = 61 days back, so stepping back a month also finds
        // income.
        day.add(Calendar.DAY_OF_MONTH, -69);
        for (int i = 0; i < 70; i++) {
            user.list("dailyIncome").add(Reply.obj("incomeDate", new SimpleDateFormat("yyyyMMdd").format(day.getTime()), "income", 10.5));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Two details are of type 1 and one of type 2; the history screen is expected to list the
        // two as held and the one as cleared.
        user.list("incomeDetails").add(Reply.obj("fundName", "海银稳健增长混合", "cumulateIncomeStr", "3,200.00", "tradeBalaType", "1"));
        user.list("incomeDetails").add(Reply.obj("fundName", "海银科技创新股票", "cumulateIncomeStr", "2,450.00", "tradeBalaType", "1"));
        user.list("incomeDetails").add(Reply.obj("fundName", "海银货币A", "cumulateIncomeStr", "-350.00", "tradeBalaType", "2"));
        user.props.put("cashAsset", "20,000.00");
        user.props.put("fundAccounts", new ArrayList<>(Arrays.asList(
                Reply.obj("transactionAccountId", "HY9000100001", "accountId", "6225880012345678"))));
        return user;
    }

    @Test
    public void assetReportHistoryAndAccounts() {
        ActivityController<MainActivity> main = startAs(investor());
        AssetIncomeActivity report = fromUserTab(main.get(), R.id.tv_asset_report, AssetIncomeActivity.class);
        await(() -> StringUtil.toCurrencyFromat(2000).equals(text(report, R.id.asset_buy_tv)));
        assertEquals(StringUtil.toCurrencyFromat(-500), text(report, R.id.asset_redeem_tv));
        assertEquals(StringUtil.toCurrencyFromat(30), text(report, R.id.asset_income_tv2));
        android.widget.ProgressBar buyBar = report.findViewById(R.id.asset_progressbar_buy);
        assertFalse(buyBar.isIndeterminate());
        // The bars are expected to read 100, 25 and 1: measured against the 2000 bought, the 500
        // redeemed is 25 and the 30 earned is 1.5, kept as 1.
        assertEquals(Arrays.asList(100, 25, 1), Arrays.asList(buyBar.getProgress(),
                ((android.widget.ProgressBar) report.findViewById(R.id.asset_progressbar_redeem)).getProgress(),
                ((android.widget.ProgressBar) report.findViewById(R.id.asset_progressbar_income)).getProgress()));

        String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(thisMonth, text(report, R.id.income_date_tv));
        // Stepping past the current month is refused with a toast.
        click(report, R.id.income_date_right);
        assertEquals("所选时间不能大于当前时间", toast());
        // One month back; the start and end dates then become that month's first and last day, as
        // DateUtil.formatDateY formats them.
        click(report, R.id.income_date_left);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), text(report, R.id.income_date_tv));
        last.set(Calendar.DAY_OF_MONTH, 1);
        String first = com.wellebex.hyjj.utils.DateUtil.formatDateY(new SimpleDateFormat("yyyyMMdd").format(last.getTime()));
        // getActualMaximum gives the month's real length, from 28 to 31 days.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = com.wellebex.hyjj.utils.DateUtil.formatDateY(new SimpleDateFormat("yyyyMMdd").format(last.getTime()));
        await(() -> first.equals(text(report, R.id.income_start_date)) && end.equals(text(report, R.id.income_end_date)));

        click(report, R.id.tv_history);
        HistoryIncomeActivity history = follow(report, HistoryIncomeActivity.class);
        RecyclerView held = history.findViewById(R.id.rv_fund);
        RecyclerView cleared = history.findViewById(R.id.rv_clear_warehouse);
        await(() -> held.getAdapter() != null && held.getAdapter().getItemCount() == 2);
        assertEquals(1, cleared.getAdapter().getItemCount());

        OtherAccoutActivity other = fromUserTab(main.get(), R.id.tv_pro_other, OtherAccoutActivity.class);
        // Waits for the second account row to hide; the first row stays shown and the empty layout
        // stays hidden.
        await(() -> !other.findViewById(R.id.ll_account2).isShown());
        assertTrue(other.findViewById(R.id.ll_account1).isShown());
        assertFalse(other.findViewById(R.id.layout_empty).isShown());

        UserCenterActivity center = fromUserTab(main.get(), R.id.iv_setting, UserCenterActivity.class);
        tap(center, R.id.ll_item22);
        FundAccoutActivity accounts = follow(center, FundAccoutActivity.class);
        RecyclerView list = accounts.findViewById(R.id.fund_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Copies the account row's transaction id, and the clipboard must then hold exactly that
        // text.
        clickRow(list, "HY9000100001", R.id.item_copy);
        assertEquals("复制成功!", toast());
        assertTrue(((android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString().equals("HY9000100001"));
    }

    /**
     * The asset report's two sides from the customer's holdings: a public fund (5,000 shares of
     * 000001 at 1.8520, cost 8,000) and a private product (10,000 shares of S10001 at 1.2350, cost
     * 10,000), each side's part of the whole, its yield and its products by type.
     */
    @Test
    public void assetReportWithAPrivateHolding() {
        User user = customer(false);
        user.list("holdings").add(Reply.obj("fundCode", "000001", "shares", "5000", "cost", "8000"));
        user.list("privateHoldings").add(Reply.obj("fundCode", "S10001", "shares", "10000", "cost", "10000"));
        AssetIncomeActivity report = fromUserTab(startAs(user).get(), R.id.tv_asset_report, AssetIncomeActivity.class);
        // Public 5000 x 1.8520 = 9,260 and private 10000 x 1.2350 = 12,350 make 21,610, so private
        // is 12,350 / 21,610 = 57.15% and public is 42.85%.
        await(() -> "私募57.15%".equals(text(report, R.id.asset_private_percent_tv)));
        assertEquals("公募42.85%", text(report, R.id.asset_public_percent_tv));
        android.widget.ProgressBar ratio = report.findViewById(R.id.asset_investment_ratio_progress);
        assertFalse(ratio.isIndeterminate());
        // The ratio bar holds the public share with its fraction dropped, so 42.85 gives 42.
        assertEquals(42, ratio.getProgress());
        // Yields are taken over cost: (9,260 - 8,000) / 8,000 = 15.75% and (12,350 - 10,000) /
        // 10,000 = 23.50%, while the total income is 1,260 + 2,350 = 3,610.
        assertEquals("+15.75%", text(report, R.id.asset_progress_public_total));
        assertEquals("+23.50%", text(report, R.id.asset_progress_private_total));
        assertEquals("+3,610.00元", text(report, R.id.asset_total_income_tv_set));
        RecyclerView privateList = report.findViewById(R.id.asset_private_product_recycler);
        await(() -> privateList.getAdapter() != null && privateList.getAdapter().getItemCount() == 1);
        // Laid out at 1080x1920 so the list creates its row and the text for the type's share can
        // be found.
        privateList.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        privateList.layout(0, 0, 1080, 1920);
        // The single private product's type holds the whole private side, 100.00%.
        assertTrue(com.wellebex.hyjj.Screens.texts(privateList).contains("债券策略占100.00%"));
    }
}
