/*
 * Tests the private-fund tab of the main screen for customers stored on the test server.
 * privateTab logs a customer in, starts the main screen and switches to the tab, and text reads
 * views only inside its container. The tests check the category strip and the figures, which
 * depend on real-name status. They also check the reservation label, the product page and search,
 * and the survey bar, whose closed or answered state the server keeps. The last test builds a
 * customer whose risk level is below the private products' levels, then checks which step the
 * watch-list's check dialog shows.
 */
package com.wellebex.hyjj.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.ui.activity.fund.PvFundSearchActivity;
import com.wellebex.hyjj.widget.PvAuthCheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The private-fund tab: one featured product per category (固收+, 量化, 新发募集), picked by the
 * category strip; a customer without real-name authentication (李四) sees "--" in place of the
 * figures, an authenticated one (张三) sees them; the reservation button follows the product's
 * status; the card opens the product's H5 page; the search finds private products; the
 * satisfaction survey bar, closed (the server keeps it closed) or answered (level and reason
 * recorded, then hidden). The watch-list's private tab checks the customer against the products'
 * own risk levels: a level below them asks for the risk test.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateFundTest {

    /**
     * The lookup starts from fl_container so that ids repeated on other tabs cannot match.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(R.id.fl_container).findViewById(id)).getText().toString();
    }

    /**
     * Logging in before starting means the tab loads that customer's state. rb2 is the
     * private-fund tab.
     */
    private static MainActivity privateTab(String mobile) {
        Screens.login(mobile);
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.rb2).performClick();
        Screens.settle(main);
        return main;
    }

    @Test
    public void figuresHiddenUntilRealName() {
        HyjjServer.start();
        MainActivity main = privateTab("13800000002");
        List<String> t = Screens.texts(main.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("固收+") && t.contains("量化") && t.contains("新发募集"));
        assertEquals("海银稳享1号私募证券投资基金", text(main, R.id.tv_name));
        // Without real-name authentication the value and rate show dashes.
        assertEquals("--", text(main, R.id.tv_value));
        assertEquals("--", text(main, R.id.tv_rate));
        assertEquals("立即预约", text(main, R.id.tv_buy));

        // the raising product: reservation not open yet, its manager hidden
        Screens.click(main, "新发募集");
        Screens.settle(main);
        assertEquals("海银鑫航2号私募投资基金", text(main, R.id.tv_name));
        assertEquals("即将开始预约", text(main, R.id.tv_buy));
        // For the raising product the value label names the manager instead of a date, yet the
        // value still shows dashes.
        assertEquals("基金经理", text(main, R.id.tv_value_text));
        assertEquals("--", text(main, R.id.tv_value));

        // the survey bar, closed: the server keeps it closed for the next start
        View bar = main.findViewById(R.id.fl_container).findViewById(R.id.ll_scdy);
        assertEquals(View.VISIBLE, bar.getVisibility());
        main.findViewById(R.id.fl_container).findViewById(R.id.iv_scdy_close).performClick();
        Screens.settle(main);
        assertEquals(View.GONE, bar.getVisibility());
        // A new start for the same customer keeps the bar hidden, so the closed state comes from
        // the server, not from the old screen.
        MainActivity again = privateTab("13800000002");
        assertEquals(View.GONE, again.findViewById(R.id.fl_container).findViewById(R.id.ll_scdy).getVisibility());
    }

    @Test
    public void satisfactionSurvey() {
        HyjjServer.start();
        MainActivity main = privateTab("13800000003");
        View bar = main.findViewById(R.id.fl_container).findViewById(R.id.ll_scdy);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Screens.settle(main);
        Dialog survey = ShadowDialog.getLatestDialog();
        View form = survey.getWindow().getDecorView();
        // Submit stays hidden until a satisfaction level is picked.
        assertEquals(View.GONE, form.findViewById(R.id.tv_submit).getVisibility());
        ((RadioButton) form.findViewById(R.id.rb11)).setChecked(true);
        Screens.settle(main);
        List<String> reasons = Screens.texts(form.findViewById(R.id.recyclerView));
        assertTrue(reasons.toString(), reasons.contains("操作复杂") && reasons.contains("选基工具不完善"));
        View reason = Screens.find(form, "操作复杂");
        // Climbs from the text to the row that is a direct child of the RecyclerView, since the
        // row, not the text, takes the click.
        while (!(reason.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            reason = (View) reason.getParent();
        reason.performClick();
        Screens.pause();
        form.findViewById(R.id.tv_submit).performClick();
        Screens.settle(main);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_finish).getVisibility());
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) HyjjServer.start().store().findUser("13800000003").props.get("priFeedback");
        // The rb11 choice is stored as level 0, with the tapped reason as its message.
        assertEquals("0", answer.get("satLevel"));
        assertEquals("操作复杂", answer.get("satMsg"));
        Screens.pause();
        form.findViewById(R.id.tv_finish).performClick();
        Screens.settle(main);
        // Finishing closes the dialog and hides the bar too.
        assertTrue(!survey.isShowing());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void figuresShownAndCardOpensDetail() {
        HyjjServer.start();
        MainActivity main = privateTab("13800000001");
        assertEquals("海银稳享1号私募证券投资基金", text(main, R.id.tv_name));
        assertEquals("净值(2024-05-31)", text(main, R.id.tv_value_text));
        // An authenticated customer sees the value and rate that were dashes before.
        assertEquals("1.2350", text(main, R.id.tv_value));
        assertEquals("+8.52%", text(main, R.id.tv_rate));

        Screens.click(main, "量化");
        Screens.settle(main);
        assertEquals("海银量化进取私募证券投资基金", text(main, R.id.tv_name));
        assertEquals("-3.10%", text(main, R.id.tv_rate));
        // This product's reservation is not open, so the button says so.
        assertEquals("暂未开放", text(main, R.id.tv_buy));

        main.findViewById(R.id.fl_container).findViewById(R.id.ll_item_content).performClick();
        String url = Screens.url(Screens.next(main));
        // The card opens a page whose URL carries the product code.
        assertTrue(url, url.contains("S10002"));

        // the search: recommended products, then a match by name
        main.findViewById(R.id.fl_container).findViewById(R.id.ll_search).performClick();
        Activity search = Screens.next(main);
        assertEquals(PvFundSearchActivity.class, search.getClass());
        List<String> hot = Screens.texts(search.getWindow().getDecorView());
        assertTrue(hot.toString(), hot.contains("海银稳享1号私募证券投资基金"));
        // Before any input the search shows three recommended products.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.lv_hot)).getAdapter().getItemCount());
        EditText et = search.findViewById(R.id.et_search);
        et.setText("量化");
        // The pause lets the typed text's search run before the result list is read.
        Screens.pause();
        Screens.settle(search);
        View list = search.findViewById(R.id.lv_fund);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> found = Screens.texts(list);
        assertTrue(found.toString(), String.join(" ", found).contains("量化"));
        search.findViewById(R.id.tv_search).performClick();
        Screens.settle(search);
        // and its full search: the row's figure under the period it is for (the product's maxTitle)
        assertEquals(java.util.Arrays.asList("海银量化进取私募证券投资基金", "近一年", "-3.10%", "0.9870", "净值(2024-05-31)"),
                Screens.texts(Screens.rowOf(search, "海银量化进取私募证券投资基金")));
    }

    @Test
    public void watchListChecksAgainstTheProductsRiskLevel() {
        // a real-name customer of risk level 2, below every private product's (3 to 5)
        User u = new User();
        u.custId = "100009";
        u.mobile = "13800000009";
        u.loginPassword = "abc12345";
        u.certificateNo = "110101199001010009";
        u.riskLevel = "2";
        HyjjServer.start().store().addUser(u);
        Activity watch = Screens.fromUserTab(Screens.userTab("13800000009"), R.id.tv_rank3, com.wellebex.hyjj.ui.activity.user.MyOptionalActivity.class);
        ((RadioGroup) watch.findViewById(R.id.rg)).check(R.id.rb2);
        Screens.settle(watch);
        Screens.pause();
        watch.findViewById(R.id.ll_search).performClick();
        Dialog checks = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(checks), checks instanceof PvAuthCheckDialog);
        assertFalse(checks.findViewById(R.id.ll_bg1).isShown());
        // The first step is hidden and the third, the risk test, is shown: real-name is met, and
        // only the risk level falls short.
        assertTrue(checks.findViewById(R.id.ll_bg3).isShown());
    }
}
