/*
 * Opens the investment temperature and vane screens directly after starting the test server, and
 * reads their text through the Screens helpers. The temperature test checks the latest week for
 * each market, opens one market's detail from its name, then opens the history and switches
 * markets by a radio button. The vane test checks the fund and weekly change of each pick. It then
 * follows the buy button to a page whose URL carries the fund code.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Investment temperature and vane. Nothing in the app opens them (their entry, SmartInvestmentView,
 * is itself unreached), so the test starts them: the latest week of each market, a market's
 * detail, the weeks of one market and then another; the vane's two picks, each naming a fund of
 * the stand-in with its week's change, whose H5 detail page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewpointTest {

    /**
     * Gathers every text shown under the window's decor view, so assertions do not depend on view
     * ids.
     */
    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void temperature() {
        HyjjServer.start();
        InvestTemActivity tem = Screens.start(InvestTemActivity.class, null);
        List<String> t = texts(tem);
        // The date range heading comes from the server's latest week.
        assertTrue(t.toString(), t.contains("日期区间：2024-05-27 - 2024-05-31"));
        assertTrue(t.toString(), t.contains("A股") && t.contains("港股") && t.contains("债券") && t.contains("黄金"));

        Screens.click(tem, "债券");
        Activity detail = Screens.next(tem);
        assertEquals(InvestTemDetailActivity.class, detail.getClass());
        // Tapping a market's name opens its detail, which shows the reading for that market.
        assertTrue(texts(detail).toString(), texts(detail).contains("偏暖"));

        tem.findViewById(R.id.tv_history).performClick();
        Activity history = Screens.next(tem);
        assertEquals(InvestTemHistoryActivity.class, history.getClass());
        List<String> weeks = texts(history);
        assertTrue(weeks.toString(), weeks.contains("A股温度回升，结构性机会增多") && weeks.contains("A股降温，观望情绪浓厚"));
        ((RadioButton) history.findViewById(R.id.rb4)).setChecked(true);
        Screens.settle(history);
        weeks = texts(history);
        // The switch replaces the list: the other market's week appears and the first market's
        // week is gone.
        assertTrue(weeks.toString(), weeks.contains("金价高位回落") && !weeks.contains("A股降温，观望情绪浓厚"));
    }

    @Test
    public void vane() {
        HyjjServer.start();
        InvestVaneActivity vane = Screens.start(InvestVaneActivity.class, null);
        // The first pick is selected when the screen opens.
        assertEquals("稳健之选", ((TextView) vane.findViewById(R.id.rb1)).getText().toString());
        assertEquals("海银稳健债券型证券投资基金", ((TextView) vane.findViewById(R.id.tv_fundname)).getText().toString());
        assertEquals("0.10%", ((TextView) vane.findViewById(R.id.tv_rate)).getText().toString());
        ((RadioButton) vane.findViewById(R.id.rb2)).setChecked(true);
        assertEquals("海银沪深300指数增强型证券投资基金", ((TextView) vane.findViewById(R.id.tv_fundname)).getText().toString());
        assertEquals("1.40%", ((TextView) vane.findViewById(R.id.tv_rate)).getText().toString());

        vane.findViewById(R.id.tv_buy).performClick();
        String url = Screens.url(Screens.next(vane));
        // The buy button follows the currently selected pick, so the URL carries the second fund's
        // code.
        assertTrue(url, url.contains("000005"));
    }
}
