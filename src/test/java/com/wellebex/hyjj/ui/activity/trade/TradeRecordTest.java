package com.wellebex.hyjj.ui.activity.trade;

import static org.junit.Assert.assertEquals;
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
        Activity records = Screens.tradeRecordsAfterAPortfolioBuy();
        List<String> rows = Screens.texts(records.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("组合购买") && rows.contains("确认中"));

        Screens.click(records, "组合购买");
        Activity detail = Screens.next(records);
        assertEquals(ComposeTradeDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.tv_cancel).performClick();
        Screens.password("654321");
        assertTrue(Screens.toast(), Screens.await(() -> "交易密码错误".equals(Screens.toast())));
        Screens.settle(detail);
        Screens.pause();
        detail.findViewById(R.id.tv_cancel).performClick();
        Screens.password("147258");
        assertTrue(Screens.toast(), Screens.await(() -> "撤单成功".equals(Screens.toast())));

        Activity again = Screens.start(TradeRecordActivity.class, null);
        assertTrue(Screens.texts(again.getWindow().getDecorView()).toString(),
                Screens.texts(again.getWindow().getDecorView()).contains("已撤单"));
    }
}
