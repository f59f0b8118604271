/*
 * Checks the fixed-investment zone under Robolectric. After a login, the main screen is started
 * first so its user tab can be used at the end, and the zone is then started on its own. A fund
 * within the customer's risk level leads to a web screen whose URL names the fund code. A fund
 * from the next batch, above that level, brings up a dialog holding the server's warning in a
 * WebView. The user tab then opens my plans, where the second radio button switches from running
 * to stopped plans.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Fixed investment: the zone (nothing in the app opens it; it starts directly) lists the funds
 * open to plans; a fund above the customer's risk level gets the server's warning, one within it
 * opens the plan's H5 page; my plans (from the user tab) lists the running and the stopped ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedInvestmentTest {

    @Test
    public void zoneAndMyPlans() {
        HyjjServer.start();
        Screens.login("13800000001");
        MainActivity main = Screens.start(MainActivity.class, null);
        FixedInvestmentZoneActivity zone = Screens.start(FixedInvestmentZoneActivity.class, null);
        List<String> t = Screens.texts(zone.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("海银稳健债券型证券投资基金") && t.contains("12.36"));

        Screens.rowOf(zone, "海银稳健债券型证券投资基金").findViewById(R.id.tv_investment).performClick();
        Screens.settle(zone);
        // No dialog for this fund: the next activity is a web screen, and its URL must carry the
        // applied fund's code.
        String url = Screens.url(Screens.next(zone));
        assertTrue(url, url.contains("/fixedApply?fundCode=000002"));

        // the next batch (换一批) has a fund above the customer's risk level (R3)
        Screens.pause();
        // change_a_batch_label loads another set of funds into the same rows, so the row is looked
        // up by name again afterwards.
        zone.findViewById(R.id.change_a_batch_label).performClick();
        Screens.settle(zone);
        Screens.pause();
        Screens.rowOf(zone, "海银沪深300指数增强型证券投资基金").findViewById(R.id.tv_investment).performClick();
        Screens.settle(zone);
        // No activity opens this time; the warning is the latest dialog, and its HTML, loaded with
        // a base URL into the WebView, carries the risk-level text.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        String shown = String.join(" ", Screens.texts(warning.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("温馨提示") && shown.contains("重新测评"));
        assertTrue(shadowOf((WebView) warning.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("该产品风险等级高于您的风险承受能力"));
        warning.dismiss();

        main.findViewById(R.id.rb4).performClick();
        Screens.settle(main);
        // tv_rank1 on the user tab opens my plans, which first shows the running plans.
        main.findViewById(R.id.tv_rank1).performClick();
        Activity plans = Screens.next(main);
        assertEquals(MyFixedInvestmentActivity.class, plans.getClass());
        assertTrue(Screens.texts(plans.getWindow().getDecorView()).toString(),
                Screens.texts(plans.getWindow().getDecorView()).contains("海银沪深300指数增强型证券投资基金"));
        // rb2 switches to stopped plans: the running index fund must be gone and a stopped fund
        // listed instead.
        plans.findViewById(R.id.rb2).performClick();
        Screens.settle(plans);
        List<String> stopped = Screens.texts(plans.getWindow().getDecorView());
        assertTrue(stopped.toString(), stopped.contains("海银成长精选混合型证券投资基金") && !stopped.contains("海银沪深300指数增强型证券投资基金"));
    }
}
