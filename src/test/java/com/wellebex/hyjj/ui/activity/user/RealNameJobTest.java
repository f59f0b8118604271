/*
 * Tests real-name authentication, from picking the two sides of the ID card to handing in the
 * details with a login password. teachOcr stores a row with the expected card fields in the
 * server's idCardImages table. The row is keyed by the SHA-1 of the picture exactly as the app
 * compresses and uploads it, so only pictures taught this way are recognised. The first test walks
 * the whole flow from the user center. The other two open the details screen directly with a
 * prepared card bean: one checks the expiry-date picker, the other the private-fund path that ends
 * in the qualified-investor pledge.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.server.Reply;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Real-name authentication. Both sides of the ID card picked and read by the server's OCR
 * (which knows the pictures the test tells it of), uploaded, the details checked and handed in
 * with the login password.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    @Before
    public void grant() {
        // Runs before each test so that picking a picture reaches the album choice instead of
        // stopping at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Tells the server's OCR what a picture shows (keyed as the app sends it: compressed). */
    private static void teachOcr(byte[] picture, Object... facts) throws Exception {
        // ImageUtils.fileToBase64Com takes a path, so the picture is written to a temporary file
        // first.
        File file = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // The key is computed after the app's own compression and Base64 step, so it matches the
        // bytes the upload carries, not the raw picture.
        byte[] sent = java.util.Base64.getDecoder().decode(ImageUtils.fileToBase64Com(file.getPath()));
        StringBuilder sha = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, 40 characters in all. The %02x
        // pattern keeps the leading zero, so 0x0a becomes "0a".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(sent)) sha.append(String.format("%02x", b));
        // facts alternate between key and value, as the calls below show, and become the OCR row.
        java.util.Map<String, Object> row = Reply.obj(facts);
        row.put("sha1", sha.toString());
        table("idCardImages").add(row);
    }

    @Test
    public void idCardIsReadUploadedAndTheCustomerAuthenticated() throws Exception {
        User user = customer(true);
        // The two sides get different colours so their bytes, and therefore their hashes, differ.
        byte[] front = picture(Color.rgb(200, 60, 60));
        byte[] back = picture(Color.rgb(60, 60, 200));
        teachOcr(front, "side", "FRONT", "name", "王小明", "identityCard", "440305199003070011", "sex", "男",
                "birth", "19900307", "address", "广东省深圳市南山区科技园1号");
        teachOcr(back, "side", "BACK", "expiryDate", "20350101");

        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        await(() -> "去认证".equals(text(center, R.id.tv_status_name)));
        tap(center, R.id.ll_item2);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Opening a locked item first asks for real-name authentication, and the dialog's right
        // button leads to it.
        assertEquals("请先实名认证", ((android.widget.TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_right).performClick();
        UserAuthActivity auth = follow(center, UserAuthActivity.class);
        click(auth, R.id.rl_back);
        // The back side cannot be picked before the front.
        assertEquals("请先上传正面", toast());
        // A grey picture was never taught, so the server finds no row and the screen asks for a
        // new photo.
        tapPicture(auth, R.id.rl_front, picture(Color.GRAY));
        await(() -> "身份证识别失败，请重新拍摄".equals(toast()));
        tapPicture(auth, R.id.rl_front, front);
        // The front counts as done only once an upload is stored, a toast has shown and the front
        // preview holds an image.
        await(() -> table("uploads").size() > 0 && toast() != null && auth.findViewById(R.id.iv_cardfront) != null
                && ((android.widget.ImageView) auth.findViewById(R.id.iv_cardfront)).getDrawable() != null);
        tapPicture(auth, R.id.rl_back, back);
        await(() -> ((android.widget.ImageView) auth.findViewById(R.id.iv_cardback)).getDrawable() != null);
        click(auth, R.id.tv_next);
        UserAuthDetailActivity detail = follow(auth, UserAuthDetailActivity.class);

        assertEquals("王小明", text(detail, R.id.et_name));
        assertEquals("440305199003070011", text(detail, R.id.et_cardnum));
        // The OCR birth date arrives digits-only and is shown as year, month and day.
        assertEquals("1990年03月07日", text(detail, R.id.tv_birth));
        assertEquals("20350101", text(detail, R.id.tv_carddate));
        // The OCR address is split: province, city and district go to the region field, and the
        // rest goes to the detail field.
        assertEquals("广东省-深圳市-南山区", text(detail, R.id.tv_city));
        assertEquals("科技园1号", text(detail, R.id.et_address));

        type(detail, R.id.et_pwd, "abc12345");
        type(detail, R.id.et_pwd2, "abc12346");
        click(detail, R.id.tv_submit);
        assertEquals("两次密码输入不一致", toast());
        type(detail, R.id.et_pwd2, "abc12345");
        click(detail, R.id.tv_submit);
        // Even with matching passwords, submission needs the privacy policy box ticked.
        assertEquals("请阅读并同意《隐私政策》", toast());
        click(detail, R.id.cb_agree);
        // Submitting needs the token the server hands out, so the test waits for it before
        // clicking again.
        await(() -> user.props.get("submitToken") != null);
        click(detail, R.id.tv_submit);
        await(detail::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("440305199003070011", user.certificateNo);
        assertEquals("王小明", user.name);
        // The submission also stores an address in the user's props.
        assertFalse(user.props.get("prosAddr").toString().isEmpty());
    }

    @Test
    public void expiryDateWithAnUnpaddedDayOpensThePicker() {
        // The bean gives the expiry in dashed form with a one-digit day.
        login(customer(true).mobile);
        // the card's back read as 2035-10-5, a date UserAuthActivity accepts and hands on as it is
        com.wellebex.hyjj.network.bean.MainBean card = new com.wellebex.hyjj.network.bean.MainBean("赵六", "女", "1988年05月06日",
                "110105198805060022", "2035-10-5", "11", "1101", "110105", "北京市-朝阳区", "", "http://cert/front", "http://cert/back");
        UserAuthDetailActivity detail = open(UserAuthDetailActivity.class, intent(UserAuthDetailActivity.class).putExtra("bean", card));
        click(detail, R.id.tv_carddate);
        clickPopup(R.id.tv_ok);
        // Confirming the picker writes today's date, so the expected text is built from the
        // current date in the same yyyyMMdd pattern.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), text(detail, R.id.tv_carddate));
    }

    /** Taps a side of the card, picks the album in the choice window and hands over a picture. */
    private static void tapPicture(UserAuthActivity auth, int side, byte[] picture) {
        // Tapping a card side opens the choice window. tv_bt2 is the album button, and pickPicture
        // hands back the picture.
        tap(auth, side);
        clickPopup(R.id.tv_bt2);
        pickPicture(auth, picture);
    }

    @Test
    public void privateFundInvestorConfirmsBeingQualifiedAfterTheDetails() {
        User user = login(customer(true).mobile);
        com.wellebex.hyjj.network.bean.MainBean card = new com.wellebex.hyjj.network.bean.MainBean("赵六", "女", "1988年05月06日",
                "110105198805060022", "20380101", "11", "1101", "110105", "北京市-朝阳区", "", "http://cert/front", "http://cert/back");
        android.content.Intent handed = intent(UserAuthDetailActivity.class).putExtra("bean", card)
                .putExtra("pvauth", true).putExtra("custRiskLevelFlag", "0");
        UserAuthDetailActivity detail = open(UserAuthDetailActivity.class, handed);
        assertEquals("提交资料", text(detail, R.id.tv_next));
        type(detail, R.id.et_pwd, "abc12345");
        type(detail, R.id.et_pwd2, "abc12345");
        click(detail, R.id.cb_agree);
        click(detail, R.id.tv_next);
        // On this path the detail address is required and is checked when the button is pressed.
        assertEquals("请输入详细地址", toast());
        type(detail, R.id.et_address, "望京街1号");
        await(() -> user.props.get("submitToken") != null);
        click(detail, R.id.tv_next);
        await(detail::isFinishing);

        InvestAuthActivity qualified = follow(detail, InvestAuthActivity.class);
        click(qualified, R.id.tv_submit);
        // The pledge box must be ticked before the pledge is accepted.
        assertEquals("请阅读并勾选合格投资者承诺", toast());
        click(qualified, R.id.cb_agree);
        click(qualified, R.id.tv_submit);
        await(qualified::isFinishing);
        assertEquals("认证成功", toast());
        assertEquals("1", user.props.get("qfiiflag"));
        // The district code stored is the one carried in the bean.
        assertEquals("110105", user.props.get("districtCode"));
        // After the pledge the next screen started is a web page, which the test only identifies
        // by class.
        android.content.Intent risk = shadowOf(qualified).getNextStartedActivity();
        assertEquals(com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity.class.getName(), risk.getComponent().getClassName());
    }
}
