/*
 * Both tests drive a share from the UI as far as the WeChat branch and read the resulting toast
 * through Screens.toast. The first walks from the trade records to the order detail, follows the
 * only link in the money tip into the web page, opens the share dialog and reaches its popup's
 * WeChat item. The second opens the invitation screen from the user tab and taps its WeChat share
 * twice, resetting the recorded toast between the taps.
 */
package com.wellebex.hyjj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.trade.ComposeTradeDetailActivity;
import com.wellebex.hyjj.ui.activity.user.UserInvitationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * WeChat share (the served WeChat SDK, with no WeChat on the device): a portfolio order's detail
 * links the refund form (退款申请表), whose page offers 分享; sharing it to a WeChat chat shows the
 * code's own message that WeChat is not installed. So does the invitation code's 微信好友 (我的 →
 * 邀请码); a second tap within 500 ms is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareRefundFormWithoutWeChat() throws Exception {
        Activity records = Screens.tradeRecordsAfterAPortfolioBuy();
        Screens.click(records, "组合购买");
        Activity detail = Screens.next(records);
        assertEquals(ComposeTradeDetailActivity.class, detail.getClass());

        TextView tip = detail.findViewById(R.id.tv_money_tip);
        // The tip text must be a Spanned with exactly one ClickableSpan. Calling its onClick runs
        // the link's action without locating the span on screen.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(tip);
        Activity page = Screens.next(detail);
        assertEquals(PubWebViewActivity.class, page.getClass());

        page.findViewById(R.id.tv_share).performClick();
        Screens.settle(page);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(share), share instanceof SharePopWindow);
        // The sheet's choices live in a PopupWindow held in the private field cPopupWindow,
        // reached here by reflection. Renaming that field makes this test fail with
        // NoSuchFieldException.
        Field f = SharePopWindow.class.getDeclaredField("cPopupWindow");
        f.setAccessible(true);
        PopupWindow sheet = (PopupWindow) f.get(share);
        sheet.getContentView().findViewById(R.id.ll_weixin).performClick();
        assertEquals("您的手机没有安装微信，请安装后再试", Screens.toast());
    }

    @Test
    public void invitationShareWithoutWeChat() throws Exception {
        // The user's channelCode is changed in the server's store before the user tab loads, so
        // the screens opened afterwards see the changed user.
        HyjjServer.start().store().findUser("13800000001").props.put("channelCode", "HY100001");
        Activity invite = Screens.fromUserTab(Screens.userTab("13800000001"), R.id.tv_invest_code, UserInvitationCodeActivity.class);
        invite.findViewById(R.id.ll_share_wx).performClick();
        assertEquals("您的手机没有安装微信，请安装后再试", Screens.toast());
        // a second tap within 500 ms is refused
        ShadowToast.reset();
        // The sleep moves the wall clock and idleFor moves the looper clock, 100 ms each, both
        // well under 500 ms. Whichever clock the refusal reads, the second tap falls inside the
        // window.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        invite.findViewById(R.id.ll_share_wx).performClick();
        assertNull(Screens.toast());
    }
}
