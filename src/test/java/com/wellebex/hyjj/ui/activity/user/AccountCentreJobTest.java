/*
 * Walks the account centre and the user tab's side screens as a logged-in customer. It covers
 * statuses and the masked phone, about us and dialling a branch, the manager dialog, logout, the
 * real-name prompt, the investor type page, closing the account with SMS codes, invitations, and
 * feedback with a picture. Each test makes a fresh customer and puts any extra server data in its
 * props before startAs logs it in, then moves between screens with follow or fromUserTab. Dialogs
 * are read as the latest one shown, so each is answered or dismissed before the next opens.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.server.Reply;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The account centre (its statuses, about us with the branch offices, the customer
 * manager, logging out), closing the account after an SMS code, the invitation code and its
 * invitees, and feedback with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreJobTest {

    @Test
    public void accountCentreShowsTheCustomerAndLogsOut() {
        User user = customer(false);
        // The manager is put in the props before startAs, so the server already has it when the
        // account centre asks for the 我的客户经理 data.
        user.props.put("manager", Reply.obj("empName", "周理财", "mobile", "13900000009"));
        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        await(() -> "已认证".equals(text(center, R.id.tv_status_name)));
        // The phone is masked as its first three digits, four stars and everything from index 7,
        // so an 11-digit number keeps its last four.
        assertEquals(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7), text(center, R.id.tv_phone));
        // customer(false) has a trade password, an ID card and a risk level but no bank card,
        // hence 去绑卡 beside 去修改 and a risk status beginning 稳健型.
        assertEquals("去绑卡", text(center, R.id.tv_status_bank));
        assertEquals("去修改", text(center, R.id.tv_status_tradepwd));
        await(() -> text(center, R.id.tv_status_risk).startsWith("稳健型"));

        tap(center, R.id.ll_item10);
        AboutUsActivity about = follow(center, AboutUsActivity.class);
        assertEquals("版本号 V1.0.0", text(about, R.id.tv_version));
        click(about, R.id.ll_branch);
        BranchOfficeInfoActivity branches = follow(about, BranchOfficeInfoActivity.class);
        RecyclerView list = branches.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Clicking the phone of the 深圳分公司 row opens a confirm dialog, and its right button starts
        // the dial intent checked below.
        clickRow(list, "深圳分公司", R.id.phone);
        clickDialog(R.id.tv_right);
        Intent dial = shadowOf(branches).getNextStartedActivity();
        assertEquals("tel:0755-88888888", dial.getDataString());

        tap(center, R.id.ll_item21);
        await(() -> "我的客户经理".equals(dialogText(R.id.tv_title)));
        // Dismissed so that the logout's confirm becomes the latest dialog, which is the one
        // clickDialog answers.
        ShadowDialog.getLatestDialog().dismiss();

        tap(center, R.id.tv_loginout);
        clickDialog(R.id.tv_right);
        await(center::isFinishing);
        // Logging out must empty the stored token on the device and leave no server session mapped
        // to this customer.
        assertTrue(new PreferencesUtils(app()).getString("TOKEN").isEmpty());
        assertTrue(server().store().sessions.values().stream().noneMatch(user.custId::equals));
    }

    @Test
    public void userTabAsksForTheRealNameWhenTheAccountCentreLeavesTheFlagOut() {
        // the account centre answers without certificateNoFlag: 投资者身份认定 asks for the real name
        server().on(ApiInit.ACCOUNTCENTERLIST, req -> Reply.ok(Reply.obj("custRiskLevelFlag", "1")));
        // The override is installed before the app starts, so the user tab's account-centre reply
        // already lacks certificateNoFlag.
        MainActivity main = startAs(customer(false)).get();
        tap(main, R.id.rl_invest);
        await(() -> "请先实名认证".equals(dialogText(R.id.tv_title)));
    }

    @Test
    public void investorTypeIsShownAndOpensItsPage() {
        UserCenterActivity center = fromUserTab(startAs(customer(false)).get(), R.id.iv_setting, UserCenterActivity.class);
        await(() -> "普通投资者".equals(text(center, R.id.tv_cash_cate)));
        tap(center, R.id.ll_item14);
        // The investor-type row starts a web screen; only its H5URL extra is checked, for the
        // classification result path.
        assertTrue(shadowOf(center).getNextStartedActivity().getStringExtra("H5URL").contains("/investorClassify/comAuthResult?"));
    }

    @Test
    public void accountIsClosedAfterAnSmsCode() {
        User user = customer(false);
        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        tap(center, R.id.ll_item15);
        AccCloseActivity close = follow(center, AccCloseActivity.class);
        await(() -> text(close, R.id.tv_phone).contains("****"));
        tap(close, R.id.tv_next);
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.tv_ok).performClick();
        // Confirming before any code is sent or typed is refused with a toast.
        assertEquals("请输入验证码", toast());
        code.findViewById(R.id.tv_send_code).performClick();
        // Waits for both the server's sms row for this mobile and the sent toast, so the code read
        // below exists.
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        ((TextView) code.findViewById(R.id.et_code)).setText("000000".equals(smsCode(user.mobile)) ? "111111" : "000000");
        // The code typed above is chosen to differ from the one sent (111111 if it was 000000,
        // else 000000), so this confirm is always wrong and the dialog must stay open.
        code.findViewById(R.id.tv_ok).performClick();
        await(() -> "验证码错误".equals(toast()));
        assertTrue(code.isShowing());
        ((TextView) code.findViewById(R.id.et_code)).setText(smsCode(user.mobile));
        code.findViewById(R.id.tv_ok).performClick();
        // The right code closes the dialog, and the close screen then starts the call screen that
        // is followed next.
        await(() -> !code.isShowing());
        AccCloseCallActivity call = follow(close, AccCloseCallActivity.class);
        click(call, R.id.tv_call);
        assertEquals("tel:4000000000", shadowOf(call).getNextStartedActivity().getDataString());
    }

    @Test
    public void invitationCodeAndFeedbackFromTheUserTab() {
        User user = customer(false);
        // The channel code put here is what the invitation screen must show as the customer's
        // code.
        user.props.put("channelCode", "HY" + user.custId);
        user.props.put("invited", new ArrayList<>(Arrays.asList(
                Reply.obj("inviteCust", "1234", "inviteDate", "2024-05-01", "statusName", "已认证"),
                Reply.obj("inviteCust", "5678", "inviteDate", "2024-05-20", "statusName", "未认证"))));
        ActivityController<MainActivity> main = startAs(user);
        UserInvitationCodeActivity invite = fromUserTab(main.get(), R.id.tv_invest_code, UserInvitationCodeActivity.class);
        await(() -> ("HY" + user.custId).equals(text(invite, R.id.tv_code)));
        assertTrue(invite.findViewById(R.id.ll_code).isShown());
        tap(invite, R.id.tv_right);
        UserInvitationActivity invitees = follow(invite, UserInvitationActivity.class);
        RecyclerView list = invitees.findViewById(R.id.rv_all);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("2", text(invitees, R.id.tv_num_all));
        // Of the two invitees only one is 已认证, so the total is 2 and the authenticated count is 1.
        assertEquals("1", text(invitees, R.id.tv_num_auth));

        // Granted before the feedback screen opens, so the tap on the picture slot can reach the
        // system picker that pickPicture answers.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity feedback = fromUserTab(main.get(), R.id.tv_rank5, FeedbackActivity.class);
        // Submit is disabled while nothing has been entered.
        assertFalse(feedback.findViewById(R.id.submit).isEnabled());
        GridView pictures = feedback.findViewById(R.id.grid_view);
        pause(600);
        gridItem(pictures, 0, R.id.iv_pic).performClick();
        pickPicture(feedback, picture(Color.rgb(240, 200, 40)));
        // One picture out of a limit of four.
        assertEquals("1/4", text(feedback, R.id.num_for_pic));
        type(feedback, R.id.et_feedback, "希望增加夜间模式");
        // The feedback text is 8 characters out of a limit of 500.
        assertEquals("8/500", text(feedback, R.id.num_for_words));
        type(feedback, R.id.et_contact, user.mobile);
        click(feedback, R.id.submit);
        await(feedback::isFinishing);
        assertEquals("意见反馈成功", toast());
        // The server's feedback table is searched for this customer's row, since other tests may
        // add rows too; get() fails the test if none was stored.
        Map<String, Object> row = table("feedback").stream().filter(r -> user.custId.equals(r.get("custId"))).findFirst().get();
        assertEquals("希望增加夜间模式", row.get("comment"));
        assertEquals(1, row.get("pictures"));
    }
}
