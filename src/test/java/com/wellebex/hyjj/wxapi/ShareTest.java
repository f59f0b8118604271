package com.wellebex.hyjj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.trade.ComposeTradeDetailActivity;
import com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * WeChat share (the served WeChat SDK, with no WeChat on the device): a portfolio order's detail
 * links the refund form (退款申请表), whose page offers 分享; sharing it to a WeChat chat shows the
 * code's own message that WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareRefundFormWithoutWeChat() throws Exception {
        HyjjServer.start();
        String token = Screens.login("13800000004");
        post(ApiInit.COMPOSEBUY, "{\"token\":\"" + token + "\",\"modelId\":\"M002\",\"composeTradeAmount\":\"6000\","
                + "\"tradePassword\":\"123456\",\"payMethod\":\"2\"}");
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.rb4).performClick();
        Screens.settle(main);
        main.findViewById(R.id.ll_account3).performClick();
        Activity acc = Screens.next(main);
        acc.findViewById(R.id.tv_trade_record).performClick();
        Activity records = Screens.next(acc);
        assertEquals(TradeRecordActivity.class, records.getClass());
        Screens.click(records, "组合购买");
        Activity detail = Screens.next(records);
        assertEquals(ComposeTradeDetailActivity.class, detail.getClass());

        TextView tip = detail.findViewById(R.id.tv_money_tip);
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(tip);
        Activity page = Screens.next(detail);
        assertEquals(PubWebViewActivity.class, page.getClass());

        page.findViewById(R.id.tv_share).performClick();
        Screens.settle(page);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(share), share instanceof SharePopWindow);
        Field f = SharePopWindow.class.getDeclaredField("cPopupWindow");
        f.setAccessible(true);
        PopupWindow sheet = (PopupWindow) f.get(share);
        sheet.getContentView().findViewById(R.id.ll_weixin).performClick();
        assertEquals("您的手机没有安装微信，请安装后再试", Screens.toast());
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
