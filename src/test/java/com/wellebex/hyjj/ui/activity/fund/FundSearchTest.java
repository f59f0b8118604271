/*
 * Exercises fund search and the ranking screen reached from the home tab, reading results back as
 * the texts, names and column cells of the view tree. The search screen is given a keyword, then
 * an empty field whose refusal comes back as an awaited toast. The ranking is sorted by period
 * tabs and column headers, then narrowed by a managers popup and a risk-level drawer, and finally
 * filtered to nothing so its empty view shows. The filters apply on top of one another: each later
 * expected list holds only funds from the list before it.
 */
package com.wellebex.hyjj.ui.activity.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Fund search and ranking, from the home tab: a search lists the stand-in's matching funds, an
 * empty search shows the server's refusal; the ranking (基金排行) lists the funds, sorted by the
 * column of the period tab chosen and filtered by two fund managers and a risk level.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSearchTest {

    @Test
    public void searchAndRankFromHome() {
        HyjjServer.start();
        MainActivity main = Screens.start(MainActivity.class, null);

        main.findViewById(R.id.ll_search).performClick();
        Activity search = Screens.next(main);
        assertEquals(FundSearchActivity.class, search.getClass());
        EditText et = search.findViewById(R.id.et_search);
        et.setText("海银");
        // Settle runs after the text change and again after the tap, before the result rows are
        // read.
        Screens.settle(search);
        search.findViewById(R.id.tv_search).performClick();
        Screens.settle(search);
        List<String> texts = Screens.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("海银成长精选混合型证券投资基金"));
        assertTrue(texts.toString(), texts.contains("海银稳健债券型证券投资基金"));

        // An empty field: the server's refusal comes back as a toast, which is awaited.
        et.setText("");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(Screens.await(() -> "请输入基金名称或代码".equals(Screens.toast())));

        // the home icon 基金排行 opens the ranking
        Screens.settle(main);
        // The ranking entry is found by its label rather than an id.
        Screens.click(main, "基金排行");
        Activity rank = Screens.next(main);
        assertEquals(FundRankActivity.class, rank.getClass());
        List<String> rows = Screens.texts(rank.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("海银成长精选混合") && rows.contains("海银消费升级混合"));
    }

    @Test
    public void rankByTabManagersAndRiskLevel() {
        HyjjServer.start();
        MainActivity main = Screens.start(MainActivity.class, null);
        Screens.click(main, "基金排行");
        Activity rank = Screens.next(main);

        // the tab 月 (orderType 4) and the header 近1月 sort by 近1月, the header 近3月 (3) by 近3月
        Screens.find(rank.getWindow().getDecorView(), "月").performClick();
        Screens.settle(rank);
        // Kept to check that the 近1月 header restores exactly the order the 月 tab gave.
        List<String> month = Arrays.asList("海银成长精选混合", "海银消费升级混合", "海银沪深300指数增强", "海银稳健债券A", "海银货币A");
        assertEquals(month, Screens.names(rank.getWindow().getDecorView()));
        // tv_value5 is the one-month column; its values fall from 3.42% to 0.16%, so the sort is
        // descending.
        assertEquals(Arrays.asList("3.42%", "2.05%", "1.95%", "0.38%", "0.16%"), Screens.cells(rank.getWindow().getDecorView(), R.id.tv_value5));
        Screens.find(rank.getWindow().getDecorView(), "近3月").performClick();
        Screens.settle(rank);
        assertEquals(Arrays.asList("海银成长精选混合", "海银消费升级混合", "海银沪深300指数增强", "海银科技创新股票", "海银稳健债券A"), Screens.names(rank.getWindow().getDecorView()));
        // tv_value6 is the three-month column, falling from 6.80% to 1.10%; one fund absent from
        // the monthly five enters here and another drops out.
        assertEquals(Arrays.asList("6.80%", "4.40%", "3.60%", "2.30%", "1.10%"), Screens.cells(rank.getWindow().getDecorView(), R.id.tv_value6));
        Screens.find(rank.getWindow().getDecorView(), "近1月").performClick();
        Screens.settle(rank);
        assertEquals(month, Screens.names(rank.getWindow().getDecorView()));

        // the tab 3年 (orderType 8) selects the column 近3年 and sorts by it
        Screens.find(rank.getWindow().getDecorView(), "3年").performClick();
        Screens.settle(rank);
        // The three-year order differs from the monthly one: the index fund falls to last.
        assertEquals(Arrays.asList("海银成长精选混合", "海银消费升级混合", "海银稳健债券A", "海银货币A", "海银沪深300指数增强"), Screens.names(rank.getWindow().getDecorView()));

        // two fund managers (sent joined with "|")
        rank.findViewById(R.id.ll_sort1).performClick();
        Screens.settle(rank);
        // The managers list is the application's latest popup window, opened by ll_sort1.
        PopupWindow managers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String name : new String[]{"王磊", "张伟"}) {
            View row = Screens.find(managers.getContentView(), name);
            // Climbs from the name's text view to the row that is the RecyclerView's direct child,
            // so the tap lands on the whole row.
            while (!(row.getParent() instanceof RecyclerView))
                row = (View) row.getParent();
            row.performClick();
            Screens.settle(rank);
        }
        // Confirm applies both picks; three of the five funds remain.
        managers.getContentView().findViewById(R.id.confirm).performClick();
        Screens.settle(rank);
        assertEquals(Arrays.asList("海银成长精选混合", "海银消费升级混合", "海银科技创新股票"), Screens.names(rank.getWindow().getDecorView()));

        // and the filter drawer's risk level R3 (the drawer slides open as the window draws)
        rank.findViewById(R.id.tv_sort).performClick();
        // A 1080×1920 bitmap takes the frames; 50 rounds of a step and a draw let the drawer
        // finish opening before its grid is tapped.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            Screens.step();
            rank.getWindow().getDecorView().draw(new Canvas(frame));
        }
        Screens.click(rank, "R3中风险");
        Screens.pause();
        rank.findViewById(R.id.confirm).performClick();
        Screens.settle(rank);
        assertEquals(Arrays.asList("海银成长精选混合", "海银消费升级混合"), Screens.names(rank.getWindow().getDecorView()));

        // R3 off, R5 on (the grid shows all five levels): no fund is of R5
        rank.findViewById(R.id.tv_sort).performClick();
        for (int i = 0; i < 50; i++) {
            Screens.step();
            rank.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // Tapping R3 again turns it off, so R5 is the only level chosen.
        Screens.click(rank, "R3中风险");
        Screens.click(rank, "R5高风险");
        Screens.pause();
        rank.findViewById(R.id.confirm).performClick();
        Screens.settle(rank);
        assertEquals(0, Screens.names(rank.getWindow().getDecorView()).size());
        // With no names left, ll_empty must be visible.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_empty).getVisibility());
    }
}
