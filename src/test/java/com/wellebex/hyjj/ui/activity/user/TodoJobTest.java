/*
 * Tests the to-do list against a customer whose server record holds visits and pending trades.
 * customerWithTodos seeds two return visits, which fundType sends to separate lists, and two
 * monthly or weekly trades with fund risk levels 3 and 5. One test answers a visit, sees the
 * warning on the higher-risk trade and stops the other, which records a signed risk warning. The
 * other adds a visit of type 3, which opens its own detail screen, blocks leaving by the back
 * button and records a cancellation status.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.server.Reply;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The to-do list. Return visits (a private fund's and a cooling-off one) are answered and
 * leave the list; a pending trade is stopped after its risk warning is signed; continuing a trade
 * above the customer's risk level shows the warning; a private fund's own visit asks before it is
 * cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoJobTest {

    /**
     * The values in each row are the fields the list rows and detail screens show, and
     * appSheetSerialNo identifies each row.
     */
    private static User customerWithTodos() {
        User user = customer(false);
        user.list("visits").add(Reply.obj("appSheetSerialNo", "V1", "fundType", "2", "fundName", "海银价值精选私募",
                "fundCode", "SX0001", "visitKind", "1", "applicationAmountStr", "1,000,000.00", "fundRiskLevelStr", "R3中风险"));
        user.list("visits").add(Reply.obj("appSheetSerialNo", "V2", "fundType", "1", "fundName", "海银安心债券",
                "fundCode", "000003", "visitKind", "1", "applicationAmountStr", "10,000.00", "fundRiskLevelStr", "R2中低风险"));
        user.list("todos").add(Reply.obj("appSheetSerialNo", "T1", "fundName", "海银稳健增长混合", "fundCode", "000001",
                "shareClass", "A", "fundRiskLevel", "3", "bankShortName", "招商银行", "bankAccountFour", "5678",
                "tradePeriodNameStr", "每月", "applicationAmountStr", "1,000.00", "tradePeriod", "2024-07-01"));
        user.list("todos").add(Reply.obj("appSheetSerialNo", "T2", "fundName", "海银科技创新股票", "fundCode", "000002",
                "shareClass", "A", "fundRiskLevel", "5", "bankShortName", "招商银行", "bankAccountFour", "5678",
                "tradePeriodNameStr", "每周", "applicationAmountStr", "500.00", "tradePeriod", "2024-06-30"));
        return user;
    }

    @Test
    public void visitsAreAnsweredAndATradeIsStopped() {
        User user = customerWithTodos();
        TodoListActivity todo = fromUserTab(startAs(user).get(), R.id.tv_todotip, TodoListActivity.class);
        NestFullListView privateVisits = todo.findViewById(R.id.lv_item1);
        NestFullListView coolingVisits = todo.findViewById(R.id.lv_item2);
        // fundType 2 lands in the first list and fundType 1 in the second, one row each.
        await(() -> privateVisits.getChildCount() == 1 && coolingVisits.getChildCount() == 1);
        assertEquals("海银价值精选私募", ((TextView) privateVisits.getChildAt(0).findViewById(R.id.tv_fund_name)).getText().toString());
        // The amount is shown as given, with the currency unit added.
        assertEquals("1,000,000.00元", ((TextView) privateVisits.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        privateVisits.getChildAt(0).findViewById(R.id.tv_continue).performClick();
        TodoVisitDetailActivity visit = follow(todo, TodoVisitDetailActivity.class);
        assertEquals("回访详情", text(visit, R.id.tv_title));
        settle();
        click(visit, R.id.tv_ensure);
        await(visit::isFinishing);
        assertEquals("操作成功", toast());
        // The answered visit leaves the server's list, which goes from two rows to one.
        assertEquals(1, user.list("visits").size());

        // The second tab holds the pending trades, which load into a RecyclerView.
        click(todo, R.id.rb2);
        RecyclerView trades = todo.findViewById(R.id.recycler_view);
        await(() -> trades.getAdapter() != null && trades.getAdapter().getItemCount() == 2);
        // Continuing the risk-level-5 trade shows a warning dialog whose text is loaded into a
        // WebView.
        clickRow(trades, "海银科技创新股票", R.id.tv_continue);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        android.webkit.WebView page = warning.findViewById(R.id.wv);
        // The page data, not a TextView, carries the higher-than-your-tolerance warning.
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("该产品风险等级高于您的风险承受能力，请您审慎决策。"));
        warning.dismiss();

        clickRow(trades, "海银稳健增长混合", R.id.tv_stop);
        // Stopping the level-3 trade removes it, leaving one row.
        await(() -> trades.getAdapter().getItemCount() == 1);
        // Stopping also stores exactly one signed risk warning for this customer.
        assertEquals(1, table("riskWarnings").stream().filter(w -> user.custId.equals(w.get("custId"))).count());
    }

    @Test
    public void privateFundVisitAsksBeforeItIsCancelled() {
        User user = login(customer(false).mobile);
        // fundType 3 with visit kind 3 opens a separate private-fund detail screen.
        user.list("visits").add(Reply.obj("appSheetSerialNo", "V3", "fundType", "3", "visittyye", "3", "visitKind", "3",
                "fundName", "海银量化一号", "custName", user.name, "transactionTime", "2024-06-01 10:00:00",
                "custRiskLevelStr", "稳健型", "fundRiskLevelStr", "R3中风险", "applicationAmountStr", "1,000,000.00"));
        TodoListActivity todo = open(TodoListActivity.class, intent(TodoListActivity.class));
        NestFullListView privateVisits = todo.findViewById(R.id.lv_item1);
        await(() -> privateVisits.getChildCount() == 1);
        privateVisits.getChildAt(0).findViewById(R.id.tv_continue).performClick();
        TodoVisitPvDetailActivity visit = follow(todo, TodoVisitPvDetailActivity.class);
        // The content text builds the purchase date from transactionTime, in year-month-day form.
        assertTrue(text(visit, R.id.tv_content).contains("您于2024年06月01日购买了海银量化一号"));

        click(visit, R.id.iv_back);
        // Back is refused on this screen; the dialog points to the buttons below the text.
        assertEquals("请点击文字底部的操作按钮", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(visit, R.id.tv_cancel);
        clickDialog(R.id.tv_right);
        await(visit::isFinishing);
        // Cancelling after confirmation stores status 2 for this visit.
        assertEquals("2", table("visitResults").stream().filter(r -> "V3".equals(r.get("appSheetSerialNo")))
                .findFirst().get().get("status"));
    }
}
