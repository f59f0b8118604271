/*
 * Both tests start HyjjServer first, then open screens and read back the texts they show through
 * the Screens helpers. views logs one user in and swaps three BaseView pages into a single
 * MainActivity in turn. It checks each page's texts inside fl_container and, for the portfolio
 * page, the row counts of its two lists. fundLists starts three activities on their own, one with
 * a Bundle that carries the filter JSON, and checks their texts and rows.
 */
package com.wellebex.hyjj.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.fund.FundListLandActivity;
import com.wellebex.hyjj.ui.activity.fund.GoldenBullAwardFundActivity;
import com.wellebex.hyjj.ui.activity.fund.NewIssueFundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The fund lists of the screens that nothing in the app opens, started directly (the views in the
 * home screen's container, as MainActivity.changeUI shows a page): each shows the stand-in's funds,
 * private products, portfolios, award funds and funds being issued.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    /**
     * Swaps the page with changeUI and calls settle before collecting texts under fl_container.
     * Only texts inside that container are returned, so text elsewhere on the home screen cannot
     * satisfy the checks.
     */
    private static List<String> show(MainActivity main, Class<? extends com.wellebex.hyjj.framework.BaseView> view) {
        main.changeUI(view);
        Screens.settle(main);
        return Screens.texts(main.findViewById(R.id.fl_container));
    }

    /**
     * Uses the adapter's item count, which counts every row of data whether or not it is laid out
     * on screen. It throws ClassCastException if the id is not a RecyclerView and
     * NullPointerException if that list has no adapter.
     */
    private static int rows(Activity a, int list) {
        return ((androidx.recyclerview.widget.RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void views() {
        HyjjServer.start();
        // The login comes before MainActivity starts. The portfolio checks further down depend on
        // which user is logged in.
        Screens.login("13800000001");
        MainActivity main = Screens.start(MainActivity.class, null);

        List<String> t = show(main, OptimizationView.class);
        assertTrue(t.toString(), t.contains("货币型") && t.contains("海银成长精选混合型证券投资基金"));

        t = show(main, PrivateFundView.class);
        // The tab labels carry counts, 1 on sale out of 3 in all. One product that exists must be
        // absent, so the shown list is the filtered one rather than all three.
        assertTrue(t.toString(), t.contains("热销中(1)") && t.contains("全部(3)") && t.contains("海银稳享1号私募证券投资基金")
                && !t.contains("海银量化进取私募证券投资基金"));

        // 张三 (risk level 3) is matched with the steady portfolio only; the list below has both
        t = show(main, SmartInvestmentView.class);
        assertTrue(t.toString(), t.contains("积极成长组合（无申赎费）") && t.contains("稳健增值组合组合"));
        assertEquals(1, rows(main, R.id.list1));
        assertEquals(2, rows(main, R.id.list2));
    }

    @Test
    public void fundLists() {
        HyjjServer.start();
        // the fund selector's result: mixed funds, by their return over three months
        Bundle b = new Bundle();
        // The screen reads this from the jsonStr extra: header gives the one column to show and
        // request the filter. 4.40% below is that column's value in the result, and the bond
        // fund's absence shows the filter was applied.
        b.putString("jsonStr", "{\"header\":[{\"label\":\"近3月\",\"prop\":\"returnRate3\",\"orderField\":\"returnRate\",\"period\":\"3\"}],"
                + "\"request\":{\"fundType\":\"3\"}}");
        Activity land = Screens.start(FundListLandActivity.class, b);
        List<String> t = Screens.texts(land.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("海银消费升级混合") && t.contains("混合型") && t.contains("4.40%") && !t.contains("海银稳健债券A"));

        // the first tab's three award funds, the best year first
        Activity award = Screens.start(GoldenBullAwardFundActivity.class, null);
        t = Screens.texts(award.findViewById(R.id.list));
        // Checks only the first text under the list. It holds only if the rows come in the
        // expected order and a fund's name is the first text of its row.
        assertTrue(t.toString(), t.get(0).equals("海银成长精选混合型证券投资基金") && rows(award, R.id.list) == 3);

        Activity issue = Screens.start(NewIssueFundActivity.class, null);
        t = Screens.texts(issue.getWindow().getDecorView());
        // The count of two is read from the adapter of rv_fund, not from the texts, so rows off
        // screen still count.
        assertTrue(t.toString(), t.contains("海银优选回报混合型证券投资基金") && t.contains("立即认购") && rows(issue, R.id.rv_fund) == 2);
    }
}
