/*
 * Logs in a holder of the cash product, opens its screen directly and checks the yield, income and
 * customer income shown, then checks that buying is refused by a toast.
 */
package com.wellebex.hyjj.ui.activity.yinbaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 银保通 (nothing in the app opens it; the test starts it): the cash product's seven-day yield and
 * income per 10,000 shares, and the customer's income over those days (孙七 holds 100,000 shares:
 * 10 × the seven days' 3.554 = 35.54); buying is refused with the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class YinBaoTongTest {

    @Test
    public void cashProduct() {
        HyjjServer.start();
        Screens.login("13800000005");
        YinBaoTongActivity ybt = Screens.start(YinBaoTongActivity.class, null);
        // The seven-day yield is shown to four decimals with a percent sign.
        assertEquals("1.8800%", ((TextView) ybt.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("0.5120", ((TextView) ybt.findViewById(R.id.tv_profit)).getText().toString());
        assertEquals("35.54元", ((TextView) ybt.findViewById(R.id.tv_desc)).getText().toString());
        // The rate label carries the month and day of the latest figure.
        assertTrue(((TextView) ybt.findViewById(R.id.rate_label)).getText().toString().contains("05-31"));

        ybt.findViewById(R.id.tv_buy).performClick();
        // The toast is read only after the click's work has settled.
        Screens.settle(ybt);
        assertEquals("暂不支持购买", Screens.toast());
    }
}
