// Part of the app's server stand-in: the endpoints of the account screens (passwords, phone, bank
// cards, real-name and investor authentication, face check, to-do and return visits, account
// centre, invitation, feedback), answered from the customers and tables the store keeps. SMS codes
// are issued into the table "sms" (one per number, used once) and checked against it.
package com.wellebex.hyjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.wellebex.hyjj.network.ApiInit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Each handler is a lambda bound to an ApiInit address. Handlers that need a customer resolve the
 * session from the request token and answer Reply.relogin() when there is none. State is kept only
 * in the Store's tables and in each User's fields, props and lists, so a handler's changes are
 * what later handlers read.
 */
public class AccountRoutes {

    /**
     * Shared by issueCode for SMS codes and by TXFACECHECK for its nonce.
     */
    private static final Random random = new Random();

    /** The investor certifications by trade code: 1004 professional, 1009 private, 1010 plan. */
    private static final String[][] CERT_TYPES = {{"1004", "1"}, {"1009", "2"}, {"1010", "3"}};

    static void register(HyjjServer server, Store store) {
        // seed appends rows without checking for earlier ones, so calling register twice doubles
        // the seeded tables. It also adds cards and lists only to a customer the store already
        // holds, so users must be loaded before register runs.
        seed(store);

        // ---- SMS codes ----
        server.on(ApiInit.CUSTPWDYZM, req -> {
            User u = store.session(req.token());
            // Unlike SENDMESSAGE, this address sends only to the account's own number: a different
            // mobile sent fails with 1101 and issues no code.
            if (u == null) return Reply.relogin();
            if (!u.mobile.equals(req.param("mobile"))) return Reply.fail("1101", "手机号与账户不一致");
            issueCode(store, u.mobile);
            return Reply.ok();
        });
        server.on(ApiInit.SETPWDSENDMESSAGE, req -> {
            String mobile = req.param("mobileTelNo");
            // Only registered numbers get a code here, so the forgotten-password flow cannot start
            // for an unknown number.
            if (store.findUser(mobile) == null) return Reply.fail("1001", "该手机号未注册");
            issueCode(store, mobile);
            return Reply.ok();
        });
        server.on(ApiInit.SENDMESSAGE, req -> {
            // Issues a code for whatever number is sent, with no session and no registration
            // check, so a number that is not yet a customer's can get one.
            issueCode(store, req.param("mobileTelNo"));
            return Reply.ok();
        });
        server.on(ApiInit.OUTSENDMESSAGE, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            issueCode(store, u.mobile);
            return Reply.ok();
        });
        server.on(ApiInit.OUTSENDMESSAGECHECK, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The code is used up on success, so it cannot also serve a later step; a failed check
            // leaves it in place for another try.
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            return Reply.ok();
        });
        server.on(ApiInit.SENDSMSTTDCHECK, req -> {
            // The code goes to the number sent. TTDCHECKSMSCODE later checks it against the
            // session customer's mobile, so it only passes there when the two numbers are the
            // same.
            issueCode(store, req.param("mobileTelNo"));
            return Reply.ok();
        });

        // ---- passwords and phone ----
        server.on(ApiInit.MODIFYLOGINPWD, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The code is used up before the old password is compared. A wrong old password
            // therefore still costs the code, and the customer must ask for a new one before
            // trying again.
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            if (!u.loginPassword.equals(req.param("oldPassword"))) return Reply.fail("1103", "原密码错误");
            u.loginPassword = req.param("newPassword");
            return Reply.ok();
        });
        server.on(ApiInit.MODIFYTRADEPWD, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            if (!u.tradePassword.equals(req.param("oldPassword"))) return Reply.fail("1103", "原交易密码错误");
            u.tradePassword = req.param("newPassword");
            return Reply.ok();
        });
        // the first step of a reset: the code is checked here and used by the second step
        server.on(ApiInit.FORGETPWDPRE, req -> {
            String mobile = req.param("mobileTelNo");
            if (store.findUser(mobile) == null) return Reply.fail("1001", "该手机号未注册");
            // codeMatches only reads the sms row, so the same code is still there for FORGETPWD to
            // use up in the second step.
            if (!codeMatches(store, mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            return Reply.ok();
        });
        server.on(ApiInit.SETPWDPRE, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            if (!u.mobile.equals(req.param("mobileTelNo"))) return Reply.fail("1101", "手机号与账户不一致");
            // This does not use the code up, so it stays valid for the SETLOGINPWD or SETTRADEPWD
            // call that follows.
            if (!codeMatches(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            return Reply.ok();
        });
        server.on(ApiInit.FORGETPWD, req -> {
            User u = store.findUser(req.param("mobileTelNo"));
            if (u == null) return Reply.fail("1001", "该手机号未注册");
            // Any registered number can reset its password here with no session; the code, issued
            // earlier by SETPWDSENDMESSAGE, is the only proof asked for.
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            u.loginPassword = req.param("loginPassword");
            return Reply.ok();
        });
        server.on(ApiInit.SETLOGINPWD, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            u.loginPassword = req.param("loginPassword");
            return Reply.ok();
        });
        server.on(ApiInit.SETTRADEPWD, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            if (!useCode(store, u.mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            // The new trade password comes from the parameter named loginPassword, as in
            // SETLOGINPWD.
            u.tradePassword = req.param("loginPassword");
            return Reply.ok();
        });
        // a first trade password, right after the real-name authentication
        server.on(ApiInit.SETTRADEPWDNEW, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Accepted only while the trade password is still the empty string; once one is set, a
            // change must go through MODIFYTRADEPWD with a code.
            if (!u.tradePassword.isEmpty()) return Reply.fail("1104", "交易密码已设置");
            u.tradePassword = req.param("newPassword");
            return Reply.ok();
        });
        server.on(ApiInit.CHECKLOGINPASSWORD, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Success carries an empty object rather than no data.
            return u.loginPassword.equals(req.param("password")) ? Reply.ok(Reply.obj()) : Reply.fail("1002", "登录密码错误");
        });
        server.on(ApiInit.MODIFYBTELNO, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            String mobile = req.param("mobileTelNo");
            // The new number must not already belong to a customer. The code is then checked
            // against the new number, so it has to have been issued for that number rather than
            // the account's current one.
            if (store.findUser(mobile) != null) return Reply.fail("1105", "该手机号已被使用");
            if (!useCode(store, mobile, req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
            // Only the mobile field changes. Any sms row left for the old number stays in the
            // table.
            u.mobile = mobile;
            return Reply.ok();
        });

        // ---- bank cards ----
        server.on(ApiInit.QUERYCUSTBANKCARD, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(cards(u));
        });
        server.on(ApiInit.QUERYCASHBALANCEANDCARD, req -> {
            User u = store.session(req.token());
            // The cash balance is always "0.00"; the cards are the customer's live card list.
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("cashBalance", "0.00", "custBankCardInfoVos", cards(u)));
        });
        server.on(ApiInit.QUERYAVAILPAYCHANNELINFO, req -> Reply.ok(store.table("banks")));
        server.on(ApiInit.QUERYBANKCARDBIN, req -> {
            if (store.session(req.token()) == null) return Reply.relogin();
            // availBankInfo is null when no bank's bin matches the card number.
            return Reply.ok(Reply.obj("availBankInfo", bankOfCard(store, req.param("cardNo"))));
        });
        // Both addresses run the same two-phase flow. NEWOPENBANKCARD refuses a card that is
        // already bound, while RESIGNBANKCARD signs an already-bound card again.
        server.on(ApiInit.NEWOPENBANKCARD, req -> bindCard(store, req, false));
        server.on(ApiInit.RESIGNBANKCARD, req -> bindCard(store, req, true));
        server.on(ApiInit.CLOSEBANKCARDNEW, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The trade password is checked before the card is looked up, so a wrong password
            // fails with 1106 even when the card id is unknown.
            if (!u.tradePassword.equals(req.param("password"))) return Reply.fail("1106", "交易密码错误");
            Map<String, Object> card = card(u, "custBankId", req.param("custBankId"));
            if (card == null) return Reply.fail("1107", "银行卡不存在");
            cards(u).remove(card);
            return Reply.ok(Reply.obj());
        });
        server.on(ApiInit.CHANGEBANKCARDINFO, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Cards are found here by their number (accountId), not by custBankId as in
            // CLOSEBANKCARDNEW.
            Map<String, Object> card = card(u, "accountId", req.param("accountId"));
            if (card == null) return Reply.fail("1107", "银行卡不存在");
            card.put("branchName", req.param("branchName"));
            card.put("provinceCode", req.param("provinceCode"));
            card.put("cityCode", req.param("cityCode"));
            // addressStr is rebuilt from the new codes each time, so it stays in step with
            // provinceCode and cityCode.
            card.put("addressStr", regionName(store, req.param("provinceCode"), req.param("cityCode")));
            // openBank is only replaced when the request carries one; otherwise the bound card
            // keeps its bank code.
            if (req.param("openBank") != null) card.put("openBank", req.param("openBank"));
            return Reply.ok("1");
        });
        server.on(ApiInit.FINDCUSTBDYAPIPAYACCOUNT, req -> {
            // Rows must match the bank's name exactly and contain the key in their branch name.
            // With the seeded rows, bank 招商银行 and key 深圳 find three branches.
            if (store.session(req.token()) == null) return Reply.relogin();
            String key = req.param("key");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> b : store.table("branches")) {
                if (b.get("bank").equals(req.param("bank")) && ((String) b.get("lname")).contains(key)) found.add(b);
            }
            // Pages start at 1. A missing page means 1, and anything below 1 is raised to 1.
            int page = Math.max(1, Integer.parseInt(req.param("page") == null ? "1" : req.param("page")));
            int size = 10;
            // Rounds up. For example, 3 found gives (3+9)/10 = 1 page, and 0 found also reports 1
            // page because of the max.
            int pages = Math.max(1, (found.size() + size - 1) / size);
            // Both ends are clamped to the list size, so a page past the end gives an empty
            // record. For example, page 2 of 3 rows is subList(3, 3).
            List<Map<String, Object>> record = found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size()));
            // The page is copied because subList is a view over the found list.
            return Reply.ok(Reply.obj("totalcount", String.valueOf(found.size()), "totalpage", pages, "record", new ArrayList<>(record)));
        });

        // ---- regions ----
        server.on(ApiInit.QUERYADDRLIST, req -> Reply.ok(regions(store, req.param("provinceCode"), req.param("cityCode"))));
        // Both lists are returned as stored, with no session check.
        server.on(ApiInit.HOTCITYLIST, req -> Reply.ok(store.table("hotCities")));
        server.on(ApiInit.QUERYCOUNTRIESINWORLD, req -> Reply.ok(store.table("countries")));

        // ---- real-name authentication ----
        server.on(ApiInit.OCRIDCARD, req -> {
            if (store.session(req.token()) == null) return Reply.relogin();
            // An image is recognised only if the SHA-1 of its decoded bytes is a row of
            // idCardImages. That row, including its side, is the OCR answer.
            Map<String, Object> card = known(store, "idCardImages", req.param("image"));
            // The stored side must equal the side asked for. A row without a side becomes the
            // string "null" and never matches a real side value.
            if (card == null || !String.valueOf(card.get("side")).equals(req.param("idCardSide"))) {
                return Reply.fail("1201", "身份证识别失败，请重新拍摄");
            }
            return Reply.ok(card);
        });
        server.on(ApiInit.OCRBANKCARD, req -> {
            if (store.session(req.token()) == null) return Reply.relogin();
            Map<String, Object> card = known(store, "bankCardImages", req.param("image"));
            return card == null ? Reply.fail("1202", "银行卡识别失败，请重新拍摄") : Reply.ok(card);
        });
        server.on(ApiInit.UPLOADCERT, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            String file = req.param("file");
            // An empty upload is not a failure reply: it succeeds with error "1" and a tip, and
            // the client shows the tip.
            if (file == null || file.isEmpty()) {
                return Reply.ok(Reply.obj("error", "1", "tip", "图片无法识别，请重新上传"));
            }
            // Only the file name is recorded. The file's content is not kept, and the returned
            // address points at a generated picture.
            return Reply.ok(Reply.obj("error", "0", "serverUrl", upload(store, "cert", req.param("fileName")), "tip", ""));
        });
        server.on(ApiInit.QUERYPROVINCEANDCITY, req -> {
            if (store.session(req.token()) == null) return Reply.relogin();
            return Reply.ok(parseAddress(store, req.param("cityStr")));
        });
        server.on(ApiInit.SAVECERT, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Both sides must be sent before anything is stored.
            if (isEmpty(req.param("prosAddr")) || isEmpty(req.param("consAddr"))) return Reply.fail("1203", "请上传身份证正反面");
            u.props.put("prosAddr", req.param("prosAddr"));
            u.props.put("consAddr", req.param("consAddr"));
            // Removing certMemo is what makes CERTVIEW answer a null memo after a new submission.
            u.props.remove("certMemo");
            return Reply.ok();
        });
        server.on(ApiInit.CERTVIEW, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("memo", u.props.get("certMemo")));
        });
        server.on(ApiInit.AUTHENTICATION, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The submit token is used up first. Every later rejection, such as a bad number or an
            // already used number, still costs the token, and the client needs a fresh one to
            // retry.
            if (!useSubmitToken(u, req.param("submitToken"))) return Reply.fail("1204", "请勿重复提交");
            if (!isEmpty(u.certificateNo)) return Reply.fail("1205", "您已完成实名认证");
            String certNo = req.param("certificateNo");
            // The number must be 17 digits followed by a digit or X (either case), 18 characters
            // in all. Checksum and date are not checked.
            if (certNo == null || !certNo.matches("\\d{17}[\\dXx]")) return Reply.fail("1206", "身份证号码格式错误");
            // findUser is asked for the certificate number, so an identity number already held by
            // a customer blocks a second account.
            if (store.findUser(certNo) != null) return Reply.fail("1207", "该身份证已开户");
            u.certificateNo = certNo;
            u.name = req.param("investorName");
            // 女 maps to "1"; anything else, including a missing sex, maps to "0".
            u.sex = "女".equals(req.param("sex")) ? "1" : "0";
            // The login password is replaced by the one sent with the authentication.
            u.loginPassword = req.param("loginPassword");
            u.props.put("certValidDate", req.param("certValidDate"));
            u.props.put("districtCode", req.param("districtCode"));
            u.props.put("addressDetail", req.param("addressDetail"));
            u.props.put("prosAddr", req.param("prosAddr"));
            u.props.put("consAddr", req.param("consAddr"));
            return Reply.ok();
        });
        // the qualified-investor commitment
        server.on(ApiInit.INVESTORAUTH, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Only sets the flag; nothing is sent back.
            u.props.put("qfiiflag", "1");
            return Reply.ok();
        });

        // ---- account centre ----
        server.on(ApiInit.ACCOUNTCENTERLIST, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Real-name status counts as done as soon as certificateNo is non-empty.
            boolean certified = !isEmpty(u.certificateNo);
            // certificateNoStatus is the reverse of certificateNoFlag. custBankIdFlag is the
            // number of bound cards, not a 0/1 flag. The hidden mobile keeps the first three and
            // last four digits, so 13812345678 becomes 138****5678; a string with no run of 11
            // digits comes back unchanged.
            return Reply.ok(Reply.obj("certificateNoFlag", certified ? "1" : "0",
                    "certificateNoStatus", certified ? "0" : "1",
                    "custBankIdFlag", String.valueOf(cards(u).size()),
                    "custInfoAppendPFlag", u.props.getOrDefault("custInfoAppendPFlag", "0"),
                    "custRiskLevelFlag", isEmpty(u.riskLevel) ? "0" : "1",
                    "loginPasswordFlag", isEmpty(u.loginPassword) ? "0" : "1",
                    "tradePasswordFlag", isEmpty(u.tradePassword) ? "0" : "1",
                    "mobileTelNo", u.mobile, "mobileTelNoHide", u.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
        });
        server.on(ApiInit.QUERYCUST, req -> {
            User u = store.session(req.token());
            // inveType defaults to "0" when the customer has none stored.
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("inveType", u.props.getOrDefault("inveType", "0")));
        });
        server.on(ApiInit.QUERYFETCHOWNERMGR, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Object manager = u.props.get("manager");
            return manager == null ? Reply.fail("1001", "暂无客户经理") : Reply.ok(manager);
        });
        server.on(ApiInit.BRANCHCOMPANYLIST, req -> Reply.ok(store.table("branchOffices")));
        server.on(ApiInit.FUNDACCOUNT, req -> {
            User u = store.session(req.token());
            // A customer without fundAccounts gets a new empty list, which is not stored in props.
            return u == null ? Reply.relogin() : Reply.ok(u.props.getOrDefault("fundAccounts", new ArrayList<>()));
        });
        server.on(ApiInit.QUERYCUSTTOTALASSETFLAG, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The flags are booleans showing whether each asset key is present in props, whatever
            // its value.
            return Reply.ok(Reply.obj("cashAssetFlag", u.props.containsKey("cashAsset"),
                    "roboAdvisorFundAssetFlag", u.props.containsKey("roboAsset"),
                    "specialFundAssetFlag", u.props.containsKey("specialAsset")));
        });
        server.on(ApiInit.WHETHERHOLDPRIBALANCE, req -> {
            User u = store.session(req.token());
            // Answers the string "1" or "0", not a boolean as QUERYCUSTTOTALASSETFLAG does.
            return u == null ? Reply.relogin() : Reply.ok(u.props.containsKey("specialAsset") ? "1" : "0");
        });
        server.on(ApiInit.FINDRECORDNUMERWEBURL, req -> Reply.ok(HyjjServer.address() + "/img/record.png?c=F3F3F3&w=600&h=400"));
        server.on(ApiInit.FEEDBACK, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            if (isEmpty(req.param("comment"))) return Reply.fail("1301", "请输入反馈内容");
            // filePaths is read from the JSON body. Only the number of pictures is kept in the
            // feedback row, not the paths.
            JsonArray files = req.json.has("filePaths") ? req.json.getAsJsonArray("filePaths") : new JsonArray();
            store.table("feedback").add(Reply.obj("custId", u.custId, "comment", req.param("comment"),
                    "contact", req.param("contact"), "pictures", files.size()));
            return Reply.ok();
        });

        // ---- invitation ----
        server.on(ApiInit.CHECKCUSTHAVECHANNELCODE, req -> {
            User u = store.session(req.token());
            // Answers whether a channel code is stored, as a boolean.
            return u == null ? Reply.relogin() : Reply.ok(u.props.containsKey("channelCode"));
        });
        server.on(ApiInit.GETCUSTCHANNELCODEINFO, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Object code = u.props.get("channelCode");
            // The QR picture's address is built from the channel code itself, so each code gets
            // its own picture name.
            return code == null ? Reply.fail("1401", "暂无邀请码") : Reply.ok(Reply.obj("channelCode", code,
                    "channelUrl", HyjjServer.address() + "/img/qr-" + code + ".png?c=393939&w=240&h=240"));
        });
        server.on(ApiInit.GETMYINVITECUSTINFO, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> invited = (List<Map<String, Object>>) u.props.getOrDefault("invited", new ArrayList<>());
            int certified = 0;
            // Only entries whose statusName is exactly 已认证 count as certified. With the seeded two
            // entries that gives inviteNum "2" and certificationNum "1".
            for (Map<String, Object> i : invited) if ("已认证".equals(i.get("statusName"))) certified++;
            int page = Integer.parseInt(req.param("page") == null ? "1" : req.param("page"));
            int rows = Integer.parseInt(req.param("rows") == null ? "20" : req.param("rows"));
            // Pages start at 1 with 20 rows by default. As with branches, both ends are clamped,
            // so a page past the end is empty. filterNum always equals inviteNum because no filter
            // is applied.
            List<Map<String, Object>> list = invited.subList(Math.min((page - 1) * rows, invited.size()), Math.min(page * rows, invited.size()));
            return Reply.ok(Reply.obj("inviteNum", String.valueOf(invited.size()), "certificationNum", String.valueOf(certified),
                    "filterNum", String.valueOf(invited.size()), "custMyInviteList", new ArrayList<>(list)));
        });

        // ---- investor certification ----
        server.on(ApiInit.QUERYAUTHSTATUS, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] t : CERT_TYPES) {
                // cert creates a missing entry with status "1", so this query stores an entry for
                // each of the three trade codes as a side effect.
                Map<String, Object> c = cert(u, t[0]);
                // Each row is labelled with the second column of CERT_TYPES ("1", "2", "3"), while
                // the certification itself is kept under the trade code in the first column.
                list.add(Reply.obj("investorTypeCode", t[1], "investorStatusCode", c.get("status"),
                        "rejectReason", c.get("rejectReason"), "expirationDate", c.get("expirationDate"), "expirationTip", c.get("expirationTip")));
            }
            return Reply.ok(list);
        });
        server.on(ApiInit.INVESTORUPLOADFILE, req -> {
            // The file comes from the multipart body, not from a JSON parameter.
            byte[] file = multipartFile(req, "file");
            if (file == null || file.length == 0) return Reply.fail("1501", "请选择文件");
            // Every proof gets the same name, so upload numbers it only by its position in the
            // uploads table.
            String url = upload(store, "proof", "proof.jpg");
            // proofFiles is one table for the whole store, not per customer; it records the
            // address and the size in bytes.
            store.table("proofFiles").add(Reply.obj("fileSvrPath", url, "size", file.length));
            return Reply.ok(Reply.obj("url", url, "fileSvrPath", url));
        });
        server.on(ApiInit.INVESTORDELFILE, req -> {
            if (store.session(req.token()) == null) return Reply.relogin();
            // Removes every proof row with that address, in the store-wide table.
            store.table("proofFiles").removeIf(f -> f.get("fileSvrPath").equals(req.param("fileSvrPath")));
            return Reply.ok(Reply.obj());
        });
        server.on(ApiInit.CUSTINVESTORAUTH, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The certification is keyed by the tradeCode sent. A missing code keys it under "",
            // apart from the three codes QUERYAUTHSTATUS reports.
            Map<String, Object> c = cert(u, req.param("tradeCode"));
            List<String> assets = urls(req.json.get("assetsProofFiles"));
            // At least one asset proof with a url is required. Work or investment proofs may be
            // empty.
            if (assets.isEmpty()) return Reply.fail("1502", "请上传资产证明材料");
            // Status "2" is the submitted state, the only one CANCELAUTH accepts.
            c.put("status", "2");
            c.put("assetsProofFileUrls", assets);
            c.put("workOrInvProofFileUrls", urls(req.json.get("workOrInvExpProofFiles")));
            c.put("confirmingTip", "您的认定资料已提交，正在确认中");
            // the day the customer confirmed and handed in the material (the notice's 资料确认日)
            c.put("materialConfirmDate", java.time.LocalDate.now().toString());
            // A resubmission after a refusal drops the old reason.
            c.remove("rejectReason");
            return Reply.ok("1");
        });
        server.on(ApiInit.QUERYAUTHRESULT, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Returns the live certification map; an unknown code creates an entry with status
            // "1".
            return Reply.ok(cert(u, req.param("tradeCode")));
        });
        server.on(ApiInit.CANCELAUTH, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Map<String, Object> c = cert(u, req.param("tradeCode"));
            // Only a submitted certification ("2") can be withdrawn.
            if (!"2".equals(c.get("status"))) return Reply.fail("1503", "当前状态不可撤销");
            // clear drops the uploaded proof addresses, dates and tips along with the status, so
            // the certification starts again from "1" with nothing attached.
            c.clear();
            c.put("status", "1");
            return Reply.ok("1");
        });
        // the professional investor's confirmation of the notice, after the review passed ("6")
        server.on(ApiInit.AUTHCONFIRM, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Map<String, Object> c = cert(u, req.param("tradeCode"));
            // Only a certification at "6" can be confirmed.
            if (!"6".equals(c.get("status"))) return Reply.fail("1504", "当前状态不可确认");
            // Confirming moves it to "3" and gives it a fixed expiration date. certToDo then no
            // longer counts it as waiting.
            c.put("status", "3");
            c.put("expirationDate", "2099-12-31");
            return Reply.ok("1");
        });

        // ---- face check and its SMS fallback ----
        server.on(ApiInit.TXFACECHECK, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // Face checks are only offered after real-name authentication has stored a certificate
            // number.
            if (isEmpty(u.certificateNo)) return Reply.fail("1601", "请先完成实名认证");
            // faceId is a random UUID without its dashes, so it is 32 hex characters. The order
            // number uses the current milliseconds.
            String faceId = UUID.randomUUID().toString().replace("-", "");
            String order = "FACE" + System.currentTimeMillis();
            String nonce = Long.toHexString(random.nextLong());
            // openApiSign is the lowercase hex SHA-1 of faceId, order, nonce and custId joined in
            // that order with no separator. Anything that checks the sign must join them in the
            // same order.
            return Reply.ok(Reply.obj("faceId", faceId, "agreementNo", order, "openApiAppId", "hyjj",
                    "openApiNonce", nonce, "openApiUserId", u.custId, "openApiAppVersion", "1.0.0",
                    "openApiSign", sha1(faceId + order + nonce + u.custId)));
        });
        server.on(ApiInit.QUERYCUSTOMERINFO, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            List<Map<String, Object>> cards = cards(u);
            return Reply.ok(Reply.obj("investorName", u.name, "certificateNo", u.certificateNo, "certificateName", "身份证",
                    "bankNo", cards.isEmpty() ? "" : cards.get(0).get("accountId"), "mobileNo", u.mobile));
        });
        server.on(ApiInit.TTDCHECKSMSCODE, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The trade password is checked first. Because of the short-circuit, a wrong password
            // leaves the SMS code unused, while a right password with a wrong code still fails.
            // Both cases give the same 6666 reply.
            if (!u.tradePassword.equals(req.param("tradePassword")) || !useCode(store, u.mobile, req.param("verifyCode"))) {
                return Reply.fail("6666", "验证码或交易密码错误");
            }
            return Reply.ok();
        });
        // the signing materials of a purchase or a redemption, for the sign SDK (table ttdSignMatr, by reqSeq)
        for (String url : new String[]{ApiInit.QUERYTTDSIGNMATR, ApiInit.QUERYREDMTTDSIGNMATR}) {
            server.on(url, req -> {
                if (store.session(req.token()) == null) return Reply.relogin();
                Map<String, Object> row = find(store.table("ttdSignMatr"), "reqSeq", req.param("reqSeq"));
                return row == null ? Reply.fail("1001", "无待签署资料") : Reply.ok(row);
            });
        }

        // ---- to-do trades and return visits ----
        server.on(ApiInit.TODOLIST, req -> {
            User u = store.session(req.token());
            // Both lists are returned live from the customer's lists.
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("tradeToDoLists", u.list("todos")));
        });
        server.on(ApiInit.QUERYCUSTCOOLINGVSIT, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("coolingVisitVoLists", u.list("visits")));
        });
        server.on(ApiInit.RISKMATCH, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // the same address serves the fixed-investment zone (QUERYCUSTTHEMEMATCH): a fund of the fund data
            Map<String, Object> fund = find(u.list("todos"), "fundCode", req.param("fundCode"));
            if (fund == null)
                fund = FundRoutes.fund(req.param("fundCode"));
            // An unknown fund is taken as risk level 3.
            String fundRisk = fund == null ? "3" : String.valueOf(fund.get("fundRiskLevel"));
            // Levels are compared as strings, which orders single-character levels 1 to 5
            // correctly. A customer with no risk level is treated as "0", so every fund is over.
            // For example, fund "4" against customer "3" gives overRiskFlag "1".
            boolean over = fundRisk.compareTo(isEmpty(u.riskLevel) ? "0" : u.riskLevel) > 0;
            return Reply.ok(Reply.obj("overRiskFlag", over ? "1" : "0", "highRiskFlag", "5".equals(fundRisk) ? "1" : "0",
                    "warningType", over ? "1" : "0", "warningContent", over
                            ? "该产品风险等级高于您的风险承受能力，请您审慎决策。" : "该产品风险等级与您的风险承受能力相匹配。"));
        });
        server.on(ApiInit.RISKWARNINGSIGN, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The warning id is "W" plus the current milliseconds, so two signings in the same
            // millisecond share an id.
            String id = "W" + System.currentTimeMillis();
            store.table("riskWarnings").add(Reply.obj("warningId", id, "custId", u.custId, "fundCode", req.param("fundCode"), "riskFlag", req.param("riskFlag")));
            return Reply.ok(Reply.obj("warningId", id));
        });
        server.on(ApiInit.DONECUSTTODOLIST, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // The to-do is found by its serial number and removed from the customer's list.
            // doStatus is only echoed back, not checked or stored.
            Map<String, Object> todo = find(u.list("todos"), "appSheetSerialNo", req.param("appSheetSerialNo"));
            if (todo == null) return Reply.fail("1701", "待办不存在");
            u.list("todos").remove(todo);
            return Reply.ok(Reply.obj("doStatus", req.param("doStatus")));
        });
        server.on(ApiInit.CUSTCOOLINGVISITDETAIL, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Map<String, Object> visit = find(u.list("visits"), "appSheetSerialNo", req.param("appSheetSerialNo"));
            if (visit == null) return Reply.fail("1702", "回访不存在");
            // The visit text is built from the customer's name and the visit's fund name; the
            // visit stays in the list until it is answered.
            return Reply.ok(Reply.obj("visitContent", "<p>尊敬的" + u.name + "：您购买的" + visit.get("fundName")
                    + "已进入冷静期回访，请确认本次购买为您本人的真实意愿，并已知悉产品风险。</p>"));
        });
        // The two addresses send the result under different parameter names (operationFlag and
        // operationflag). visitDone accepts the serial number in either spelling as well.
        server.on(ApiInit.CUSTCOOLINGVISITDO, req -> visitDone(store, req, req.param("operationFlag")));
        server.on(ApiInit.ADDMODIFYCUSTCOOLINGVISIT, req -> visitDone(store, req, req.param("operationflag")));

        // ---- assets and income ----
        server.on(ApiInit.QUERYASSETFLOWALL, req -> assetFlow(store, req, "all"));
        server.on(ApiInit.QUERYASSETFLOWPUBLIC, req -> assetFlow(store, req, "public"));
        server.on(ApiInit.QUERYASSETFLOWPRIVATE, req -> assetFlow(store, req, "private"));
        // the daily income of a month: incomeDate yyyyMMdd
        server.on(ApiInit.QUERYCUSEVERYDAYINCOME, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // A one-digit month is padded so the prefix matches yyyyMMdd dates. For example, year
            // 2024 and month 6 give 202406.
            String month = req.param("year") + pad(req.param("month"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> d : daily(u)) {
                if (((String) d.get("incomeDate")).startsWith(month)) days.add(d);
            }
            return Reply.ok(days);
        });
        // the monthly income of a year: incomeDate yyyyMM
        server.on(ApiInit.QUERYCUSEVERYMONTHINCOME, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // A TreeMap keeps the months in ascending yyyyMM order.
            Map<String, Double> months = new java.util.TreeMap<>();
            for (Map<String, Object> d : daily(u)) {
                String date = (String) d.get("incomeDate");
                // Without a year, every day is summed into its month.
                if (req.param("year") == null || date.startsWith(req.param("year"))) {
                    months.merge(date.substring(0, 6), ((Number) d.get("income")).doubleValue(), Double::sum);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            // Sums are doubles rounded to two places. For example, 0.1 + 0.2 = 0.30000000000000004
            // becomes round(30.000000000000004) / 100.0 = 0.3.
            months.forEach((m, v) -> out.add(Reply.obj("incomeDate", m, "income", Math.round(v * 100) / 100.0)));
            return Reply.ok(out);
        });
        server.on(ApiInit.QUERYCURRASSETBYCUS, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            Object share = u.props.get("assetShare");
            // A stored assetShare takes precedence over the one computed from the holdings.
            return Reply.ok(share != null ? share : assetShare(u));
        });
        // the customer's yield by date over an interval (1 a month, 2 three months, 3 a year, ...)
        server.on(ApiInit.GETMONTHLYBILL, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            List<Map<String, Object>> root = new ArrayList<>();
            for (Map<String, Object> y : u.list("yieldCurve")) {
                // intervalType is compared as text, so a stored value matches only if it prints
                // exactly as the interval_type sent.
                if (String.valueOf(y.get("intervalType")).equals(req.param("interval_type"))) root.add(y);
            }
            return Reply.ok(Reply.obj("root", root));
        });

        // ---- history income ----
        server.on(ApiInit.QUERYCUSINCOMEDETAIL, req -> {
            User u = store.session(req.token());
            if (u == null) return Reply.relogin();
            // the funds held (from the holdings) and the stored rest (cleared ones), of the tab sent (fundType
            // "1" public, "2" private) and the holding filter (tradeBalaType "1" held, "2" cleared; "0" all);
            // dated by the latest net value day among them
            List<Map<String, Object>> rows = held(u);
            rows.addAll(u.list("incomeDetails"));
            List<Map<String, Object>> details = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            String date = "";
            for (Map<String, Object> d : rows) {
                // The date is the latest navDate over all rows, including those the filters drop.
                // The dates are compared as strings, which orders them correctly for a fixed date
                // format.
                if (d.get("navDate") != null && d.get("navDate").toString().compareTo(date) > 0) date = d.get("navDate").toString();
                // Held rows always have fundType "1" and tradeBalaType "1", so a filter of "2"
                // leaves only stored rows. A stored row without fundType counts as public.
                if (!chosen(req.param("fundType"), d.getOrDefault("fundType", "1")) || !chosen(req.param("tradeBalaType"), d.get("tradeBalaType"))) continue;
                details.add(d);
                // The total is the sum of the kept rows' cumulateIncomeStr, parsed by
                // FundRoutes.num.
                sum = sum.add(FundRoutes.num(d.get("cumulateIncomeStr")));
            }
            return Reply.ok(Reply.obj("custIncomeSumStr", FundRoutes.plain(sum), "incomeDateStr", date,
                    "custIncomeDetailList", details));
        });
    }

    // ---- SMS codes ----

    /** Issues a new six-digit code for the number (the one before it no longer counts). */
    static String issueCode(Store store, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        List<Map<String, Object>> sms = store.table("sms");
        sms.removeIf(r -> r.get("mobile").equals(mobile));
        sms.add(Reply.obj("mobile", mobile, "code", code));
        return code;
    }

    /**
     * A read-only check: the code stays in the table. Because each number has at most one row, a
     * match means the latest code was sent.
     */
    private static boolean codeMatches(Store store, String mobile, String code) {
        for (Map<String, Object> r : store.table("sms")) {
            if (r.get("mobile").equals(mobile) && r.get("code").equals(code)) return true;
        }
        return false;
    }

    /** Checks a code and uses it up. */
    private static boolean useCode(Store store, String mobile, String code) {
        // All rows of the number are removed after a match, so each code works once. A failed
        // check leaves the code in place.
        if (!codeMatches(store, mobile, code)) return false;
        store.table("sms").removeIf(r -> r.get("mobile").equals(mobile));
        return true;
    }

    /** The one-use submit token of GENERATETOKEN: right once, then gone. */
    private static boolean useSubmitToken(User u, String submitToken) {
        // The token is removed before it is compared. A wrong or missing token therefore also
        // discards the right one, and every call needs a fresh token.
        Object expected = u.props.remove("submitToken");
        return expected != null && expected.equals(submitToken);
    }

    // ---- bank cards ----

    static List<Map<String, Object>> cards(User u) {
        // bindCard and CLOSEBANKCARDNEW change a customer's cards by adding to and removing from
        // this list.
        return u.list("cards");
    }

    private static Map<String, Object> card(User u, String key, String value) {
        return find(cards(u), key, value);
    }

    /**
     * A card belongs to the first bank, in table order, with a comma-separated bin that prefixes
     * the number. For example, 6225880012345678 starts with 622588 and gives the row with bankCode
     * 007.
     */
    static Map<String, Object> bankOfCard(Store store, String cardNo) {
        if (cardNo == null) return null;
        for (Map<String, Object> bank : store.table("banks")) {
            for (String bin : ((String) bank.get("bins")).split(",")) {
                if (cardNo.startsWith(bin)) return bank;
            }
        }
        return null;
    }

    /**
     * Without a code: checks the card and sends a code to its phone. With one: binds the card (or
     * signs again the card of custBankId).
     */
    private static Object bindCard(Store store, Req req, boolean resign) {
        User u = store.session(req.token());
        if (u == null) return Reply.relogin();
        String accountId = req.param("accountId");
        Map<String, Object> bank = bankOfCard(store, accountId);
        // The bank code sent must equal the one found from the card's bin. A number with no known
        // bin fails the same way.
        if (bank == null || !bank.get("bankCode").equals(req.param("bankCode"))) return Reply.fail("1108", "卡号与发卡行不符");
        Map<String, Object> existing = card(u, "accountId", accountId);
        // A new binding refuses a card already in the list. A resign passes, and with no existing
        // card it falls through to adding a new one.
        if (!resign && existing != null) return Reply.fail("1109", "该银行卡已绑定");
        if (isEmpty(req.param("verifyCode"))) {
            // The code goes to mobileTelNo, the bank's reserved phone sent with the request, not
            // necessarily the account's mobile.
            issueCode(store, req.param("mobileTelNo"));
            // A new card's id is "CB" plus System.nanoTime(). The card is not stored yet; the
            // client is expected to send this custBankId back in the second phase, which stores it
            // as given.
            String custBankId = existing != null ? (String) existing.get("custBankId") : "CB" + System.nanoTime();
            return Reply.ok(Reply.obj("signType", "1", "targetChannelCode", bank.get("bankCode"),
                    "oldReqSeriousNo", "R" + System.currentTimeMillis(), "custBankId", custBankId));
        }
        // The submit token is used up before the code check, so a wrong code also costs the token.
        if (!useSubmitToken(u, req.param("submitToken"))) return Reply.fail("1204", "请勿重复提交");
        if (!useCode(store, req.param("mobileTelNo"), req.param("verifyCode"))) return Reply.fail("1102", "验证码错误");
        if (existing != null) {
            existing.put("paySign", "1");
            existing.put("mobileBank", req.param("mobileTelNo"));
            return Reply.ok();
        }
        // The number is at least six characters here because a six-digit bin prefixed it, so
        // taking the last four is in range. openBank is set to the bank code, and branchName
        // starts empty until CHANGEBANKCARDINFO sets it.
        cards(u).add(Reply.obj("custBankId", req.param("custBankId"), "accountId", accountId, "accountIdFour", accountId.substring(accountId.length() - 4),
                "bankCode", bank.get("bankCode"), "openBank", bank.get("bankCode"), "bankAbbr", bank.get("bankAbbr"),
                "bankCodeStr", bank.get("bankCodeStr"), "mobileBank", req.param("mobileTelNo"),
                "provinceCode", req.param("provinceCode"), "cityCode", req.param("cityCode"),
                "addressStr", regionName(store, req.param("provinceCode"), req.param("cityCode")),
                "branchName", "", "paySign", "1", "maxLimitAmountStr", bank.get("singleLimitStr"), "maxDayLimitAmountStr", bank.get("dayLimitStr")));
        return Reply.ok();
    }

    // ---- regions ----

    /** Provinces, the cities of a province (the districts of a municipality), or a city's districts. */
    private static List<Map<String, Object>> regions(Store store, String provinceCode, String cityCode) {
        // seen deduplicates provinces or cities in the order they first appear in the districts
        // table.
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> d : store.table("districts")) {
            String p = (String) d.get("provinceCode");
            String c = (String) d.get("cityCode");
            // matches covers the whole name, so only the four municipality names qualify. Their
            // province code leads straight to districts, because their city level just repeats the
            // province.
            boolean municipality = p.length() == 2 && ((String) d.get("provinceName")).matches("(北京|天津|上海|重庆)市");
            if (isEmpty(provinceCode)) {
                if (!seen.contains(p)) {
                    seen.add(p);
                    out.add(Reply.obj("provinceCode", p, "provinceName", d.get("provinceName"), "initials", d.get("provinceInitials")));
                }
            } else if (isEmpty(cityCode)) {
                if (!p.equals(provinceCode)) continue;
                if (municipality) {
                    out.add(Reply.obj("provinceName", d.get("provinceName"), "districtCode", d.get("districtCode"),
                            "districtName", d.get("districtName"), "initials", d.get("districtInitials")));
                } else if (!seen.contains(c)) {
                    seen.add(c);
                    out.add(Reply.obj("provinceName", d.get("provinceName"), "cityCode", c, "cityName", d.get("cityName"), "initials", d.get("cityInitials")));
                }
            } else if (c.equals(cityCode)) {
                out.add(Reply.obj("districtCode", d.get("districtCode"), "districtName", d.get("districtName"), "initials", d.get("districtInitials")));
            }
        }
        return out;
    }

    /** "广东省-深圳市" for codes 44 and 4403. */
    private static String regionName(Store store, String provinceCode, String cityCode) {
        for (Map<String, Object> d : store.table("districts")) {
            // The city code is matched by prefix, so a district code also finds its city. For
            // example, 44 with 440305 gives "广东省-深圳市". The answer is "" when nothing matches.
            if (d.get("provinceCode").equals(provinceCode) && cityCode != null && cityCode.startsWith((String) d.get("cityCode"))) {
                return d.get("provinceName") + "-" + d.get("cityName");
            }
        }
        return "";
    }

    /** The region an address starts with, and the rest of it. */
    private static Map<String, Object> parseAddress(Store store, String address) {
        if (address != null) {
            for (Map<String, Object> d : store.table("districts")) {
                String province = (String) d.get("provinceName");
                String city = (String) d.get("cityName");
                String district = (String) d.get("districtName");
                // For a municipality the province name equals the city name, so it is written
                // once. The prefix is 上海市浦东新区 rather than 上海市上海市浦东新区.
                String prefix = province.equals(city) ? province + district : province + city + district;
                // The first district whose full name starts the address wins. For example,
                // 广东省深圳市南山区科技园 gives district 440305 and addressDetail 科技园.
                if (address.startsWith(prefix)) {
                    return Reply.obj("provinceCode", d.get("provinceCode"), "provinceName", province,
                            "cityCode", d.get("cityCode"), "cityName", city, "districtCode", d.get("districtCode"),
                            "districtName", district, "addressDetail", address.substring(prefix.length()));
                }
            }
        }
        // An unmatched or null address gives only an empty districtCode.
        return Reply.obj("districtCode", "");
    }

    // ---- pictures ----

    /** A row of a table of known pictures (by the SHA-1 of the picture's bytes), or null. */
    private static Map<String, Object> known(Store store, String table, String image) {
        if (image == null) return null;
        // A data-URL header is dropped by skipping past "base64,", whose seven characters account
        // for the + 7 below.
        int comma = image.indexOf("base64,");
        byte[] bytes;
        try {
            // The MIME decoder skips line breaks and other characters outside the alphabet. Input
            // it still cannot decode makes the picture unknown rather than failing the request.
            bytes = Base64.getMimeDecoder().decode(comma >= 0 ? image.substring(comma + 7) : image);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Stored rows are matched by the lowercase hex SHA-1 of the decoded bytes in their sha1
        // field.
        String sha = sha1Hex(bytes);
        for (Map<String, Object> row : store.table(table)) {
            if (sha.equals(row.get("sha1"))) return row;
        }
        return null;
    }

    /** Keeps an uploaded file and returns its address (a placeholder picture of this server). */
    private static String upload(Store store, String kind, String name) {
        List<Map<String, Object>> files = store.table("uploads");
        // Ids number uploads across all kinds in one sequence. For example, a first cert upload is
        // cert1 and a proof after it is proof2.
        String id = kind + (files.size() + 1);
        files.add(Reply.obj("id", id, "name", name));
        return HyjjServer.address() + "/img/" + id + ".png?c=8FA3BF&w=320&h=200";
    }

    /** The bytes of one part of a multipart/form-data body. */
    private static byte[] multipartFile(Req req, String name) {
        // The header is looked up under the lowercase name content-type; without a boundary the
        // body is not read.
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        // Quotes around the boundary are removed. Each part is separated by two dashes followed by
        // the boundary.
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back unchanged, so binary file bytes survive
        // the string splitting.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            // Only a part whose headers name the field exactly, with quotes, is taken; the first
            // such part is returned.
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headerEnd + 4);
            // The CRLF that comes before the next delimiter belongs to the delimiter, not to the
            // file.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static List<String> urls(JsonElement files) {
        List<String> urls = new ArrayList<>();
        // Elements that are not objects or lack a url are skipped; a missing or non-array value
        // gives an empty list.
        if (files != null && files.isJsonArray()) {
            for (JsonElement f : files.getAsJsonArray()) {
                if (f.isJsonObject() && f.getAsJsonObject().has("url")) urls.add(f.getAsJsonObject().get("url").getAsString());
            }
        }
        return urls;
    }

    // ---- investor certification ----

    /** The customer's certification of a trade code; status "1" (not certified) to begin with. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> cert(User u, String tradeCode) {
        // The certs map is created in props on first use and kept there. Its LinkedHashMap keeps
        // trade codes in the order they were first asked for.
        Map<String, Object> certs = (Map<String, Object>) u.props.computeIfAbsent("certs", k -> new java.util.LinkedHashMap<String, Object>());
        // A missing code is stored under "", and a new entry starts at status "1". Every call for
        // an unknown code therefore stores an entry.
        return (Map<String, Object>) certs.computeIfAbsent(tradeCode == null ? "" : tradeCode, k -> Reply.obj("status", "1"));
    }

    /** Whether a certification waits for the customer: refused ("4") or passed, to confirm ("6"). */
    static boolean certToDo(User u) {
        for (String[] t : CERT_TYPES) {
            // Going through cert creates entries for all three trade codes, as QUERYAUTHSTATUS
            // does.
            Object status = cert(u, t[0]).get("status");
            if ("4".equals(status) || "6".equals(status)) return true;
        }
        return false;
    }

    // ---- lists ----

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) {
            // A null value never matches, even against rows that lack the key, and the first
            // matching row is returned.
            if (value != null && value.equals(r.get(key))) return r;
        }
        return null;
    }

    /** A return visit answered ("1" confirmed, "2" cancelled): it leaves the to-do list. */
    private static Object visitDone(Store store, Req req, String status) {
        User u = store.session(req.token());
        if (u == null) return Reply.relogin();
        // The serial is accepted in either spelling, as the two addresses send it.
        String serial = req.param("appSheetSerialNo") != null ? req.param("appSheetSerialNo") : req.param("appsheetserialno");
        Map<String, Object> visit = find(u.list("visits"), "appSheetSerialNo", serial);
        // The visit must exist before the result is checked, so an unknown serial fails with 1702
        // whatever the result.
        if (visit == null) return Reply.fail("1702", "回访不存在");
        if (!"1".equals(status) && !"2".equals(status)) return Reply.fail("1703", "回访结果有误");
        // An answered visit leaves the list for good, and the store-wide visitResults table
        // records the answer.
        u.list("visits").remove(visit);
        store.table("visitResults").add(Reply.obj("appSheetSerialNo", serial, "custId", u.custId, "status", status));
        return Reply.ok();
    }

    /** Bought, redeemed and earned this month, this year and in all, of one kind of fund. */
    @SuppressWarnings("unchecked")
    private static Object assetFlow(Store store, Req req, String kind) {
        User u = store.session(req.token());
        if (u == null) return Reply.relogin();
        Map<String, Object> flows = (Map<String, Object>) u.props.getOrDefault("assetFlow", new java.util.HashMap<String, Object>());
        Object flow = flows.get(kind);
        if (flow == null) {
            // the customer's funds and trades are public ones: this month's and year's (the stand-in's day)
            // and all trades not cancelled, and the income of those days; in all, the holdings' income
            boolean any = !"private".equals(kind);
            // The periods are the first seven and first four characters of FundRoutes.TODAY, and
            // "" matches every trade.
            flow = Reply.obj("month", flow(u, any, FundRoutes.TODAY.substring(0, 7)), "year", flow(u, any, FundRoutes.TODAY.substring(0, 4)),
                    "total", flow(u, any, ""));
        }
        return Reply.ok(flow);
    }

    /**
     * When any is false, nothing is summed and all three amounts are 0.0, which is what the
     * private kind gets.
     */
    private static Map<String, Object> flow(User u, boolean any, String period) {
        BigDecimal buy = BigDecimal.ZERO, redeem = BigDecimal.ZERO, income = BigDecimal.ZERO;
        if (any) {
            for (Map<String, Object> t : u.list("trades")) {
                // Trades with status "2" are left out. A trade without tradeDateStr prints as
                // "null" and so counts only in the total, where the period is "".
                if ("2".equals(t.get("status")) || !String.valueOf(t.get("tradeDateStr")).startsWith(period)) continue;
                if ("buy".equals(t.get("kind"))) buy = buy.add(FundRoutes.num(t.get("amount")));
                // Redemptions are subtracted from zero, so redeemAmount is zero or negative. For
                // example, two sales of 100 give -200.
                if ("sell".equals(t.get("kind"))) redeem = redeem.subtract(FundRoutes.num(t.get("value")));
            }
            // The total uses the holdings' cumulative income. A month or year instead sums daily
            // income whose yyyyMMdd date starts with the period with its dashes removed.
            for (Map<String, Object> d : period.isEmpty() ? held(u) : daily(u)) {
                if (period.isEmpty()) income = income.add(FundRoutes.num(d.get("cumulateIncomeStr")));
                else if (d.get("incomeDate").toString().startsWith(period.replace("-", ""))) income = income.add(FundRoutes.num(d.get("income")));
            }
        }
        return Reply.obj("buyAmount", buy.doubleValue(), "redeemAmount", redeem.doubleValue(), "incomeAmount", income.doubleValue());
    }

    /**
     * What the customer holds, a row a fund: public funds at their net value (as FundRoutes.assets
     * counts them for the "我的" tab) and portfolios; income is value less cost, day the fund's
     * income on its net value's day.
     */
    private static List<Map<String, Object>> held(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> h : u.list("holdings")) {
            Map<String, Object> f = FundRoutes.fund((String) h.get("fundCode"));
            // Holdings whose fund code FundRoutes does not know are left out of every total.
            if (f == null) continue;
            // Market value is shares times the fund's nav. For example, 1000 shares at nav 1.05
            // give 1050.
            BigDecimal value = FundRoutes.num(h.get("shares")).multiply(FundRoutes.num(f.get("nav")));
            rows.add(heldRow(f.get("fundName"), f.get("fundSubType"), value, FundRoutes.num(h.get("cost")),
                    FundRoutes.dayIncome(value, f), f.get("navDate")));
        }
        for (Map<String, Object> c : u.list("composeHoldings")) {
            // Portfolios use their stored value and cost, have no day income and no net value
            // date, and are grouped under 组合.
            rows.add(heldRow(c.get("modelName"), "组合", FundRoutes.num(c.get("value")), FundRoutes.num(c.get("cost")), BigDecimal.ZERO, null));
        }
        return rows;
    }

    private static Map<String, Object> heldRow(Object name, Object type, BigDecimal value, BigDecimal cost, BigDecimal day, Object date) {
        // Every held row is marked public ("1") and held ("1"). Income is value less cost, so a
        // value of 1050 with a cost of 1000 gives 50, formatted by FundRoutes.money.
        return Reply.obj("fundName", name, "fundTypeName", type, "fundType", "1", "tradeBalaType", "1", "value", value, "cost", cost,
                "cumulateIncomeStr", FundRoutes.money(value.subtract(cost)), "day", day, "navDate", date);
    }

    /** The customer's income by day (incomeDate yyyyMMdd): as stored, else the holdings' income on their net value's day. */
    private static List<Map<String, Object>> daily(User u) {
        // A non-empty stored list is used as it is, and nothing is computed from the holdings.
        if (!u.list("dailyIncome").isEmpty()) return u.list("dailyIncome");
        Map<String, BigDecimal> days = new java.util.TreeMap<>();
        for (Map<String, Object> h : held(u)) {
            // Days are keyed by navDate without dashes, and funds valued on the same day are added
            // together. Portfolios have no navDate and add nothing.
            if (h.get("navDate") != null) days.merge(h.get("navDate").toString().replace("-", ""), (BigDecimal) h.get("day"), BigDecimal::add);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        // The TreeMap gives the days in ascending order, and each sum is rounded half-up to two
        // decimals.
        days.forEach((d, v) -> rows.add(Reply.obj("incomeDate", d, "income", v.setScale(2, RoundingMode.HALF_UP).doubleValue())));
        return rows;
    }

    /**
     * The asset report's summary from the holdings: income and yield, each side's products by type
     * and its part of the whole (public: the funds and portfolios held; private: the private
     * products held, privateHoldings' fundCode, shares and cost, at their unit net value), the best
     * fund by income and by yield.
     */
    private static Map<String, Object> assetShare(User u) {
        List<Map<String, Object>> privateHeld = new ArrayList<>();
        for (Map<String, Object> h : u.list("privateHoldings")) {
            Map<String, Object> p = FundRoutes.privateFund((String) h.get("fundCode"));
            // Private products unknown to FundRoutes are left out. Value is shares times unitNet,
            // with no day income.
            if (p != null) privateHeld.add(heldRow(p.get("prodName"), p.get("prodStrategy"), FundRoutes.num(h.get("shares")).multiply(FundRoutes.num(p.get("unitNet"))),
                    FundRoutes.num(h.get("cost")), BigDecimal.ZERO, p.get("netDate")));
        }
        List<Map<String, Object>> sides = new ArrayList<>();
        BigDecimal value = BigDecimal.ZERO, cost = BigDecimal.ZERO;
        Map<String, Object> most = null, best = null;
        // The first pass is public and the second private, which is why sides.get(0) and
        // sides.get(1) are read as such below.
        for (List<Map<String, Object>> side : java.util.Arrays.asList(held(u), privateHeld)) {
            Map<Object, BigDecimal[]> types = new java.util.LinkedHashMap<>();
            BigDecimal sideValue = BigDecimal.ZERO, sideCost = BigDecimal.ZERO;
            for (Map<String, Object> h : side) {
                // Types are grouped by fundTypeName in order of first appearance; slot 0 adds up
                // value and slot 1 adds up cost.
                BigDecimal[] t = types.computeIfAbsent(h.get("fundTypeName"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                t[0] = t[0].add((BigDecimal) h.get("value"));
                t[1] = t[1].add((BigDecimal) h.get("cost"));
                sideValue = sideValue.add((BigDecimal) h.get("value"));
                sideCost = sideCost.add((BigDecimal) h.get("cost"));
                // The fund with the largest income, across both sides, is chosen. On a tie the
                // earlier one stays, since the comparison is strict.
                if (most == null || FundRoutes.num(h.get("cumulateIncomeStr")).compareTo(FundRoutes.num(most.get("cumulateIncomeStr"))) > 0) most = h;
                // Yields are compared by parsing the two-decimal percentage strings back into
                // BigDecimal.
                if (best == null || new BigDecimal(yieldOf(h)).compareTo(new BigDecimal(yieldOf(best))) > 0) best = h;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Object, BigDecimal[]> t : types.entrySet()) {
                // typeAccounted is the type's share of its side's value, and the type's yield is
                // its income over its cost.
                list.add(Reply.obj("fundTypeName", t.getKey(), "typeAccounted", percent(t.getValue()[0], sideValue),
                        "yield", percent(t.getValue()[0].subtract(t.getValue()[1]), t.getValue()[1])));
            }
            sides.add(Reply.obj("list", list, "value", sideValue, "yield", percent(sideValue.subtract(sideCost), sideCost)));
            value = value.add(sideValue);
            cost = cost.add(sideCost);
        }
        // publicPercent is the public value as a share of the whole. privatePercent is 100 minus
        // it, so the two always add up to exactly 100. For example, 30000 of 40000 gives 75.00 and
        // 25.00, and with no value both are 0.00.
        String publicPercent = percent((BigDecimal) sides.get(0).get("value"), value);
        return Reply.obj("publicList", sides.get(0).get("list"), "privateList", sides.get(1).get("list"),
                "totalIncome", FundRoutes.plain(value.subtract(cost)), "totalYield", percent(value.subtract(cost), cost),
                "publicYield", sides.get(0).get("yield"), "privateYield", sides.get(1).get("yield"), "publicPercent", publicPercent,
                "privatePercent", value.signum() == 0 ? "0.00" : FundRoutes.plain(BigDecimal.valueOf(100).subtract(new BigDecimal(publicPercent))),
                "maxIncomeFundName", most == null ? "" : most.get("fundName"),
                "maxIncome", most == null ? "0" : FundRoutes.num(most.get("cumulateIncomeStr")).toPlainString(),
                "maxYieldFundName", best == null ? "" : best.get("fundName"), "maxYield", best == null ? "0" : yieldOf(best));
    }

    private static String yieldOf(Map<String, Object> h) {
        // With a cost of zero the yield is "0.00", because percent guards the division.
        return percent(((BigDecimal) h.get("value")).subtract((BigDecimal) h.get("cost")), (BigDecimal) h.get("cost"));
    }

    /** part as a percentage of whole, two decimals ("0.00" of nothing). */
    private static String percent(BigDecimal part, BigDecimal whole) {
        // The result is rounded half-up to two decimals. For example, 50 of 1000 gives 5000 / 1000
        // = "5.00", and 1 of 3 gives "33.33".
        return whole.signum() == 0 ? "0.00" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whether a row's value is the one a filter sent chose ("0" or none: all). */
    private static boolean chosen(String filter, Object value) {
        // A row without the field prints as "null", so it passes only when no filter is set.
        return isEmpty(filter) || "0".equals(filter) || filter.equals(String.valueOf(value));
    }

    private static String pad(String month) {
        // A one-digit month gains a leading zero, so 6 becomes 06 while 12 stays, and a missing
        // month becomes "".
        return month == null ? "" : month.length() == 1 ? "0" + month : month;
    }

    // ---- helpers ----

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha1(String s) {
        // Hashes the UTF-8 bytes into 40 lowercase hex characters.
        return sha1Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x turns each signed byte into two hex digits.
            for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    // ---- seed data ----

    private static void seed(Store store) {
        // The banks go in first because bankOfCard reads this table when the seeded card is added
        // below.
        List<Map<String, Object>> banks = store.table("banks");
        // bins is a comma-separated list of card-number prefixes that bankOfCard matches.
        banks.add(Reply.obj("bankCode", "002", "bankAbbr", "ICBC", "bankCodeStr", "工商银行", "bins", "622202,621226",
                "singleLimitStr", "50,000", "dayLimitStr", "100,000"));
        banks.add(Reply.obj("bankCode", "003", "bankAbbr", "CCB", "bankCodeStr", "建设银行", "bins", "621700,436742",
                "singleLimitStr", "50,000", "dayLimitStr", "200,000"));
        banks.add(Reply.obj("bankCode", "007", "bankAbbr", "CMB", "bankCodeStr", "招商银行", "bins", "622588,621483",
                "singleLimitStr", "100,000", "dayLimitStr", "500,000"));
        banks.add(Reply.obj("bankCode", "008", "bankAbbr", "SPDB", "bankCodeStr", "浦发银行", "bins", "622521",
                "singleLimitStr", "50,000", "dayLimitStr", "100,000"));

        List<Map<String, Object>> branches = store.table("branches");
        // Branch search matches on the bank field holding the name, not on a code. The bankCode in
        // these rows is their own and is not compared with the banks table.
        String[] cmb = {"招商银行深圳南山支行", "招商银行深圳科技园支行", "招商银行深圳福田支行", "招商银行上海浦东分行"};
        for (String name : cmb) branches.add(Reply.obj("bank", "招商银行", "lname", name, "bankCode", "308"));
        branches.add(Reply.obj("bank", "工商银行", "lname", "工商银行深圳南山支行", "bankCode", "102"));

        List<Map<String, Object>> districts = store.table("districts");
        // Each row has the province code, name and initial, then the city code, name and initial,
        // then the district code, name and initial. Municipalities repeat the province as the
        // city, which regions and parseAddress rely on.
        String[][] ds = {
                {"44", "广东省", "G", "4403", "深圳市", "S", "440305", "南山区", "N"},
                {"44", "广东省", "G", "4403", "深圳市", "S", "440304", "福田区", "F"},
                {"44", "广东省", "G", "4401", "广州市", "G", "440106", "天河区", "T"},
                {"31", "上海市", "S", "3101", "上海市", "S", "310115", "浦东新区", "P"},
                {"31", "上海市", "S", "3101", "上海市", "S", "310101", "黄浦区", "H"},
                {"11", "北京市", "B", "1101", "北京市", "B", "110105", "朝阳区", "C"},
        };
        for (String[] d : ds) {
            districts.add(Reply.obj("provinceCode", d[0], "provinceName", d[1], "provinceInitials", d[2],
                    "cityCode", d[3], "cityName", d[4], "cityInitials", d[5],
                    "districtCode", d[6], "districtName", d[7], "districtInitials", d[8]));
        }
        store.table("hotCities").add(Reply.obj("cityCode", "4403", "cityName", "深圳"));
        store.table("hotCities").add(Reply.obj("cityCode", "31", "cityName", "上海"));
        store.table("countries").add(Reply.obj("twoCharacter", "HK", "chineseName", "中国香港"));
        store.table("countries").add(Reply.obj("twoCharacter", "US", "chineseName", "美国"));

        List<Map<String, Object>> offices = store.table("branchOffices");
        offices.add(Reply.obj("companyname", "深圳分公司", "principal", "陈经理", "mobile", "0755-88888888", "address", "深圳市南山区科技园1号"));
        offices.add(Reply.obj("companyname", "上海分公司", "principal", "刘经理", "mobile", "021-66666666", "address", "上海市浦东新区世纪大道100号"));

        User zhang = store.findUser("13800000001");
        // Nothing below is seeded if no customer has this number at the time register runs.
        if (zhang != null) {
            // The card's prefix 622588 is in the CMB row added above, so bank is found and its
            // limits can be copied.
            Map<String, Object> bank = bankOfCard(store, "6225880012345678");
            cards(zhang).add(Reply.obj("custBankId", "CB1001", "accountId", "6225880012345678", "accountIdFour", "5678", "bankCode", "007",
                    "openBank", "007", "bankAbbr", "CMB", "bankCodeStr", "招商银行", "mobileBank", zhang.mobile,
                    "provinceCode", "44", "cityCode", "4403", "addressStr", "广东省-深圳市", "branchName", "招商银行深圳南山支行", "paySign", "1",
                    "maxLimitAmountStr", bank.get("singleLimitStr"), "maxDayLimitAmountStr", bank.get("dayLimitStr")));
            zhang.props.put("fundAccounts", new ArrayList<>(java.util.Arrays.asList(
                    Reply.obj("transactionAccountId", "HY0000100001", "accountId", "6225880012345678"),
                    Reply.obj("transactionAccountId", "HY0000100002", "accountId", "6217000098765432"))));
            zhang.props.put("manager", Reply.obj("empName", "周理财", "mobile", "13900000009"));
            zhang.props.put("channelCode", "HY8888");
            zhang.props.put("invited", new ArrayList<>(java.util.Arrays.asList(
                    Reply.obj("inviteCust", "1234", "inviteDate", "2024-05-01", "statusName", "已认证"),
                    Reply.obj("inviteCust", "5678", "inviteDate", "2024-05-20", "statusName", "未认证"))));
            zhang.props.put("cashAsset", "20,000.00");
            // These to-dos carry fundRiskLevel, which RISKMATCH reads before looking in the fund
            // data. Their serial numbers are what DONECUSTTODOLIST finds them by.
            zhang.list("todos").add(Reply.obj("appSheetSerialNo", "T20240601001", "fundName", "海银稳健增长混合", "fundCode", "000001",
                    "shareClass", "A", "fundRiskLevel", "3", "bankShortName", "招商银行", "bankAccountFour", "5678",
                    "tradePeriodNameStr", "每月", "applicationAmountStr", "1,000.00", "tradePeriod", "2024-07-01"));
            zhang.list("todos").add(Reply.obj("appSheetSerialNo", "T20240601002", "fundName", "海银科技创新股票", "fundCode", "000002",
                    "shareClass", "A", "fundRiskLevel", "4", "bankShortName", "招商银行", "bankAccountFour", "5678",
                    "tradePeriodNameStr", "每周", "applicationAmountStr", "500.00", "tradePeriod", "2024-06-30"));
            // Visits are found by appSheetSerialNo in the visit detail and visitDone routes, and
            // an answered one is removed from this list.
            zhang.list("visits").add(Reply.obj("appSheetSerialNo", "V20240601001", "fundType", "2", "fundName", "海银价值精选私募",
                    "fundCode", "SX0001", "visitKind", "1", "applicationAmountStr", "1,000,000.00", "fundRiskLevelStr", "R3中风险"));
            zhang.list("visits").add(Reply.obj("appSheetSerialNo", "V20240601002", "fundType", "1", "fundName", "海银安心债券",
                    "fundCode", "000003", "visitKind", "1", "applicationAmountStr", "10,000.00", "fundRiskLevelStr", "R2中低风险"));
        }
    }
}
