package com.wellebex.hyjj.ui.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Portfolios: buying one (ComposeBuyActivity; nothing in the app opens it, so it starts the way an
 * H5 page would) refuses an amount under the minimum and a wrong trade password with their
 * messages, then places the order; the holding shows in the user tab's portfolio account.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    @Test
    public void buyAndHold() {
        HyjjServer.start();
        Screens.login("13800000003");
        // the start reads the customer (risk level) as after a login
        MainActivity main = Screens.start(MainActivity.class, null);
        Bundle extras = new Bundle();
        extras.putString("modelId", "M001");
        ComposeBuyActivity buy = Screens.start(ComposeBuyActivity.class, extras);
        assertTrue(texts(buy).toString(), texts(buy).contains("稳健增值组合") || texts(buy).toString().contains("债券类"));

        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        EditText amount = buy.findViewById(R.id.et_amount);
        amount.setText("4000");
        Screens.settle(buy);
        buy.findViewById(R.id.tv_buy).performClick();
        assertEquals("投资金额最低5,000元", Screens.toast());

        Screens.pause();
        amount.setText("8000");
        Screens.settle(buy);
        // 4800 of the bond fund at 0.8% and 2400 of the mixed one at 1.5%: amount × rate / (1 + rate)
        assertTrue(texts(buy).toString(), texts(buy).contains("预估费用：73.56元"));
        buy.findViewById(R.id.tv_buy).performClick();
        Screens.password("111111");
        assertTrue(Screens.toast(), Screens.await(() -> "交易密码错误".equals(Screens.toast())));

        Screens.settle(buy);
        Screens.pause();
        buy.findViewById(R.id.tv_buy).performClick();
        Screens.password("147258");
        assertTrue(Screens.await(buy::isFinishing));
        Activity wait = Screens.next(buy);
        assertEquals(ComposePayWaitActivity.class, wait.getClass());
        assertTrue(texts(wait).toString(), texts(wait).contains("组合名称：稳健增值组合"));

        // the user tab's portfolio account holds it
        main.findViewById(R.id.rb4).performClick();
        Screens.settle(main);
        main.findViewById(R.id.ll_account3).performClick();
        Activity acc = Screens.next(main);
        assertEquals(ComposeAccActivity.class, acc.getClass());
        assertTrue(texts(acc).toString(), texts(acc).contains("稳健增值组合"));
    }

    /**
     * A portfolio's page (as the watch-list opens it): its largest drawdown as a per cent and its
     * day's change, its period results (the week's return from its net values); 更多 lists its net
     * values, the newest first, with the return so far.
     */
    @Test
    public void portfolioPage() {
        HyjjServer.start();
        Bundle extras = new Bundle();
        extras.putString("modelId", "M002");
        ComposeDetailActivity page = Screens.start(ComposeDetailActivity.class, extras);
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("-8.30%", "0.85", "近1周收益", "+1.33%")));
        page.findViewById(R.id.tv_more).performClick();
        Activity values = Screens.next(page);
        assertEquals(Arrays.asList("2024-05-31", "1.1540", "15.40%"), texts(values).subList(1, 4));
    }

    /**
     * The buy screen's card (张三's seeded one of 招商银行, 尾号5678) with its limits as the bank list
     * gives them, and in 更换's list; an amount above the single limit is refused.
     */
    @Test
    public void cardLimits() {
        HyjjServer.start();
        Screens.login("13800000001");
        Screens.start(MainActivity.class, null);
        Bundle extras = new Bundle();
        extras.putString("modelId", "M001");
        ComposeBuyActivity buy = Screens.start(ComposeBuyActivity.class, extras);
        assertTrue(texts(buy).toString(), Screens.await(() -> texts(buy).contains("限额:单笔100,000元，日累计500,000元")));
        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) buy.findViewById(R.id.et_amount)).setText("200000");
        Screens.settle(buy);
        buy.findViewById(R.id.tv_buy).performClick();
        Screens.step();
        assertEquals("投资金额不能高于银行卡单笔限额", Screens.toast());
        assertTrue(texts(buy).toString(), texts(buy).contains("招商银行  尾号5678"));
        Screens.pause();
        buy.findViewById(R.id.tv_change1).performClick();
        Activity select = Screens.next(buy);
        assertTrue(texts(select).toString(), texts(select).contains("招商银行(尾号5678)"));
    }

    /** The amount helper of these screens divides one by three. */
    @Test
    public void quotientThatDoesNotEnd() {
        assertEquals(1.0 / 3, NumberUtils.div("1", "3"), 0);
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }
}
