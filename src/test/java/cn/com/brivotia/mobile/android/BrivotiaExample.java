/*
 * Runs the SDK's main calls once, in the order a host app would use them, and prints each Result's
 * id and its description cut to 80 characters. Nothing is asserted, so a failed step shows only in
 * the printed output and the later steps still run. Results are chained: the newUser description
 * feeds getSignCode, that code feeds signUp, and the signed package feeds both verifications.
 * host.stop() in the finally block runs even when a step throws.
 */
package cn.com.brivotia.mobile.android;

import android.graphics.Rect;

import cn.com.brivotia.mobile.android.managers.AppManager;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.managers.OSLoginManager;
import cn.com.brivotia.mobile.android.managers.PDFManager;
import cn.com.brivotia.mobile.android.managers.QRManager;
import cn.com.brivotia.mobile.android.managers.SignManager;
import cn.com.brivotia.mobile.android.managers.TokenManager;
import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README example: the crypto SDK called the way a host app calls it, against the MAuthServer
 * stand-in on 127.0.0.1; prints what each call hands back. Run with -Dtest=BrivotiaExample.
 */
@RunWith(RobolectricTestRunner.class)
public class BrivotiaExample {

    @Test
    public void run() throws Exception {
        // SdkHost provides the Context and the server that all calls go to. SdkHost.await turns
        // each listener-style call into a returned Result.
        SdkHost host = new SdkHost();
        try {
            String user = "alice";
            String pin = "123456";
            // The same UTF-8 bytes are signed, enveloped and opened, so the final openEnvelop
            // print should match this text.
            byte[] data = "转账 1000.00 元".getBytes("UTF-8");
            print("IMSSdk.initialization", host.init(SdkHost.APP_SECRET));
            System.out.println("IMSSdk.version = " + IMSSdk.version() + ", cert available = " + IMSSdk.isCertAvailable());
            print("AppManager.checkIntegratorVersion", SdkHost.await(l -> new AppManager(host.context).checkIntegratorVersion(l)));

            UserManager users = new UserManager(host.context);
            Result created = SdkHost.await(l -> users.newUser(user, "Zhang San", "13800000000", "", 0, 1, l));
            print("UserManager.newUser", created);
            // The user id from newUser is passed as the second argument to request the sign-up
            // code.
            Result code = SdkHost.await(l -> users.getSignCode(user, created.getResultDesc(), 0, l));
            print("UserManager.getSignCode", code);
            print("UserManager.signUp", SdkHost.await(l -> users.signUp(user, code.getResultDesc(), l)));
            // Issues the user's certificate and token under the PIN. The later certificate,
            // signing, OTP, QR, PDF and envelope steps use that user and PIN.
            print("CertAndTokenManager.request", SdkHost.await(l -> new cn.com.brivotia.mobile.android.managers.CertAndTokenManager(host.context).request(user, pin, l)));
            System.out.println("CertManager.getCertField(subject) = " + new CertManager(host.context).getCertField(user, 0));

            SignManager signs = new SignManager(host.context);
            Result signed = SdkHost.await(l -> signs.sign(user, pin, data, 1, l));
            print("SignManager.sign (attached PKCS#7)", signed);
            System.out.println("SignManager.attachVerifyLocal = " + signs.attachVerifyLocal(signed.getResultDesc()));
            print("SignManager.attachVerifyOnLine", SdkHost.await(l -> signs.attachVerifyOnLine(signed.getResultDesc(), l)));
            // Shows the wrong-PIN result. Each such call counts toward the user's lock.
            print("SignManager.sign with a wrong PIN", SdkHost.await(l -> signs.sign(user, "000000", data, 1, l)));

            // The OTP time is in seconds. With the step of 60 passed below, the counter is now /
            // 60; for example, 1 700 000 000 gives 28 333 333.
            long now = System.currentTimeMillis() / 1000;
            print("TokenManager.getOTP", SdkHost.await(l -> new TokenManager(host.context).getOTP(user, pin, "GUOMI", now, "8899", 6, 60, l)));

            QRManager qr = new QRManager(host.context);
            // The QR strings are pipe-separated fields. The token login uses a different random
            // field from the certificate login.
            print("QRManager.qrLoginByCert", SdkHost.await(l -> qr.qrLoginByCert(user, pin, "webbank|r4nd0m|1700000000", 1, l)));
            print("QRManager.qrLoginByToken", SdkHost.await(l -> qr.qrLoginByToken(user, pin, "webbank|0tpr4nd|1700000000", l)));

            print("PDFManager.signPDF", SdkHost.await(l -> new PDFManager(host.context).signPDF(user, pin, 1, "rnd-1", "a1b2c3", 1,
                    new Rect(100, 150, 200, 50), "同意", l)));

            OSLoginManager os = new OSLoginManager(host.context);
            print("OSLoginManager.bind", SdkHost.await(l -> os.bind(user, "OFFICE-PC", "pc-0042", "bind-7", l)));
            print("OSLoginManager.getPCList", SdkHost.await(l -> os.getPCList(user, l)));

            IMSCertAction certs = new IMSCertAction(host.context);
            // The envelope is made for the user's own certificate without a PIN, and opening it
            // needs the PIN.
            String envelope = certs.makeEnvelop(user, "SM4", data, false);
            System.out.println("IMSCertAction.openEnvelop = " + new String(certs.openEnvelop(user, pin, envelope, false), "UTF-8"));
            print("InfosecUtils.deriveKeyFromPlain", SdkHost.await(l -> InfosecUtils.deriveKeyFromPlain("simple-pass", 16, l)));

            IMSSdk.transferLogRecord("{\"event\":\"example\"}");
            // The upload is asynchronous. The loop idles the main looper so queued work runs, and
            // it gives up after 10 seconds; the print below then shows whatever records had
            // arrived.
            long end = System.currentTimeMillis() + 10000;
            while (!host.server.logs().contains("{\"event\":\"example\"}") && System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            System.out.println("server logs: " + host.server.logs().size() + " records, the last " + host.server.logs().get(host.server.logs().size() - 1));
        } finally {
            host.stop();
        }
    }

    private static void print(String call, Result result) {
        String desc = result.getResultDesc();
        // Long descriptions are cut so each line stays at most 80 characters. For example, a
        // 120-character description prints as its first 77 characters plus "...".
        if (desc != null && desc.length() > 80) {
            desc = desc.substring(0, 77) + "...";
        }
        System.out.println(call + " -> " + result.getResultID() + " " + desc);
    }
}
