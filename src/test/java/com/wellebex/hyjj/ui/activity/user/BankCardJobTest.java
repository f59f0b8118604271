/*
 * Drives the bank card screens end to end under Robolectric, using the shared AccountTests helpers
 * to start the app as a customer, tap views, follow started activities and read the in-memory
 * server's User. The first test binds a card through the account centre, the region dialog and an
 * SMS code, then checks the stored card and how the buy and bank-choice screens name it. The other
 * tests start from a card written straight into the user's props, or from the bind screen alone.
 * They hand activity results back themselves, because Robolectric does not pass them from one
 * activity to another.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.ui.activity.compose.ComposeBuyActivity;
import com.wellebex.hyjj.ui.activity.compose.SelectBankActivity;
import com.wellebex.hyjj.widget.addressselector.AddressListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Bank cards. Binding a card (bank from the card number, province and city, SMS code to
 * the card's phone) puts it in the list; editing its branch; unbinding it with the trade password.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

    /** Picks "广东省" then "深圳市" in the region dialog the screen opened. */
    private static void pickShenzhen() {
        // The dialog is read as the latest one shown, so this must run right after the city field
        // was tapped and before any other dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        FrameLayout content = dialog.findViewById(R.id.fl_content);
        // The province list fills asynchronously, so clicking before it has rows would find no
        // "广东省" row.
        await(() -> listOf(content).getAdapter() != null && listOf(content).getAdapter().getItemCount() > 0);
        clickRow(listOf(content), "广东省", R.id.item_layout);
        // Picking a province swaps in the city level. The wait ends once the first row is no
        // longer "广东省", so the next click hits the city list and not the old province list.
        await(() -> listOf(content).getAdapter().getItemCount() > 0 && !"广东省".equals(firstTitle(content)));
        clickRow(listOf(content), "深圳市", R.id.item_layout);
        // Choosing the city, the last level, closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private static RecyclerView listOf(FrameLayout content) {
        // The first child of the content frame is taken as the level now shown.
        AddressListView level = (AddressListView) content.getChildAt(0);
        return level.findViewById(R.id.recycler_view);
    }

    private static String firstTitle(FrameLayout content) {
        RecyclerView list = listOf(content);
        // Rows exist as child views only after a measure and layout pass, which nothing else runs
        // here. The list is therefore laid out at a fixed 1080 by 1920 size before its first row
        // is read; with no rows the result is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void boundCardAppearsInTheList() {
        User user = customer(false);
        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        // "去绑卡" in the bank status shows the customer starts with no card, as the empty list's
        // no-data view confirms next.
        await(() -> "去绑卡".equals(text(center, R.id.tv_status_bank)));
        tap(center, R.id.ll_item4);
        UserBankActivity cards = follow(center, UserBankActivity.class);
        await(() -> cards.findViewById(R.id.ll_nodata).isShown());
        click(cards, R.id.tv_add);
        BindBankActivity bind = follow(cards, BindBankActivity.class);
        await(() -> user.name.equals(text(bind, R.id.tv_name)));
        assertEquals(user.mobile, text(bind, R.id.et_phone));

        // The bank is derived from the typed number, so tv_bank must settle to "招商银行" before the
        // region is picked.
        type(bind, R.id.et_bank_num, "6225881234567890");
        later(250);
        await(() -> "招商银行".equals(text(bind, R.id.tv_bank)));
        tap(bind, R.id.tv_city);
        pickShenzhen();
        assertEquals("广东省-深圳市", text(bind, R.id.tv_city));

        tap(bind, R.id.tv_bind);
        // Binding is refused before any code was requested, even with every other field filled.
        assertEquals("请先获取验证码", toast());
        tap(bind, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        // Types whichever of "000000" and "111111" differs from the sent code, e.g. a sent
        // "000000" gives "111111", so this bind must fail with "验证码错误".
        type(bind, R.id.et_code, "000000".equals(smsCode(user.mobile)) ? "111111" : "000000");
        click(bind, R.id.cb_agree);
        tap(bind, R.id.tv_bind);
        await(() -> "验证码错误".equals(toast()));

        // The real code is read back from the server by the card's phone number.
        type(bind, R.id.et_code, smsCode(user.mobile));
        tap(bind, R.id.tv_bind);
        await(() -> bind.findViewById(R.id.ll_sucess).isShown());
        // On success the form is hidden and the success panel is shown in its place.
        assertFalse(bind.findViewById(R.id.sv_bind).isShown());
        tap(bind, R.id.tv_back);
        assertTrue(bind.isFinishing());

        // A fresh list screen reloads the cards from the server, so the count "1张" proves the bind
        // was stored and not just displayed.
        UserBankActivity again = open(UserBankActivity.class, intent(UserBankActivity.class));
        await(() -> "我的银行卡（1张）".equals(text(again, R.id.tv_banknum)));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> held = (List<Map<String, Object>>) user.props.get("cards");
        assertEquals("6225881234567890", held.get(0).get("accountId"));
        // The picked city, Shenzhen, is stored under this cityCode.
        assertEquals("4403", held.get(0).get("cityCode"));
        // the portfolio buy screen and 更换's list name it by its last four digits
        ComposeBuyActivity buy = open(ComposeBuyActivity.class, intent(ComposeBuyActivity.class).putExtra("modelId", "M001"));
        // The card "6225881234567890" is named by its last four digits, "7890", after the bank
        // name.
        Screens.await(() -> "招商银行  尾号7890".equals(text(buy, R.id.tv_bank1)));
        assertEquals("招商银行  尾号7890", text(buy, R.id.tv_bank1));
        tap(buy, R.id.tv_change1);
        SelectBankActivity select = follow(buy, SelectBankActivity.class);
        // settle lets the screen finish loading before every visible text is collected from its
        // decor view.
        Screens.settle(select);
        List<String> rows = Screens.texts(select.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("招商银行(尾号7890)"));
    }

    /** A customer with one bound card of 招商银行, without a branch. */
    @SuppressWarnings("unchecked")
    private static User customerWithCard() {
        // Logs in a fresh customer and writes the card directly into the server-side user,
        // skipping the bind flow. Its empty branchName means the edit screen starts without a
        // branch.
        User user = login(customer(false).mobile);
        java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
        java.util.Map<String, Object> card = new java.util.LinkedHashMap<>();
        card.put("custBankId", "CB-" + user.custId);
        card.put("accountId", "6225880000001111");
        card.put("bankCode", "007");
        card.put("openBank", "007");
        card.put("bankAbbr", "CMB");
        card.put("bankCodeStr", "招商银行");
        card.put("provinceCode", "44");
        card.put("cityCode", "4403");
        card.put("addressStr", "广东省-深圳市");
        card.put("branchName", "");
        card.put("paySign", "1");
        cards.add(card);
        user.props.put("cards", cards);
        return user;
    }

    @Test
    public void branchIsSearchedAndSavedThenCardUnboundWithTradePassword() {
        User user = customerWithCard();
        // This same map is kept so that the test can later see what the save wrote into it.
        Map<String, Object> card = ((List<Map<String, Object>>) user.props.get("cards")).get(0);
        UserBankEditActivity edit = open(UserBankEditActivity.class, intent(UserBankEditActivity.class).putExtra("index", 0));
        // The card number is shown in groups of four: "6225880000001111" becomes "6225 8800 0000
        // 1111".
        await(() -> "6225 8800 0000 1111".equals(text(edit, R.id.tv_code)));
        assertEquals("解绑", text(edit, R.id.tv_option));

        click(edit, R.id.tv_search2);
        // The request intent is captured before follow takes it, since receiveResult needs the
        // intent that was started for a result.
        Intent search = shadowOf(edit).peekNextStartedActivityForResult().intent;
        BankSubbranchActivity branches = follow(edit, BankSubbranchActivity.class);
        click(branches, R.id.tv_search);
        // An empty keyword is rejected before any search runs.
        assertEquals("请输入搜索关键字", toast());
        type(branches, R.id.et_subbranch, "南山");
        click(branches, R.id.tv_search);
        await(() -> ((RecyclerView) branches.findViewById(R.id.rv_banksub)).getAdapter().getItemCount() == 1);
        clickRow(branches.findViewById(R.id.rv_banksub), "招商银行深圳南山支行", R.id.ll_item_content);
        // Clicking a branch row closes the search with this result code. The test then delivers
        // that code and the result intent to the edit screen itself.
        assertEquals(101010, shadowOf(branches).getResultCode());
        shadowOf(edit).receiveResult(search, 101010, shadowOf(branches).getResultIntent());
        assertEquals("招商银行深圳南山支行", text(edit, R.id.et_subbranch));
        click(edit, R.id.tv_ok);
        await(edit::isFinishing);
        assertEquals("保存成功", toast());
        // The save updated the card map in place: it is the same object read at the start.
        assertEquals("招商银行深圳南山支行", card.get("branchName"));

        UserBankEditActivity again = open(UserBankEditActivity.class, intent(UserBankEditActivity.class).putExtra("index", 0));
        await(() -> "6225 8800 0000 1111".equals(text(again, R.id.tv_code)));
        click(again, R.id.tv_option);
        // Tapping 解绑 opens the trade-password dialog. Each tap opens a new one, so the latest
        // dialog is read again before the second try.
        Dialog pay = ShadowDialog.getLatestDialog();
        typePwd(pay, R.id.pwd_view, "999999");
        // A wrong password leaves the card bound and the screen open.
        await(() -> "交易密码错误".equals(toast()));
        click(again, R.id.tv_option);
        // With "147258" the unbind goes through: the screen finishes and the user's card list is
        // emptied.
        typePwd(ShadowDialog.getLatestDialog(), R.id.pwd_view, "147258");
        await(again::isFinishing);
        assertEquals("解除成功", toast());
        assertTrue(((List<?>) user.props.get("cards")).isEmpty());
    }

    @Test
    public void bankIsChosenFromTheListOfBanksAndTheirLimits() {
        login(customer(false).mobile);
        BindBankActivity bind = open(BindBankActivity.class, intent(BindBankActivity.class));
        tap(bind, R.id.ll_bankcate);
        // The bank list is opened for a result with isBack true. The intent is kept so the chosen
        // bank can be handed back to the bind screen.
        Intent choose = shadowOf(bind).peekNextStartedActivityForResult().intent;
        assertTrue(choose.getBooleanExtra("isBack", false));
        BankCardListActivity banks = follow(bind, BankCardListActivity.class);
        RecyclerView list = banks.findViewById(R.id.rv_bank);
        // The list shows four banks once loaded.
        await(() -> list.getAdapter().getItemCount() == 4);
        clickRow(list, "浦发银行", 0);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadowOf(bind).receiveResult(choose, android.app.Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("浦发银行", text(bind, R.id.tv_bank));
        // The chosen bank's daily and per-payment limits appear under it, and a panel shown only
        // for this bank becomes visible.
        assertEquals("单日限额：100,000元       单笔限额：50,000元", text(bind, R.id.tv_banklimit));
        assertTrue(bind.findViewById(R.id.ll_bank_pf).isShown());
    }
}
