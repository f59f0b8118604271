package com.wellebex.hyjj.ui.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.compose.ComposeAccActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        HyjjServer.start();
        String token = Screens.login("13800000004");
        // an order placed earlier (as the buy screen sends it)
        post(ApiInit.COMPOSEBUY, "{\"token\":\"" + token + "\",\"modelId\":\"M002\",\"composeTradeAmount\":\"6000\","
                + "\"tradePassword\":\"123456\",\"payMethod\":\"2\"}");

        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.rb4).performClick();
        Screens.settle(main);
        main.findViewById(R.id.ll_account3).performClick();
        Activity acc = Screens.next(main);
        assertEquals(ComposeAccActivity.class, acc.getClass());
        acc.findViewById(R.id.tv_trade_record).performClick();
        Activity records = Screens.next(acc);
        assertEquals(TradeRecordActivity.class, records.getClass());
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
        Screens.password("123456");
        assertTrue(Screens.toast(), Screens.await(() -> "撤单成功".equals(Screens.toast())));

        Activity again = Screens.start(TradeRecordActivity.class, null);
        assertTrue(Screens.texts(again.getWindow().getDecorView()).toString(),
                Screens.texts(again.getWindow().getDecorView()).contains("已撤单"));
    }

    private static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
