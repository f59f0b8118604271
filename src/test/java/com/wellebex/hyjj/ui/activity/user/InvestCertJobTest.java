/*
 * Drives investor certification under Robolectric. The account centre's entry is checked only as
 * far as the web page it starts; the native certification screens are then opened directly. The
 * server keeps each certification under the user's "certs" props, keyed by trade code, with a
 * "status" string. The helpers read and seed that map, so tests can start from a reviewed state or
 * check what a withdrawal wrote back.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.ui.activity.investcert.InvestCertActivity;
import com.wellebex.hyjj.ui.activity.investcert.PrivateInvestCertReviewActivity;
import com.wellebex.hyjj.ui.activity.investcert.PrivateInvestCertSubmitActivity;
import com.wellebex.hyjj.ui.activity.investcert.ProInvestCertInformActivity;
import com.wellebex.hyjj.ui.activity.investcert.ProInvestCertResultActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Investor certification. The account centre opens the certification page (H5); the
 * certification screen it hands over to takes a private investor's proof, shows it under review and
 * withdraws it; a professional investor whose review passed confirms the notice and sees how long
 * the certification holds.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestCertJobTest {

    @Test
    public void privateProofIsHandedInReviewedAndWithdrawn() {
        User user = customer(false);
        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        tap(center, R.id.ll_item20);
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(PubWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the first 20 characters of the configured address are compared, so whatever the
        // screen appends after them does not matter.
        assertTrue(page.getStringExtra("H5URL").startsWith(H5UrlConfig.INVESTORCERTIFICATION.substring(0, 20)));
        // Camera and storage are granted before the picture step.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        InvestCertActivity certs = open(InvestCertActivity.class, intent(InvestCertActivity.class));
        await(() -> "未认定".equals(text(certs, R.id.tv_status1)));
        click(certs, R.id.tv_cert1);
        PrivateInvestCertSubmitActivity submit = follow(certs, PrivateInvestCertSubmitActivity.class);
        click(submit, R.id.tv_add);
        // Submitting with no picture and no promise ticked is refused with this toast.
        assertEquals("请根据要求上传相关认定材料并勾\n选本人承诺后提交！", toast());

        GridView grid = submit.findViewById(R.id.grid_view);
        // Tapping the first grid cell opens a popup whose picture choice leads to the picker. The
        // picked bitmap is then delivered to the submit screen.
        gridItem(grid, 0, R.id.iv_pic).performClick();
        clickPopup(R.id.tv_pic);
        pickPicture(submit, picture(Color.rgb(30, 160, 90)));
        await(() -> "1".equals(text(submit, R.id.tv_count_pic)));
        // After one picture the grid holds two cells and the count reads "1".
        assertEquals(2, grid.getAdapter().getCount());
        click(submit, R.id.cb_agree);
        pause(2100);
        click(submit, R.id.tv_add);
        // The wait checks that the latest dialog is showing and has a right button, so the confirm
        // click cannot land on an earlier dialog.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null);
        clickDialog(R.id.tv_right);
        assertTrue(submit.isFinishing());

        InvestCertActivity again = open(InvestCertActivity.class, intent(InvestCertActivity.class));
        // A fresh screen reloads the status from the server, so "材料审核中" proves the proof was
        // stored.
        await(() -> "材料审核中".equals(text(again, R.id.tv_status1)));
        click(again, R.id.tv_cert1);
        PrivateInvestCertReviewActivity review = follow(again, PrivateInvestCertReviewActivity.class);
        await(() -> ((GridView) review.findViewById(R.id.grid_view)).getAdapter() != null);
        // The review screen shows the single submitted picture.
        assertEquals(1, ((GridView) review.findViewById(R.id.grid_view)).getAdapter().getCount());
        click(review, R.id.tv_revoke);
        clickDialog(R.id.tv_right);
        await(review::isFinishing);
        // Withdrawing sets the certification for "1009" back to status "1".
        assertEquals("1", status(user, "1009"));
    }

    @Test
    public void professionalConfirmsTheNoticeAfterTheReview() {
        User user = login(customer(false).mobile);
        // Seeds the professional certification as already reviewed, status "6", before the screen
        // loads.
        certification(user, "1004").put("status", "6");
        InvestCertActivity certs = open(InvestCertActivity.class, intent(InvestCertActivity.class));
        await(() -> "材料审核通过，请完成告知确认".equals(text(certs, R.id.tv_status3)));
        click(certs, R.id.tv_cert3);
        ProInvestCertInformActivity inform = follow(certs, ProInvestCertInformActivity.class);
        click(inform, R.id.tv_add);
        // The notice is refused until both boxes are ticked.
        assertEquals("请先阅读并勾选告知确认！", toast());
        click(inform, R.id.cb_agree);
        click(inform, R.id.cb_agree1);
        click(inform, R.id.tv_add);
        await(inform::isFinishing);

        // Confirming the notice returns to the certification list, which then shows the expiry
        // date.
        InvestCertActivity after = follow(inform, InvestCertActivity.class);
        await(() -> "有效期至：2099-12-31".equals(text(after, R.id.tv_status3)));
        click(after, R.id.tv_detail3);
        ProInvestCertResultActivity result = follow(after, ProInvestCertResultActivity.class);
        await(() -> "有效期至：2099-12-31".equals(text(result, R.id.tv_end)));
    }

    /** The certification the server keeps for a trade code (what its back office reviews). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> certification(User user, String tradeCode) {
        // Creates the per-user map and the trade code's entry on first use, with a new entry
        // starting at status "1". The returned map is the one the user holds, so a put on it
        // changes the server's state.
        Map<String, Object> certs = (Map<String, Object>) user.props.computeIfAbsent("certs", k -> new java.util.LinkedHashMap<String, Object>());
        return (Map<String, Object>) certs.computeIfAbsent(tradeCode, k -> new java.util.LinkedHashMap<String, Object>(java.util.Collections.singletonMap("status", "1")));
    }

    private static String status(User user, String tradeCode) {
        // A missing entry is created with status "1", so a code never touched also reads as "1".
        return String.valueOf(certification(user, tradeCode).get("status"));
    }
}
