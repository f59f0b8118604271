/*
 * Exercises the SDK's managers and IMSSdk the way a host app would, through an SdkHost that is
 * rebuilt before every test and stopped after it. Every test first calls init with APP_SECRET;
 * most then enrol a user and call one manager. SdkHost.await turns each listener-style call into a
 * returned Result. The assertions check the result code, where "000000" means success and codes
 * such as IE1010 carry a count in the description, and also the records the server exposes through
 * host.server.
 */
package cn.com.brivotia.mobile.android;

import android.graphics.Rect;

import cn.com.brivotia.mobile.android.algorithm.SM2;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.managers.OSLoginManager;
import cn.com.brivotia.mobile.android.managers.PDFManager;
import cn.com.brivotia.mobile.android.managers.QRManager;
import cn.com.brivotia.mobile.android.managers.SignManager;
import cn.com.brivotia.mobile.android.managers.TokenManager;
import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The crypto SDK's jobs, called as a host app calls them, against the MAuthServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrivotiaSdkTest {

    /**
     * The PIN set at enrolment; every correct-PIN check in the tests reuses it.
     */
    private static final String PIN = "123456";
    private SdkHost host;

    /**
     * A new SdkHost per test keeps users, lock counters and server records from carrying over
     * between tests.
     */
    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
    }

    /**
     * JUnit runs this after each test even when an assertion fails, so the host is always stopped.
     */
    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void initStoresServerSettingsAndAWrongSecretIsRefused() {
        assertEquals("000000", host.init(SdkHost.APP_SECRET).getResultID());
        assertTrue(IMSSdk.isCertAvailable());
        assertTrue(IMSSdk.version().endsWith(":java-bc"));

        // Re-initialising with a different secret takes effect on the next server call: creating a
        // user is then refused with 100001.
        host.init("d3Jvbmctc2VjcmV0");
        Result refused = SdkHost.await(l -> new UserManager(host.context).newUser("bob", "Li Si", "13900000000", "", 0, 1, l));
        assertEquals("100001", refused.getResultID());
    }

    @Test
    public void usersEnrolLockAndAWrongSignCodeFails() {
        host.init(SdkHost.APP_SECRET);
        UserManager users = new UserManager(host.context);
        Result created = SdkHost.await(l -> users.newUser("alice", "Zhang San", "13800000000", "", 0, 1, l));
        assertEquals("000000", created.getResultID());
        // The description of newUser's result is the value getSignCode needs, and the code it
        // returns in turn goes to signUp.
        Result code = SdkHost.await(l -> users.getSignCode("alice", created.getResultDesc(), 0, l));

        // A wrong code yields 200003 but does not block the correct code that follows.
        assertEquals("200003", SdkHost.await(l -> users.signUp("alice", "000000x", l)).getResultID());
        assertEquals("000000", SdkHost.await(l -> users.signUp("alice", code.getResultDesc(), l)).getResultID());
        assertTrue(users.getSignedUsers().contains("alice"));
        assertEquals("Zhang San", users.getRealName("alice"));

        // Locking shows in both places: the SDK's local state and the server's user record.
        assertEquals("000000", SdkHost.await(l -> users.lockUser("alice", l)).getResultID());
        assertTrue(users.isLocked("alice"));
        assertTrue(host.server.user("alice").locked);
    }

    @Test
    public void certificateIsIssuedAndWrongPinsCountDownToLock() {
        host.init(SdkHost.APP_SECRET);
        assertEquals("000000", host.enrol("alice", PIN).getResultID());
        CertManager certs = new CertManager(host.context);
        // Field 0 holds the subject with the device-bound CN. Field 2 is the serial as
        // BigInteger.toString(16), i.e. lower-case hex without leading zeros.
        assertTrue(certs.getCertField("alice", 0).contains("CN=alice@device-001"));
        assertEquals(host.server.user("alice").cert.getSerialNumber().toString(16), certs.getCertField("alice", 2));

        assertEquals("000000", SdkHost.await(l -> certs.verifyPIN("alice", PIN, l)).getResultID());
        // After one correct check, the wrong PINs count down. The first four return IE1010 with 4,
        // 3, 2 and 1 left, and the fifth returns IE1045 and locks the user on the server. From
        // then on even the right PIN gets IE1045.
        for (int left = 4; left > 0; left--) {
            Result wrong = SdkHost.await(l -> certs.verifyPIN("alice", "654321", l));
            assertEquals("IE1010", wrong.getResultID());
            assertEquals(String.valueOf(left), wrong.getResultDesc());
        }
        assertEquals("IE1045", SdkHost.await(l -> certs.verifyPIN("alice", "654321", l)).getResultID());
        assertTrue(host.server.user("alice").locked);
        assertEquals("IE1045", SdkHost.await(l -> certs.verifyPIN("alice", PIN, l)).getResultID());
    }

    @Test
    public void signAndVerifyLocallyAndOnlineAndATamperedSignatureFails() throws Exception {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        SignManager signs = new SignManager(host.context);
        byte[] data = "转账 1000.00 元".getBytes("UTF-8");

        // Mode 1 gives a signature that carries the data, so it can be checked from the signature
        // alone, locally and online. Mode 2's result needs the original bytes, and a different
        // amount fails.
        Result signed = SdkHost.await(l -> signs.sign("alice", PIN, data, 1, l));
        assertEquals("000000", signed.getResultID());
        String p7 = signed.getResultDesc();
        assertTrue(signs.attachVerifyLocal(p7));
        assertEquals("000000", SdkHost.await(l -> signs.attachVerifyOnLine(p7, l)).getResultID());

        Result detached = SdkHost.await(l -> signs.sign("alice", PIN, data, 2, l));
        assertTrue(signs.detachVerifyLocal(detached.getResultDesc(), data));
        assertFalse(signs.detachVerifyLocal(detached.getResultDesc(), "转账 9000.00 元".getBytes("UTF-8")));

        // Flipping one bit five bytes from the end must break both checks: local verification
        // returns false and the server answers 300002.
        byte[] der = android.util.Base64.decode(p7, android.util.Base64.NO_WRAP);
        der[der.length - 5] ^= 0x01;
        String tampered = android.util.Base64.encodeToString(der, android.util.Base64.NO_WRAP);
        assertFalse(signs.attachVerifyLocal(tampered));
        assertEquals("300002", SdkHost.await(l -> signs.attachVerifyOnLine(tampered, l)).getResultID());

        // A wrong PIN stops signing with the same IE1010 code that verifyPIN uses.
        assertEquals("IE1010", SdkHost.await(l -> signs.sign("alice", "000000", data, 1, l)).getResultID());
    }

    @Test
    public void otpMatchesTheServerSeedAndAWrongPinIsCounted() {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        TokenManager tokens = new TokenManager(host.context);
        long now = System.currentTimeMillis() / 1000;

        // The arguments are a "GUOMI" algorithm, time in seconds, challenge "8899", 6 digits and a
        // 60-second step. The expected value uses now / 60 as the counter, so now = 1700000000
        // gives counter 28333333.
        Result otp = SdkHost.await(l -> tokens.getOTP("alice", PIN, "GUOMI", now, "8899", 6, 60, l));
        assertEquals("000000", otp.getResultID());
        assertEquals(Util.genTimeOTP(host.server.user("alice").seed, now / 60, "8899".getBytes(), 6), otp.getResultDesc());

        Result wrong = SdkHost.await(l -> tokens.getOTP("alice", "111111", "GUOMI", now, "8899", 6, 60, l));
        assertEquals("IE1010", wrong.getResultID());
        // The description "4" is the tries left after the first wrong PIN of a fresh enrolment.
        assertEquals("4", wrong.getResultDesc());
    }

    @Test
    public void qrLoginByCertificateAndByTokenIsRecorded() {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        QRManager qr = new QRManager(host.context);

        // The QR content is pipe-separated; the server records its middle field as the random.
        // Content with no "|" is rejected with IE1013.
        assertEquals("000000", SdkHost.await(l -> qr.qrLoginByCert("alice", PIN, "webbank|r4nd0m|1700000000", 1, l)).getResultID());
        assertEquals("000000", SdkHost.await(l -> qr.qrLoginByToken("alice", PIN, "webbank|0tpr4nd|1700000000", l)).getResultID());
        // Both logins are recorded in call order, so index 0 is the certificate login.
        assertEquals(2, host.server.qrLogins().size());
        assertEquals("r4nd0m", host.server.qrLogins().get(0).random);

        assertEquals("IE1013", SdkHost.await(l -> qr.qrLoginByCert("alice", PIN, "no-separator", 1, l)).getResultID());
    }

    @Test
    public void pdfSealIsSignedAndAWrongPinStopsIt() throws Exception {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        PDFManager pdf = new PDFManager(host.context);
        Rect region = new Rect(100, 150, 200, 50);

        // The result description is JSON that echoes the file hash and gives a URL under the
        // server's /MAuthServer/ path.
        Result sealed = SdkHost.await(l -> pdf.signPDF("alice", PIN, 1, "rnd-1", "a1b2c3", 1, region, "同意", l));
        assertEquals("000000", sealed.getResultID());
        JSONObject json = new JSONObject(sealed.getResultDesc());
        assertEquals("a1b2c3", json.getString("fileHash"));
        assertTrue(json.getString("url").startsWith("http://" + host.server.address() + "/MAuthServer/"));

        assertEquals("IE1010", SdkHost.await(l -> pdf.signPDF("alice", "999999", 1, "rnd-2", "a1b2c3", 1, region, "同意", l)).getResultID());
    }

    @Test
    public void pcIsBoundAndListed() {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        OSLoginManager os = new OSLoginManager(host.context);

        // The bound PC's name appears in the listing. Binding with an empty name gets IE1013.
        assertEquals("000000", SdkHost.await(l -> os.bind("alice", "OFFICE-PC", "pc-0042", "bind-7", l)).getResultID());
        Result list = SdkHost.await(l -> os.getPCList("alice", l));
        assertEquals("000000", list.getResultID());
        assertTrue(list.getResultDesc().contains("OFFICE-PC"));
        assertEquals("IE1013", SdkHost.await(l -> os.bind("alice", "", "pc-0042", "bind-7", l)).getResultID());
    }

    @Test
    public void logRecordsAreUploaded() {
        host.init(SdkHost.APP_SECRET);
        // Both records reach the server asynchronously. Each loop pumps the main looper for up to
        // 10 seconds until the expected record arrives.
        IMSSdk.mLogger.log(java.util.logging.Level.SEVERE, "签名失败:test");
        IMSSdk.transferLogRecord("{\"event\":\"test\"}");
        long end = System.currentTimeMillis() + 10000;
        while (!host.server.logs().contains("{\"event\":\"test\"}") && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(host.server.logs().contains("{\"event\":\"test\"}"));
        end = System.currentTimeMillis() + 10000;
        // The second wait is for at least two records, since the SEVERE log line is uploaded apart
        // from the direct record.
        while (host.server.logs().size() < 2 && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(host.server.logs().toString().contains("签名失败:test"));
    }

    @Test
    public void httpGetAsksByGetWithItsFieldsInTheQuery() {
        host.init(SdkHost.APP_SECRET);
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("apppack", "com.wellebex.hyjj");
        // The anonymous callback maps resultcode and appurl into a Result, so await can hand the
        // reply back like any manager call.
        Result reply = SdkHost.await(l -> IMSSdk.networkInterface.httpGet("/MAuthServer/mobile/getSysAppVersion", fields,
                new NetworkInterface.NetworkCallback<JSONObject>() {
                    @Override
                    public void onSucceed(JSONObject json) {
                        l.handleResult(new Result(json.optString("resultcode"), json.optString("appurl")));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        l.handleResult(new Result("IE1009", errMsg));
                    }
                }));
        assertEquals("000000", reply.getResultID());
        assertEquals("/MAuthServer/app/com.wellebex.hyjj.apk", reply.getResultDesc());
        List<String> requests = host.server.requests();
        // The server's last record holds only the method and path under /MAuthServer, not the
        // query fields.
        assertEquals("GET /mobile/getSysAppVersion", requests.get(requests.size() - 1));
    }

    @Test
    public void aSeedReplyWithPcSeedsKeepsTheTokensOwnSeed() throws Exception {
        host.init(SdkHost.APP_SECRET);
        host.enrol("alice", PIN);
        // seedBegin hands out an SM2 public key as Base64. The test then builds a reply that
        // encrypts a token seed and a pcseeds entry to that key.
        IMSTokenAction action = new IMSTokenAction(host.context);
        Map<String, String> begin = action.seedBegin("alice", PIN);
        byte[] pub = android.util.Base64.decode(begin.get("sm2pubkey"), android.util.Base64.NO_WRAP);
        byte[] seed = "token-seed-0123456789abcdefghijk".getBytes("UTF-8");
        byte[] pcSeed = "pc-seed-0123456789abcdefghijklmn".getBytes("UTF-8");
        JSONObject reply = new JSONObject().put("resultcode", "000000").put("seed", new SM2().encode(pub, seed, false))
                .put("pcseeds", new JSONArray().put(new JSONObject().put("seed", new SM2().encode(pub, pcSeed, false)).put("seedId", "pc-0042")));
        assertEquals("000000", action.seedFinal("alice", PIN, reply).getResultID());

        long now = System.currentTimeMillis() / 1000;
        // The OTP must match the token seed and not the PC seed, so seedFinal has to keep the
        // top-level seed when pcseeds are present.
        Result otp = SdkHost.await(l -> new TokenManager(host.context).getOTP("alice", PIN, "GUOMI", now, "8899", 6, 60, l));
        assertEquals(Util.genTimeOTP(seed, now / 60, "8899".getBytes(), 6), otp.getResultDesc());
    }
}
