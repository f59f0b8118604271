// Part of the app's server stand-in: login by password, logout, the session check (code 5555 for
// an unknown token), and what MainActivity, the base activity and the four tabs ask for at start;
// with the seed customers and home-page data.
package com.wellebex.hyjj.server;

import com.wellebex.hyjj.network.ApiInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CoreRoutes {

    static void register(final HyjjServer server, final Store store) {
        seed(store);

        server.on(ApiInit.LOGINPASSWORD, req -> {
            User user = store.findUser(req.param("accountNo"));
            if (user == null) {
                return Reply.fail("1001", "该账号未注册");
            }
            if (!user.loginPassword.equals(req.param("loginPassword"))) {
                return Reply.fail("1002", "登录密码错误");
            }
            return Reply.ok(customer(user, store.login(user)));
        });
        server.on(ApiInit.LOGOUT, req -> {
            store.logout(req.token());
            return Reply.ok();
        });
        server.on(ApiInit.QUERYCUSTINFOLIGHT, req -> {
            User user = store.session(req.token());
            return user == null ? Reply.relogin() : Reply.ok(customer(user, req.token()));
        });
        server.on(ApiInit.POPCHECK, req -> {
            User user = store.session(req.token());
            if (user == null) {
                return Reply.relogin();
            }
            // "0" (risk: "2") reminds of what the customer lacks, "1" of nothing: return visits waiting,
            // an investor certification to see to (refused "4" or passed "6", as UserCenterActivity
            // tells), a risk test none or expired, an ID card missing or expired
            int visits = user.list("visits").size();
            boolean noRisk = user.riskLevel == null || user.riskLevel.isEmpty();
            boolean riskExpired = !noRisk && (user.testMaturity == null || user.testMaturity.compareTo(FundRoutes.TODAY) < 0);
            boolean noCert = user.certificateNo == null || user.certificateNo.isEmpty();
            String valid = String.valueOf(user.props.getOrDefault("certValidDate", ""));
            boolean certExpired = !noCert && valid.matches("\\d{8}") && valid.compareTo(FundRoutes.TODAY.replace("-", "")) < 0;
            return Reply.ok(Reply.obj("coolVisitStatus", visits > 0 ? "0" : "1", "coolVisitNotes", "您有" + visits + "条回访待确认，请尽快处理",
                    "investorStatus", AccountRoutes.certToDo(user) ? "0" : "1", "investorNotes", "您的投资者身份认定有待处理事项，请尽快处理",
                    "riskStatus", noRisk || riskExpired ? "2" : "1", "riskNotes", (noRisk ? "您尚未进行风险等级评测" : "您的风险等级评测已于" + user.testMaturity + "过期") + "，请尽快重新完成风险等级评测",
                    "certStatus", noCert || certExpired ? "0" : "1", "certNotes", (noCert ? "您尚未完成实名认证" : "您的身份证已过期") + "，请尽快完成信息更新"));
        });
        server.on(ApiInit.GENERATETOKEN, req -> {
            User user = store.session(req.token());
            if (user == null) {
                return Reply.relogin();
            }
            String submitToken = UUID.randomUUID().toString().replace("-", "");
            user.props.put("submitToken", submitToken);
            return Reply.ok(submitToken);
        });
        server.on(ApiInit.NATIONSECRETQUERYNSSTATUS, req -> {
            User user = store.session(req.token());
            return user == null ? Reply.relogin() : Reply.ok(Reply.obj("nsStatus", user.props.getOrDefault("nsStatus", "0")));
        });
        server.on(ApiInit.COUNT, req -> {
            User user = store.session(req.token());
            return Reply.ok(user == null ? "0" : String.valueOf(user.props.getOrDefault("unread", "0")));
        });

        server.on(ApiInit.HOMEBANNER, req -> Reply.ok(store.table("banners")));
        server.on(ApiInit.GETHOMEICON, req -> Reply.ok(store.table("homeIcons")));
        server.on(ApiInit.NOTIFICATIONQUERY, req -> Reply.ok(store.table("notices")));
        // no advert, no maintenance notice, no new web pages, no newer app version
        server.on(ApiInit.POPUPWINDOWADVERT, req -> Reply.ok(Reply.obj()));
        server.on(ApiInit.FINDMTENANC, req -> Reply.ok(Reply.obj()));
        server.on(ApiInit.CHECKH5VERSIONNEW, req -> Reply.ok(false));
        server.on(ApiInit.CHECKVERSIONNEWUP, req -> Reply.ok(Reply.obj("latestVersion", req.param("version"),
                "forceUpgrade", "0", "upgradeDesc", "", "upgradePackageUrl", "", "androidFileSizeMB", "0")));
    }

    /** What login and the customer query answer: the session token and the customer. */
    private static Map<String, Object> customer(User user, String token) {
        return Reply.obj("token", token, "custId", user.custId, "custCustInfo", user.custCustInfo(),
                "expiredCertificateFlag", "0", "expiredTestMaturityFlag", "0");
    }

    private static String img(String name, String color) {
        return HyjjServer.address() + "/img/" + name + ".png?c=" + color + "&w=750&h=300";
    }

    private static void seed(Store store) {
        User zhang = new User();
        zhang.custId = "100001";
        zhang.mobile = "13800000001";
        zhang.certificateNo = "110101199001011234";
        zhang.loginPassword = "abc12345";
        zhang.tradePassword = "147258";
        zhang.name = "张三";
        zhang.riskLevel = "3";
        zhang.riskLevelStr = "稳健型";
        zhang.testMaturity = "2099-12-31";
        store.addUser(zhang);

        User li = new User();
        li.custId = "100002";
        li.mobile = "13800000002";
        li.loginPassword = "abc12345";
        li.name = "李四";
        li.sex = "1";
        store.addUser(li);

        List<Map<String, Object>> banners = store.table("banners");
        banners.add(Reply.obj("title", "稳健理财季", "image", img("banner1", "F8393A"), "promotionTimes", "0",
                "redirectEnabled", "0", "redirectType", "1", "linkAddress", ""));
        banners.add(Reply.obj("title", "定投专区", "image", img("banner2", "3F6FD8"), "promotionTimes", "0",
                "redirectEnabled", "0", "redirectType", "1", "linkAddress", ""));

        List<Map<String, Object>> icons = store.table("homeIcons");
        List<String> names = new ArrayList<>(Arrays.asList("基金排行", "资讯", "定投专区", "更多"));
        String[] colors = {"F8393A", "0E9876", "EBC383", "5A7BC4"};
        // the three native entries (基金排行, 资讯, 更多) open their screens; the others their H5 page
        String[] paths = {"", "", "/home/fixedInvestment", ""};
        for (int i = 0; i < names.size(); i++) {
            icons.add(Reply.obj("navigateName", names.get(i),
                    "navigatePicUrl", HyjjServer.address() + "/img/icon" + i + ".png?c=" + colors[i] + "&w=96&h=96",
                    "navigateUrl", "", "navigateType", "1", "path", paths[i]));
        }

        List<Map<String, Object>> notices = store.table("notices");
        notices.add(Reply.obj("title", "关于系统升级维护的公告", "topStatus", "1", "id", "1"));
        notices.add(Reply.obj("title", "新基金发行公告", "topStatus", "0", "id", "2"));
    }
}
