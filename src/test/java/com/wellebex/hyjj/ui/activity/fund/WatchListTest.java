/*
 * Exercises the watch-list tab under Robolectric through the main screen and the screens it opens.
 * The ranking adds funds, the edit screen deletes them, a header sorts them, a portfolio page adds
 * itself, and 我的自选 shows public and private rows. The main screen is built through an
 * ActivityController so it can be paused and resumed after another screen has changed the list,
 * and every check of the tab follows such a resume. Each test picks its customer by the mobile
 * number it logs in with, and one test seeds the server's store before any screen loads.
 */
package com.wellebex.hyjj.ui.activity.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.compose.ComposeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch-list (自选 tab): it lists the customer's funds; one added from the ranking shows up
 * there; one deleted in the edit screen is gone; adding a fund that is already watched gives the
 * server's refusal. A header tap sorts the list by its column; a portfolio's 加入自选 lists it; a
 * watched private product shows in 我的自选's 私募 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    @Test
    public void listAddEditDelete() {
        HyjjServer.start();
        // This customer's list starts empty, as the first assertion checks.
        ActivityController<MainActivity> controller = watchTab("13800000002");
        MainActivity main = controller.get();
        assertTrue(texts(main).toString(), texts(main).contains("暂无自选基金"));

        // add from the ranking (the tab's 添加自选 opens it)
        main.findViewById(R.id.iv_add).performClick();
        Activity rank = Screens.next(main);
        assertEquals(FundRankActivity.class, rank.getClass());
        Screens.pause();
        // iv_opt on a ranking row adds that fund; the pause separates the two taps.
        Screens.rowOf(rank, "海银消费升级混合").findViewById(R.id.iv_opt).performClick();
        Screens.settle(rank);
        Screens.pause();
        Screens.rowOf(rank, "海银稳健债券A").findViewById(R.id.iv_opt).performClick();
        Screens.settle(rank);
        // The tab is read only after the main screen has been paused and resumed, once the ranking
        // has changed the list.
        controller.pause().resume();
        Screens.settle(main);
        assertTrue(texts(main).toString(), texts(main).contains("海银消费升级混合"));
        assertTrue(texts(main).toString(), texts(main).contains("海银稳健债券A"));

        // delete one in the edit screen
        Screens.pause();
        main.findViewById(R.id.iv_manager).performClick();
        Activity edit = Screens.next(main);
        assertEquals(OptFundManagerNewActivity.class, edit.getClass());
        // Tapping ll_item selects the row; tv_delete then asks in a dialog whose tv_ok confirms.
        Screens.rowOf(edit, "海银消费升级混合").findViewById(R.id.ll_item).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.settle(edit);
        controller.pause().resume();
        Screens.settle(main);
        // Only the deleted fund is gone; the other one added from the ranking stays.
        assertFalse(texts(main).toString(), texts(main).contains("海银消费升级混合"));
        assertTrue(texts(main).toString(), texts(main).contains("海银稳健债券A"));
    }

    @Test
    public void sortedByAHeader() {
        HyjjServer.start();
        Screens.login("13800000001");
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.rb3).performClick();
        Screens.settle(main);
        // 近三年 tapped twice: descending, then ascending
        Screens.click(main, "近三年");
        Screens.settle(main);
        // names reads the fund names inside fl_container, the tab's list, in their shown order.
        assertEquals(java.util.Arrays.asList("海银成长精选混合", "海银沪深300指数增强"), Screens.names(main.findViewById(R.id.fl_container)));
        Screens.pause();
        Screens.click(main, "近三年");
        Screens.settle(main);
        assertEquals(java.util.Arrays.asList("海银沪深300指数增强", "海银成长精选混合"), Screens.names(main.findViewById(R.id.fl_container)));
    }

    @Test
    public void portfolioWatchedFromItsPage() {
        HyjjServer.start();
        Screens.login("13800000004");
        MainActivity main = Screens.start(MainActivity.class, null);
        Bundle extras = new Bundle();
        extras.putString("modelId", "M001");
        Activity detail = Screens.start(ComposeDetailActivity.class, extras);
        // ll_opt adds the portfolio; afterwards its label reads 删除自选, which shows it is watched.
        detail.findViewById(R.id.ll_opt).performClick();
        Screens.settle(detail);
        assertEquals("删除自选", ((TextView) detail.findViewById(R.id.tv_opt)).getText().toString());
        main.findViewById(R.id.rb3).performClick();
        Screens.settle(main);
        assertEquals(java.util.Arrays.asList("稳健增值组合"), Screens.names(main.findViewById(R.id.fl_container)));
        // and 我的自选 tags its row 组合
        Activity watch = Screens.fromUserTab(Screens.userTab("13800000004"), R.id.tv_rank3, com.wellebex.hyjj.ui.activity.user.MyOptionalActivity.class);
        assertEquals(java.util.Arrays.asList("稳健增值组合", "组合"), Screens.texts(Screens.rowOf(watch, "稳健增值组合")).subList(0, 2));
    }

    @Test
    public void fundAndPrivateProductRows() {
        HyjjServer.start();
        Activity watch = Screens.fromUserTab(Screens.userTab("13800000001"), R.id.tv_rank3, com.wellebex.hyjj.ui.activity.user.MyOptionalActivity.class);
        // a (hybrid) fund's row: its code, net value and its date
        assertTrue(Screens.texts(Screens.rowOf(watch, "海银成长精选混合型证券投资基金")).containsAll(java.util.Arrays.asList("000001", "1.8520", "2024-05-31")));
        // The public tab is the one checked when the screen opens.
        assertTrue(((android.widget.RadioButton) watch.findViewById(R.id.rb1)).isChecked());
        watch.findViewById(R.id.rb2).performClick();
        Screens.settle(watch);
        // the period 近一年 (the popup's fourth): the product's netRange, the one period its data names
        watch.findViewById(R.id.iv_date_select).performClick();
        // The period choices are the application's latest popup window; getChildAt(3) is its
        // fourth button.
        android.widget.PopupWindow periods = org.robolectric.Shadows.shadowOf(watch.getApplication()).getLatestPopupWindow();
        ((android.widget.RadioGroup) periods.getContentView().findViewById(R.id.rg)).getChildAt(3).performClick();
        Screens.settle(watch);
        View row = Screens.rowOf(watch, "海银稳享1号私募证券投资基金");
        // The row's texts must match in exactly this order: name, strategy, net value, its date,
        // the return, the period and the delete action.
        assertEquals(java.util.Arrays.asList("海银稳享1号私募证券投资基金", "债券策略", "1.2350", "2024-05-31", "8.52%", "近一年", "删除"), Screens.texts(row));
        // 公募 tapped again: the public rows are back
        watch.findViewById(R.id.rb1).performClick();
        Screens.settle(watch);
        assertTrue(texts(watch).toString(), texts(watch).contains("海银成长精选混合型证券投资基金") && !texts(watch).contains("海银稳享1号私募证券投资基金"));
    }

    @Test
    public void rowTappedAfterADragIsTheOneDeleted() {
        // 张三 watches the fund he holds as well, so the edit screen's import adds nothing to his list
        // while it loads
        HyjjServer.start().store().findUser("13800000001").list("optional")
                .add(com.wellebex.hyjj.server.Reply.obj("fundCode", "000002", "shareClass", "0", "fundType", "0"));
        ActivityController<MainActivity> controller = watchTab("13800000001");
        MainActivity main = controller.get();
        main.findViewById(R.id.iv_manager).performClick();
        Activity edit = Screens.next(main);
        // the second row dragged to the top (the step the drag handle's helper takes), then tapped
        androidx.recyclerview.widget.RecyclerView rows = edit.findViewById(R.id.lv_fund);
        ((com.wellebex.hyjj.widget.recyclerviewHelper.IItemTouchHelperAdapter) rows.getAdapter()).onItemMove(1, 0);
        Screens.settle(edit);
        Screens.rowOf(edit, "海银沪深300指数增强").findViewById(R.id.ll_item).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle(edit);
        controller.pause().resume();
        Screens.settle(main);
        java.util.List<String> left = Screens.names(main.findViewById(R.id.fl_container));
        // Only the fund that was tapped after the move is gone, so the delete follows the item's
        // new position.
        assertTrue(left.toString(), left.contains("海银成长精选混合") && !left.contains("海银沪深300指数增强"));
    }

    /** The launcher's MainActivity, the customer with this mobile number logged in, on its 自选 tab. */
    private static ActivityController<MainActivity> watchTab(String mobile) {
        Screens.login(mobile);
        // setup() brings the main screen through create, start and resume; the controller is
        // returned so the tests can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle(controller.get());
        // rb3 is the watch-list tab.
        controller.get().findViewById(R.id.rb3).performClick();
        Screens.settle(controller.get());
        return controller;
    }

    /**
     * Collects every text under the activity's decor view.
     */
    static java.util.List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }
}
