package com.wellebex.hyjj.ui.activity.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Fund search and ranking, from the home tab: a search lists the stand-in's matching funds, an
 * empty search shows the server's refusal; the ranking (基金排行) lists the funds.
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
        Screens.settle(search);
        search.findViewById(R.id.tv_search).performClick();
        Screens.settle(search);
        List<String> texts = Screens.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("海银成长精选混合型证券投资基金"));
        assertTrue(texts.toString(), texts.contains("海银稳健债券型证券投资基金"));

        et.setText("");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(Screens.await(() -> "请输入基金名称或代码".equals(Screens.toast())));

        // the home icon 基金排行 opens the ranking
        Screens.settle(main);
        Screens.click(main, "基金排行");
        Activity rank = Screens.next(main);
        assertEquals(FundRankActivity.class, rank.getClass());
        List<String> rows = Screens.texts(rank.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("海银成长精选混合") && rows.contains("海银消费升级混合"));
    }
}
