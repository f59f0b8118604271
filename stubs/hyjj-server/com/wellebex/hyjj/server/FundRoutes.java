// Part of the app's server stand-in: the endpoints of the home page, the fund, trade and
// home-feature screens and the user tab (search, ranking, watch-list, portfolios, fixed
// investment, trade records, assets and income, news), answered from the fund data file it ships
// (fund-data.json: funds, private funds, portfolios, news) and from what each customer holds,
// watches and trades (kept in User.props).
package com.wellebex.hyjj.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.hyjj.network.ApiInit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FundRoutes {

    /** The fund data file: funds, private funds, portfolios (models), news columns and items. */
    static Map<String, List<Map<String, Object>>> data;

    static void register(HyjjServer server, Store store) {
        data = load();
        seed(store);

        // ---- the home page ----
        server.on(ApiInit.NOTIFICATIONQUERY, req -> Reply.ok(data.get("notices")));
        server.on(ApiInit.FINDFRONTCMSINFOS, req -> Reply.ok(page(news(req.param("columnCode")), req)));
        server.on(ApiInit.HOMERECOMMENDFUNDLIST, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if ("1".equals(f.get("hot")))
                    list.add(f);
            return Reply.ok(list);
        });
        server.on(ApiInit.PRIVATEPRODHOME, req -> Reply.ok(Reply.obj("prodListSonResps", data.get("privateFunds"))));
        // no roadshows, lives, hot products, recommended managers or product news on the home page
        server.on(ApiInit.ROADSSHOWLIST, req -> Reply.ok(Reply.obj("list", new ArrayList<>())));
        server.on(ApiInit.QUERYHOMELIVELIST, req -> Reply.okList1(new ArrayList<>()));
        server.on(ApiInit.GETPRODHOTSALELIST, req -> Reply.ok(Reply.obj("prodListSonResps", new ArrayList<>())));
        server.on(ApiInit.GETPRODCOMPANYRECLIST, req -> Reply.ok(new ArrayList<>()));
        server.on(ApiInit.HOMECMSZXLIST, req -> Reply.ok(Reply.obj("cpzxList", new ArrayList<>(), "spkxList", new ArrayList<>(), "scydList", new ArrayList<>())));
        // no year bill, no pop-up feature; the filing bar's switch of the phone type the path ends
        // with (recordNumbers; "off" for a type the data has none for)
        server.on(ApiInit.FINDYEARBILL2022, req -> Reply.ok());
        server.on(ApiInit.FINDFDICONFUNCTIONBYFDID, req -> Reply.ok(Reply.obj()));
        server.on(ApiInit.CREATYEARSTATICTRANSMIT, req -> Reply.ok());
        server.on(ApiInit.FINDRECORDNUMBERBYPHONETYPE, req -> {
            for (Map<String, Object> r : data.get("recordNumbers"))
                if (req.path.endsWith("/" + r.get("phoneType")))
                    return Reply.ok(r.get("status"));
            return Reply.ok("off");
        });
        server.on(ApiInit.QUERYELECVIEWS, req -> {
            User u = store.session(req.token());
            return Reply.ok(u == null ? "0" : String.valueOf(u.list("reservations").size()));
        });

        // ---- the private-fund tab ----
        server.on(ApiInit.QUERYHOMEICON, req -> Reply.ok(Reply.obj("topData", data.get("privateIcons"), "middleData", new ArrayList<>())));
        // one featured product per category, with the customer's checks: certificateNoFlag "1" once
        // the customer is real-name authenticated (the card shows its figures, else "--"),
        // custRiskLevelFlag "1" when the customer's risk level reaches the product's, qfiiflag "1"
        // once the qualified-investor commitment is made
        server.on(ApiInit.PRIVPRODCATEGORY, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : data.get("privateFunds")) {
                Map<String, Object> card = new LinkedHashMap<>(p);
                card.put("riskLevelStr", p.get("fundRiskLevelStr"));
                card.putAll(checks(u, p));
                list.add(Reply.obj("categoryName", p.get("prodLabel"), "privateProdListSonResp", card));
            }
            return Reply.ok(list);
        });
        server.on(ApiInit.ORGANHOMELIST, req -> Reply.ok(new ArrayList<>()));
        server.on(ApiInit.FINDHOMECMSDATA, req -> Reply.ok(Reply.obj("priLyList", new ArrayList<>(), "proTzList", new ArrayList<>())));
        server.on(ApiInit.FINDHOMELIVELIST, req -> Reply.ok(new ArrayList<>()));
        // the satisfaction survey bar: shown (false) until the customer answers or closes it
        server.on(ApiInit.PRIFEEDBACKCLOSE, req -> {
            User u = store.session(req.token());
            return Reply.ok(u == null || u.props.containsKey("priFeedback") || u.props.containsKey("priFeedbackClosed"));
        });
        server.on(ApiInit.ADDPRIFEEDBACKCLOSECOUNT, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            u.props.put("priFeedbackClosed", "1");
            return Reply.ok();
        });
        server.on(ApiInit.ADDCUSTPRIFEEDBACK, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            String level = req.param("satLevel");
            if (level == null || level.isEmpty())
                return Reply.fail("2003", "请选择满意度");
            u.props.put("priFeedback", Reply.obj("satLevel", level, "satMsg", req.param("satMsg") == null ? "" : req.param("satMsg")));
            return Reply.ok();
        });
        server.on(ApiInit.ADDCUSTPRIFEEDBACKBURY, req -> Reply.ok());

        // ---- the watch-list ----
        // sorted by the one order a header tap sends ("1" descending, "0" ascending)
        server.on(ApiInit.CUSTFUNDINFO, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            String type = req.param("fundType") == null ? "0" : req.param("fundType");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : u.list("optional"))
                if (type.equals(o.get("fundType"))) {
                    String code = (String) o.get("fundCode");
                    Map<String, Object> f = "1".equals(type) ? privateFund(code) : fund(code) != null ? fund(code) : model(code);
                    if (f != null)
                        list.add(watched(f, type));
                }
            String[][] orders = {{"navOrder", "nav"}, {"dayIncOrder", "dayIncStr"}, {"sixMonthOrder", "sixMonthIncStr"}, {"thisYearOrder", "thisYearIncStr"},
                    {"yearOrder", "yearIncStr"}, {"threeYearOrder", "threeYearIncStr"}, {"setUpOrder", "setUpIncStr"}};
            for (String[] o : orders)
                if (req.param(o[0]) != null)
                    list.sort(byFigure(o[1], "0".equals(req.param(o[0]))));
            return Reply.ok(list);
        });
        server.on(ApiInit.GETPRIPRODSTATUS, req -> {
            Map<String, Object> p = privateFund(req.param("fundCode"));
            return Reply.ok(Reply.obj("prodType", p == null ? "1" : p.get("prodType"), "prodTimeType", p == null ? "1" : p.get("prodTimeType")));
        });

        // ---- fund search, ranking, the watch-list's add and delete ----
        server.on(ApiInit.QUERYSOLRINFOPUB, req -> {
            String key = req.param("sortString") != null ? req.param("sortString") : req.param("keyword");
            if (key == null || key.trim().isEmpty())
                return Reply.fail("2001", "请输入基金名称或代码");
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if (((String) f.get("fundCode")).contains(key.trim()) || ((String) f.get("fundName")).contains(key.trim()))
                    list.add(row(f, u, "0"));
            return Reply.ok(list);
        });
        server.on(ApiInit.SUBJECTFUNDLIST, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if ("1".equals(f.get("hot")))
                    list.add(row(f, u, "0"));
            return Reply.ok(list);
        });
        server.on(ApiInit.QUERYSOLRPRIVPRODINFO, req -> {
            String key = req.param("keyword") != null ? req.param("keyword") : req.param("sortString");
            if (key == null || key.trim().isEmpty())
                return Reply.fail("2001", "请输入产品名称或代码");
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : data.get("privateFunds"))
                if (((String) p.get("fundCode")).contains(key.trim()) || ((String) p.get("prodName")).contains(key.trim()))
                    list.add(row(p, u, "1"));
            return Reply.ok(list);
        });
        server.on(ApiInit.RECOMMENDPRIVATEPRODLIST, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : data.get("privateFunds"))
                list.add(row(p, u, "1"));
            return Reply.ok(list);
        });
        server.on(ApiInit.ADDCUSTFUNDINFO, req -> watch(store, req, true));
        server.on(ApiInit.ADDCUSTFUNDINFONEW, req -> watch(store, req, true));
        server.on(ApiInit.DELETECUSTFUNDINFO, req -> watch(store, req, false));
        server.on(ApiInit.PUBPARAKEY, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String[][] types = {{"", "全部"}, {"1", "股票型"}, {"2", "债券型"}, {"3", "混合型"}, {"4", "指数型"}, {"25", "货币型"}};
            for (String[] t : types)
                list.add(Reply.obj("key", t[0], "value", t[1]));
            return Reply.ok(list);
        });
        server.on(ApiInit.QUERYFUNDMANAGERINFO, req -> {
            Map<String, Map<String, Object>> managers = new LinkedHashMap<>();
            for (Map<String, Object> f : data.get("funds")) {
                String name = (String) f.get("fundManager");
                managers.computeIfAbsent(name, n -> Reply.obj("fundManagerName", n, "fundManagerCode", "FM" + Math.abs(n.hashCode() % 10000),
                        "nameFirstWord", pinyinInitial(n)));
            }
            return Reply.ok(new ArrayList<>(managers.values()));
        });
        // the ranking's filters, each one or several codes joined with "|" ("all" or none: any):
        // fund type, manager, status ("1" buyable: status 0, 1 or 6), size band (fundProfiles'
        // fundScale in 100 million yuan: ≤2, 2~10, 10~50, 50~100, >100), risk level, years since
        // setup (≤1, 1~2, 2~3, 3~4, 4~5, >5) and fixed investment (as its zone: all but money funds)
        server.on(ApiInit.QUERYSUPERMARKETLIST, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds")) {
                Map<String, Object> p = profile((String) f.get("fundCode"));
                BigDecimal years = p == null ? null : BigDecimal.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                        java.time.LocalDate.parse((String) p.get("setupDate")), java.time.LocalDate.parse(TODAY))).divide(BigDecimal.valueOf(365), 4, RoundingMode.HALF_UP);
                if (oneOf(req.param("fundType"), f.get("fundType")) && oneOf(req.param("fundManagerCode"), "FM" + Math.abs(((String) f.get("fundManager")).hashCode() % 10000))
                        && oneOf(req.param("fundStatus"), java.util.Arrays.asList("0", "1", "6").contains(f.get("fundStatus")) ? "1" : "0")
                        && oneOf(req.param("lastAmountScope"), p == null ? "" : band(num(p.get("fundScale")), 2, 10, 50, 100))
                        && oneOf(req.param("fundRiskLevel"), f.get("fundRiskLevel")) && oneOf(req.param("yearOfEstablishment"), p == null ? "" : band(years, 1, 2, 3, 4, 5))
                        && oneOf(req.param("periodicStatus"), "25".equals(f.get("fundType")) ? "0" : "1"))
                    list.add(row(f, u, "0"));
            }
            final String field = ORDER_FIELDS.getOrDefault(req.param("orderType"), "nav");
            final boolean asc = "asc".equals(req.param("ascOrDesc"));
            list.sort(byFigure(field, asc));
            return Reply.ok(Reply.obj("webFundInfoList", page(list, pageOf(req)), "total", String.valueOf(list.size())));
        });
        server.on(ApiInit.EDITCUSTFUNDINFOLIST, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            String type = req.param("fundType") == null ? "0" : req.param("fundType");
            List<Map<String, Object>> optional = u.list("optional");
            List<Map<String, Object>> kept = new ArrayList<>();
            if (req.json.has("editCustFundInfoVos") && req.json.get("editCustFundInfoVos").isJsonArray())
                for (com.google.gson.JsonElement e : req.json.getAsJsonArray("editCustFundInfoVos"))
                    kept.add(Reply.obj("fundCode", e.getAsJsonObject().get("fundCode").getAsString(), "shareClass", "0", "fundType", type));
            optional.removeIf(o -> type.equals(o.get("fundType")));
            optional.addAll(kept);
            return Reply.ok();
        });
        server.on(ApiInit.IMPORTCUSTBALANCE, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            List<Map<String, Object>> optional = u.list("optional");
            for (Map<String, Object> h : u.list("holdings")) {
                boolean present = false;
                for (Map<String, Object> o : optional)
                    present |= h.get("fundCode").equals(o.get("fundCode"));
                if (!present)
                    optional.add(Reply.obj("fundCode", h.get("fundCode"), "shareClass", "0", "fundType", "0"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : optional)
                if ("0".equals(o.get("fundType")) && fund((String) o.get("fundCode")) != null)
                    rows.add(watched(fund((String) o.get("fundCode")), "0"));
            return Reply.ok(rows);
        });

        // ---- home features: all functions, news columns, items and details ----
        server.on(ApiInit.GETHOMEICONALL, req -> {
            List<Map<String, Object>> sorts = new ArrayList<>();
            // the home icons this screen opens: 基金排行 and 资讯 natively, the others by their path (更多 has none)
            List<Map<String, Object>> icons = new ArrayList<>();
            for (Map<String, Object> i : store.table("homeIcons"))
                if (java.util.Arrays.asList("基金排行", "资讯").contains(i.get("navigateName")) || !"".equals(i.get("path")))
                    icons.add(i);
            sorts.add(Reply.obj("sortName", "基金", "respList", icons));
            List<Map<String, Object>> more = new ArrayList<>();
            more.add(Reply.obj("navigateName", "我的预约", "navigatePicUrl", HyjjServer.address() + "/img/f1.png?c=EBC383&w=96&h=96", "path", "/myReservation"));
            more.add(Reply.obj("navigateName", "资产证明", "navigatePicUrl", HyjjServer.address() + "/img/f2.png?c=3F6FD8&w=96&h=96", "path", "/assetCertify"));
            sorts.add(Reply.obj("sortName", "服务", "respList", more));
            return Reply.ok(Reply.obj("sortList", sorts));
        });
        server.on(ApiInit.GETCOLUMNLIST, req -> Reply.ok(data.get("columns")));
        server.on(ApiInit.FINDCMSINFOS, req -> {
            List<Map<String, Object>> all = news(req.param("columnCode"));
            return Reply.ok(Reply.obj("list", page(all, req), "totalCount", String.valueOf(all.size())));
        });
        server.on(ApiInit.FINDCMSDETAIL, req -> {
            String cid = req.param("cid") != null ? req.param("cid") : req.param("id");
            for (Map<String, Object> n : data.get("news"))
                if (n.get("cid").equals(cid)) {
                    Map<String, Object> d = new LinkedHashMap<>(n);
                    d.put("contentArticeDTO", Reply.obj("content", n.get("content")));
                    return Reply.ok(d);
                }
            return Reply.fail("3001", "资讯不存在");
        });
        server.on(ApiInit.INSERTCMSLOG, req -> {
            for (Map<String, Object> n : data.get("news"))
                if (n.get("cid").equals(req.param("cid")))
                    n.put("visitNum", String.valueOf(parseInt((String) n.get("visitNum"), 0) + 1));
            return Reply.ok();
        });

        // the newest app version: the row of the table "appVersion" when there is one, else the caller's
        server.on(ApiInit.CHECKVERSIONNEWUP, req -> {
            List<Map<String, Object>> versions = store.table("appVersion");
            if (!versions.isEmpty())
                return Reply.ok(versions.get(versions.size() - 1));
            return Reply.ok(Reply.obj("latestVersion", req.param("version"), "forceUpgrade", "0", "upgradeDesc", "",
                    "upgradePackageUrl", "", "androidFileSizeMB", "0"));
        });

        // ---- portfolios: detail, buy, holdings, redeem ----
        server.on(ApiInit.MODELDETAIL, req -> {
            Map<String, Object> m = model(req.param("modelId"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            User u = store.session(req.token());
            Map<String, Object> d = new LinkedHashMap<>(m);
            // the return so far (per cent) and the day's change as a fraction, as the page shows it ×100
            d.put("monthlyProfit", Reply.obj("modelName", m.get("modelName"), "returnRate", m.get("returnRate"), "returnRateMemo", m.get("returnRateMemo"),
                    "dayInc", fraction(m.get("dayInc")), "dayIncMemo", m.get("dayIncMemo")));
            d.put("productCombine", combine(m));
            d.put("isOptional", u != null && watching(u, (String) m.get("modelId")) ? "1" : "0");
            // the period results (the page lists the first four, per cent): the week's return from the net values
            // (the latest against the last one a week before), the month's, the year's and since setup as the portfolio holds them
            List<Map<String, Object>> navs = navs(m);
            String weekAgo = java.time.LocalDate.parse(TODAY).minusDays(7).toString();
            BigDecimal base = null;
            for (Map<String, Object> n : navs)
                if (((String) n.get("date")).compareTo(weekAgo) <= 0)
                    base = num(n.get("nav"));
            String week = base == null ? "--" : plain(num(navs.get(navs.size() - 1).get("nav")).divide(base, 6, RoundingMode.HALF_UP).subtract(BigDecimal.ONE).movePointRight(2));
            d.put("resModelLists", java.util.Arrays.asList(Reply.obj("porfitYearMemo", "近1周收益", "porfitYear", week),
                    Reply.obj("porfitYearMemo", "近1个月收益", "porfitYear", m.get("monthlyProfit")),
                    Reply.obj("porfitYearMemo", m.get("porfitYearMemo"), "porfitYear", m.get("porfitYear")),
                    Reply.obj("porfitYearMemo", m.get("returnRateMemo"), "porfitYear", m.get("returnRate"))));
            return Reply.ok(d);
        });
        server.on(ApiInit.HISTORYPROFIT, req -> {
            Map<String, Object> m = model(req.param("modelId"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            // the net values of the period (in years back from the stand-in's day), the portfolio's and
            // its reference index's returns from the period's first day; rates as fractions (the page shows them ×100)
            String from = java.time.LocalDate.parse(TODAY).minusDays(num(req.param("period")).multiply(BigDecimal.valueOf(365)).longValue()).toString();
            List<Map<String, Object>> navs = new ArrayList<>();
            for (Map<String, Object> n : navs(m))
                if (((String) n.get("date")).compareTo(from) >= 0)
                    navs.add(n);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> ref = new ArrayList<>();
            for (Map<String, Object> n : navs) {
                list.add(Reply.obj("date", n.get("date"), "returnRate", num(n.get("nav")).divide(num(navs.get(0).get("nav")), 6, RoundingMode.HALF_UP).subtract(BigDecimal.ONE).toPlainString()));
                ref.add(Reply.obj("date", n.get("date"), "returnRate", num(n.get("ref")).divide(num(navs.get(0).get("ref")), 6, RoundingMode.HALF_UP).subtract(BigDecimal.ONE).toPlainString()));
            }
            return Reply.ok(Reply.obj("list", list, "listRef", ref, "refIndexName", m.get("refIndexName"), "refIndexDesc", m.get("refIndexDesc"),
                    "retracementRate", fraction(m.get("retracementRate")), "returnRate", m.get("returnRate")));
        });
        server.on(ApiInit.FINDRATEBYMODELID, req -> {
            Map<String, Object> m = model(req.param("modelId"));
            List<Map<String, Object>> list = new ArrayList<>();
            // newest first: each day's net value and the return so far (per cent, from 1.0000)
            if (m != null)
                for (Map<String, Object> n : navs(m))
                    list.add(0, Reply.obj("date", ((String) n.get("date")).replace("-", ""), "nav", n.get("nav"),
                            "returnRate", plain(num(n.get("nav")).subtract(BigDecimal.ONE).movePointRight(2))));
            return Reply.ok(list);
        });
        server.on(ApiInit.QUERYFUNDLIMIT, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            if (req.json.has("fundList") && req.json.get("fundList").isJsonArray())
                for (com.google.gson.JsonElement e : req.json.getAsJsonArray("fundList"))
                    codes.add(e.getAsString());
            else
                codes.addAll(java.util.Arrays.asList(String.valueOf(req.param("fundCode")).split(",")));
            for (String code : codes) {
                Map<String, Object> f = fund(code);
                list.add(Reply.obj("fundCode", code, "minPurBidsAmountByIndi", f == null ? "0" : f.get("minAmount")));
            }
            return Reply.ok(list);
        });
        // a buy's charge: of each fund's amount, what its purchase rate (fundTerms) takes, amount × rate / (1 + rate)
        server.on(ApiInit.QUERYFUNDCHARGE, req -> {
            BigDecimal charge = BigDecimal.ZERO;
            if (req.json.has("chargeList") && req.json.get("chargeList").isJsonArray())
                for (com.google.gson.JsonElement e : req.json.getAsJsonArray("chargeList")) {
                    BigDecimal rate = num(terms(field(e.getAsJsonObject(), "fundCode")).get("purchaseRate"));
                    charge = charge.add(num(field(e.getAsJsonObject(), "applicationAmount")).multiply(rate).divide(BigDecimal.ONE.add(rate), 8, RoundingMode.HALF_UP));
                }
            return Reply.ok(Reply.obj("estimateCharge", plain(charge)));
        });
        // the funds' documents (fundTerms): contracts, prospectuses, product summaries
        server.on(ApiInit.QUERYFUNDRISKFILE, req -> {
            Map<String, Object> files = Reply.obj("fundFileList", new ArrayList<>(), "prospectusList", new ArrayList<>(), "productSummary", new ArrayList<>());
            if (req.json.has("fundList") && req.json.get("fundList").isJsonArray())
                for (com.google.gson.JsonElement e : req.json.getAsJsonArray("fundList")) {
                    Map<String, Object> terms = terms(field(e.getAsJsonObject(), "fundCode"));
                    for (Map.Entry<String, Object> kind : files.entrySet())
                        if (terms.get(kind.getKey()) instanceof List)
                            ((List<Object>) kind.getValue()).addAll((List<?>) terms.get(kind.getKey()));
                }
            return Reply.ok(files);
        });
        server.on(ApiInit.QUERYREPLACEFUNDLIST, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if (f.get("fundType").equals(fund(req.param("fundCode")) == null ? "" : fund(req.param("fundCode")).get("fundType"))
                        && !f.get("fundCode").equals(req.param("fundCode")))
                    list.add(f);
            return Reply.ok(list);
        });
        server.on(ApiInit.COMPOSEBUY, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Object refused = tradeCheck(u, req);
            if (refused != null)
                return refused;
            Map<String, Object> m = model(req.param("modelId"));
            BigDecimal amount = num(req.param("composeTradeAmount"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            if (amount.compareTo(num(m.get("minAmount"))) < 0)
                return Reply.fail("4002", "投资金额低于组合起投金额");
            String no = trade(u, "buy", "5", "Z022000", "组合购买", (String) m.get("modelId"), (String) m.get("modelName"), amount, BigDecimal.ZERO,
                    "2".equals(req.param("payMethod")) ? "在线支付" : "线下汇款");
            Map<String, Object> hold = composeHolding(u, (String) m.get("modelId"));
            hold.put("modelName", m.get("modelName"));
            if (num(hold.get("value")).signum() == 0)
                hold.put("since", TODAY);
            hold.put("value", num(hold.get("value")).add(amount).toPlainString());
            hold.put("cost", num(hold.get("cost")).add(amount).toPlainString());
            return Reply.ok(Reply.obj("roboAdvisorSeriousNo", no));
        });
        server.on(ApiInit.COMPOSEHOLD, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            List<Map<String, Object>> sons = new ArrayList<>();
            BigDecimal all = BigDecimal.ZERO;
            BigDecimal profit = BigDecimal.ZERO;
            BigDecimal day = BigDecimal.ZERO;
            for (Map<String, Object> c : u.list("composeHoldings")) {
                if (num(c.get("value")).signum() == 0)
                    continue; // a holding of nothing (as a redeem of all of it leaves it) is not listed
                day = day.add(dayProfit(c, model((String) c.get("modelId"))));
                all = all.add(num(c.get("value")));
                profit = profit.add(num(c.get("value")).subtract(num(c.get("cost"))));
                sons.add(Reply.obj("modelId", c.get("modelId"), "composeName", c.get("modelName"), "composeAmountSon", plain(num(c.get("value")))));
            }
            List<Map<String, Object>> types = new ArrayList<>();
            if (!sons.isEmpty())
                types.add(Reply.obj("composeTypeName", "智投组合", "composeTypeAmount", plain(all), "composeHoldSonList", sons));
            return Reply.ok(Reply.obj("composeAllAssets", plain(all), "composeYesProfit", plain(day), "composePositionProfit", plain(profit),
                    "composeCumulativeProfit", plain(profit), "composePurchaseAssets", plain(road(u, "buy", "5", null)), "composeRedeemAssets", plain(road(u, "sell", "5", null)),
                    "composeTypeList", types));
        });
        server.on(ApiInit.COMPOSEHOLDDETAIL, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Map<String, Object> m = model(req.param("modelId"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            Map<String, Object> hold = composeHolding(u, req.param("modelId"));
            BigDecimal value = num(hold.get("value"));
            BigDecimal profit = value.subtract(num(hold.get("cost")));
            List<Map<String, Object>> revenues = revenues(hold, m);
            BigDecimal day = dayProfit(hold, m);
            List<Map<String, Object>> sons = new ArrayList<>();
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> g : combine(m)) {
                List<Map<String, Object>> weights = new ArrayList<>();
                for (Object o : (List<?>) g.get("list")) {
                    @SuppressWarnings("unchecked") Map<String, Object> f = (Map<String, Object>) o;
                    Map<String, Object> fund = fund((String) f.get("issueCode"));
                    BigDecimal part = value.multiply(num(f.get("weight")));
                    BigDecimal shares = part.divide(num(fund.get("nav")), 2, RoundingMode.HALF_UP);
                    sons.add(Reply.obj("fundName", fund.get("fundName"), "fundCode", fund.get("fundCode"), "availBala", shares.toPlainString(),
                            "netValue", fund.get("nav"), "bankStr", "", "custBankId", firstCard(u), "fundStatus", "0", "redeemAmount", "0", "weight", f.get("weight"),
                            "fundType", "2" + subType(fund), "amount", plain(part), "shareClass", "0", "fundRiskLevel", fund.get("fundRiskLevel"),
                            "minAmount", fund.get("minAmount"), "maxAmount", fund.get("maxAmount"), "minRedeemAmount", fund.get("minRedeemAmount"),
                            "minAccountBalance", fund.get("minAccountBalance"), "minTransferAmount", fund.get("minTransferAmount")));
                    // the held view shows weights in per cent; a fund's detail (assetDetails) its part of the holding, weight as a fraction
                    BigDecimal w = num(f.get("weight"));
                    weights.add(Reply.obj("fundName", fund.get("fundName"), "fundCode", fund.get("fundCode"),
                            "weight", plain(w.movePointRight(2)) + "%", "amount", plain(part),
                            "assetDetails", Reply.obj("fundName", fund.get("fundName"), "fundCode", fund.get("fundCode"), "weight", f.get("weight"),
                                    "totalAmount", plain(part), "holdProfit", plain(profit.multiply(w)), "newestProfit", plain(day.multiply(w)),
                                    "holdingYield", num(hold.get("cost")).signum() == 0 ? "" : profit.movePointRight(2).divide(num(hold.get("cost")), 2, RoundingMode.HALF_UP) + "%",
                                    "totalBala", shares.toPlainString(), "availBala", shares.toPlainString(), "holdStartDate", hold.getOrDefault("since", TODAY))));
                }
                types.add(Reply.obj("fundTypeStr", g.get("assetTypeName"), "fundTypeWeight", num(g.get("weight")).movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        "composeFundWeights", weights));
            }
            int trading = 0;
            for (Map<String, Object> t : u.list("trades"))
                if ("0".equals(t.get("status")) && req.param("modelId").equals(t.get("modelId")))
                    trading++;
            return Reply.ok(Reply.obj("modelId", m.get("modelId"), "composeName", m.get("modelName"), "composeAllAssets", plain(value), "composeYesProfit", plain(day),
                    "composePositionProfit", plain(profit), "composeCumulativeProfit", plain(profit), "composePurchaseAssets", plain(road(u, "buy", "5", req.param("modelId"))),
                    "composeRedeemAssets", plain(road(u, "sell", "5", req.param("modelId"))), "composeFundTypeList", types, "composeHoldDetailSonList", sons,
                    "cumulativeRevenues", revenues, "tradingFlow", String.valueOf(trading),
                    "remindConfig", hold.getOrDefault("remindConfig", Reply.obj("modelId", req.param("modelId"), "upStatus", "0", "upRate", "", "downStatus", "0", "downRate", ""))));
        });
        server.on(ApiInit.COMPOSESALE, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Object refused = tradeCheck(u, req);
            if (refused != null)
                return refused;
            Map<String, Object> m = model(req.param("modelId"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            Map<String, Object> hold = composeHolding(u, req.param("modelId"));
            BigDecimal value = BigDecimal.ZERO;
            if (req.json.has("redeemFundRequests"))
                for (com.google.gson.JsonElement e : req.json.getAsJsonArray("redeemFundRequests")) {
                    com.google.gson.JsonObject r = e.getAsJsonObject();
                    Map<String, Object> f = fund(r.get("fundCode").getAsString());
                    value = value.add(num(r.get("applicationVol").getAsString()).multiply(num(f == null ? "0" : f.get("nav"))));
                }
            value = value.setScale(2, RoundingMode.HALF_UP); // in yuan, as the app shows it
            if (value.signum() <= 0)
                return Reply.fail("4003", "请输入卖出份额");
            // shares are rounded to the cent: a redeem of all of them may come out a little above
            if (value.compareTo(num(hold.get("value"))) > 0 && value.subtract(num(hold.get("value"))).compareTo(new BigDecimal("0.10")) <= 0)
                value = num(hold.get("value"));
            if (value.compareTo(num(hold.get("value"))) > 0)
                return Reply.fail("4004", "卖出份额超过可用份额");
            // the cost the sold part took off goes with the trade (a cancel puts it back)
            BigDecimal taken = num(hold.get("cost")).multiply(value.divide(num(hold.get("value")), 8, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
            hold.put("cost", num(hold.get("cost")).subtract(taken).toPlainString());
            hold.put("value", num(hold.get("value")).subtract(value).setScale(2, RoundingMode.HALF_UP).toPlainString());
            String no = trade(u, "sell", "5", "Z024000", "组合赎回", req.param("modelId"), m == null ? "" : (String) m.get("modelName"), value, value, "");
            tradeOf(u, no).put("cost", taken.toPlainString());
            return Reply.ok(Reply.obj("roboAdvisorSeriousNo", no));
        });
        server.on(ApiInit.SAVEINCOMERATEREMIND, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            // rates are kept with two decimals ("8" → "8.00"), as the screen reads them back
            if (model(req.param("modelId")) == null)
                return Reply.fail("4001", "组合不存在");
            composeHolding(u, req.param("modelId")).put("remindConfig", Reply.obj("modelId", req.param("modelId"), "upStatus", req.param("upStatus"), "upRate", rate(req.param("upRate")),
                    "downStatus", req.param("downStatus"), "downRate", rate(req.param("downRate"))));
            return Reply.ok();
        });

        // ---- portfolio transfer (调仓): the funds a holding may be converted into, the transfer ----
        // funds other than the one converted, of the chosen sub-type, best first over the chosen
        // months (sortName 3, 6 or 12); their returns as fractions, as the list shows them ×100
        server.on(ApiInit.QUERYSWITCHFUNDLIST, req -> {
            String type = req.param("fundType");
            String field = "6".equals(req.param("sortName")) ? "sixMonthIncStr" : "12".equals(req.param("sortName")) ? "yearIncStr" : "seasonIncStr";
            List<Map<String, Object>> funds = new ArrayList<>(data.get("funds"));
            funds.sort((a, b) -> num(b.get(field)).compareTo(num(a.get(field))));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : funds)
                if (!f.get("fundCode").equals(req.param("fundCode")) && (type == null || type.isEmpty() || type.equals(subType(f))))
                    list.add(Reply.obj("fundCode", f.get("fundCode"), "fundName", f.get("fundName"), "shareClass", f.get("shareClass"),
                            "fundType", f.get("fundType"), "fundRiskLevel", f.get("fundRiskLevel"), "seasonincStr", fraction(f.get("seasonIncStr")),
                            "sixMonthIncStr", fraction(f.get("sixMonthIncStr")), "yearIncStr", fraction(f.get("yearIncStr"))));
            return Reply.ok(list);
        });
        // each fund's buy (tradeType 1, yuan), sell (2, shares) or conversion into another fund (3,
        // shares) is recorded as a trade of its own, under the app's codes Z036001, Z036002 and
        // Z036003; buys and sells change the holding as a portfolio buy and redeem do
        server.on(ApiInit.COMPOSEADJUST, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Object refused = tradeCheck(u, req);
            if (refused != null)
                return refused;
            Map<String, Object> m = model(req.param("modelId"));
            if (m == null)
                return Reply.fail("4001", "组合不存在");
            if (!req.json.has("adjustFundRequests") || req.json.getAsJsonArray("adjustFundRequests").size() == 0)
                return Reply.fail("4005", "您没有进行调仓，请先制定调仓方案");
            List<String[]> legs = new ArrayList<>();
            BigDecimal bought = BigDecimal.ZERO;
            BigDecimal sold = BigDecimal.ZERO;
            for (com.google.gson.JsonElement e : req.json.getAsJsonArray("adjustFundRequests")) {
                com.google.gson.JsonObject r = e.getAsJsonObject();
                Map<String, Object> f = fund(field(r, "fundCode"));
                String type = field(r, "tradeType");
                if (f == null || !("1".equals(type) || "2".equals(type) || "3".equals(type)))
                    return Reply.fail("2002", "基金不存在");
                if ("3".equals(type) && fund(field(r, "targetFundCode")) == null)
                    return Reply.fail("4006", "请选择转换目标基金");
                BigDecimal vol = num(field(r, "applicationVol"));
                BigDecimal yuan = "1".equals(type) ? vol : vol.multiply(num(f.get("nav"))).setScale(2, RoundingMode.HALF_UP);
                if ("1".equals(type))
                    bought = bought.add(yuan);
                else if ("2".equals(type))
                    sold = sold.add(yuan);
                legs.add(new String[]{type, yuan.toPlainString()});
            }
            Map<String, Object> hold = composeHolding(u, req.param("modelId"));
            if (sold.compareTo(num(hold.get("value"))) > 0)
                return Reply.fail("4004", "卖出份额超过可用份额");
            BigDecimal taken = BigDecimal.ZERO;
            if (sold.signum() > 0) {
                taken = num(hold.get("cost")).multiply(sold.divide(num(hold.get("value")), 8, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
                hold.put("cost", num(hold.get("cost")).subtract(taken).toPlainString());
            }
            hold.put("modelName", m.get("modelName"));
            hold.put("value", num(hold.get("value")).add(bought).subtract(sold).setScale(2, RoundingMode.HALF_UP).toPlainString());
            hold.put("cost", num(hold.get("cost")).add(bought).toPlainString());
            String first = null;
            for (String[] leg : legs) {
                BigDecimal yuan = new BigDecimal(leg[1]);
                String no = "1".equals(leg[0]) ? trade(u, "buy", "5", "Z036001", "组合调仓买入", (String) m.get("modelId"), (String) m.get("modelName"), yuan, BigDecimal.ZERO, "")
                        : "2".equals(leg[0]) ? trade(u, "sell", "5", "Z036002", "组合调仓赎回", (String) m.get("modelId"), (String) m.get("modelName"), yuan, yuan, "")
                        : trade(u, "convert", "5", "Z036003", "组合调仓转换", (String) m.get("modelId"), (String) m.get("modelName"), yuan, yuan, "");
                if ("2".equals(leg[0]))
                    tradeOf(u, no).put("cost", taken.multiply(yuan).divide(sold, 2, RoundingMode.HALF_UP).toPlainString());
                first = first == null ? no : first;
            }
            return Reply.ok(Reply.obj("roboAdvisorSeriousNo", first));
        });

        // ---- trade records, details, cancel ----
        server.on(ApiInit.TRADEFLOWHISTORY, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            String type = req.param("productType");
            boolean road = "1".equals(req.param("roadType"));
            String modelId = req.param("modelid"); // a portfolio's views list its trades only
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> trades = u.list("trades");
            for (int i = trades.size() - 1; i >= 0; i--) {
                Map<String, Object> t = trades.get(i);
                if (type != null && !type.isEmpty() && !type.equals(t.get("productType")))
                    continue;
                if (road && !"0".equals(t.get("status")))
                    continue;
                if (modelId != null && !modelId.isEmpty() && !modelId.equals(t.get("modelId")))
                    continue;
                rows.add(t);
            }
            int pageSize = parseInt(req.param("rows"), 10);
            req.params.put("pageNum", req.param("page"));
            req.params.put("pageSize", String.valueOf(pageSize));
            return Reply.ok(Reply.obj("tradeFlows", page(rows, req), "records", String.valueOf(rows.size()),
                    "total", String.valueOf(Math.max(1, (rows.size() + pageSize - 1) / pageSize))));
        });
        server.on(ApiInit.ROBOTRADEDETAIL, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Map<String, Object> t = tradeOf(u, tradeNo(req));
            if (t == null)
                return Reply.fail("5001", "交易不存在");
            return Reply.ok(Reply.obj("tradeFlag", t.get("tradeFlag"), "tradeFlagStr", t.get("tradeFlagStr"), "tradeStatusStr", t.get("recordStatusStr"),
                    "tradeAmount", money(num(t.get("amount"))), "applyingAmount", money(num(t.get("amount"))), "tradeDate", t.get("tradeDateStr"), "applyingDate", t.get("tradeDateStr"),
                    "confirmDate", "", "confirmFlag", "1".equals(t.get("status")) ? "1" : "0", "cancelFlag", "0".equals(t.get("status")) ? "1" : "0",
                    "payMethod", t.get("payMethod"), "bankStr", "", "endPayDate", "", "modelName", t.get("fundName"),
                    "roboPayingflowList", new ArrayList<>(), "confirmTradeflowList", new ArrayList<>()));
        });
        // a fund trade's detail (the record as held, with the card it went through)
        server.on(ApiInit.TRADEDETAILREDEMPTION, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Map<String, Object> t = tradeOf(u, tradeNo(req));
            if (t == null)
                return Reply.fail("5001", "交易不存在");
            Map<String, Object> d = new LinkedHashMap<>(t);
            Object cards = u.props.get("cards");
            if (cards instanceof List && !((List<?>) cards).isEmpty() && ((List<?>) cards).get(0) instanceof Map) {
                Map<?, ?> card = (Map<?, ?>) ((List<?>) cards).get(0);
                d.put("bankShortName", card.get("bankCodeStr"));
                d.put("bankAccountFour", card.get("accountIdFour"));
            }
            d.put("shareClass", "0");
            d.put("acceptTimeStr", t.get("tradeDateStr"));
            d.put("applicationAmountStr", money(num(t.get("amount"))));
            return Reply.ok(d);
        });
        // the customer's checks for a private product: the one sent (fundCode; riskLevelIsMatch is
        // its risk check), else the private product of the lowest risk level (watch-list)
        server.on(ApiInit.PRIVATEPRODCONTROL, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Map<String, Object> product = privateFund(req.param("fundCode"));
            if (req.param("fundCode") == null)
                for (Map<String, Object> p : data.get("privateFunds"))
                    if (product == null || num(p.get("fundRiskLevel")).compareTo(num(product.get("fundRiskLevel"))) < 0)
                        product = p;
            if (product == null)
                return Reply.fail("2002", "产品不存在");
            Map<String, Object> checks = checks(u, product);
            checks.put("riskLevelIsMatch", checks.get("custRiskLevelFlag"));
            return Reply.ok(checks);
        });
        server.on(ApiInit.COMPOSECANCEL, req -> cancel(store, req));
        server.on(ApiInit.CANCELFUND, req -> cancel(store, req));

        // ---- fixed investment: the zone's funds and the customer's plans (the risk warning: AccountRoutes' RISKMATCH) ----
        server.on(ApiInit.QUERYTOPICPLANFUNDBYPAGENEW, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if (!"25".equals(f.get("fundType"))) {
                    Map<String, Object> r = new LinkedHashMap<>(f);
                    r.put("fundSubTypStr", f.get("fundSubType"));
                    r.put("yearInc", num(f.get("yearIncStr")).movePointLeft(2).toPlainString());
                    r.put("fundRiskLevelStr", f.get("riskLevel"));
                    r.put("supportPlanFlag", "1");
                    r.put("periodicStatus", "1");
                    r.put("type", "1");
                    list.add(r);
                }
            int size = parseInt(req.param("pageSize"), 10);
            return Reply.ok(Reply.obj("fundInfos", page(list, req), "total", String.valueOf(list.size()),
                    "pages", String.valueOf(Math.max(1, (list.size() + size - 1) / size))));
        });
        server.on(ApiInit.QUERYTRADEPLAN, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            String status = req.param("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : u.list("fixedPlans"))
                if ((status == null || status.equals(p.get("status")))
                        && (req.param("fundCode") == null || req.param("fundCode").equals(p.get("fundCode"))))
                    list.add(p);
            return Reply.ok(list);
        });

        // ---- the user tab ----
        server.on(ApiInit.QUERYCUSTTOTALASSET, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(assets(u));
        });
        server.on(ApiInit.QUERYPROFITTIPS, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            return Reply.ok(Reply.obj("isShow", u.props.getOrDefault("profitTipsShown", "0"), "profitTips", "收益数据仅供参考，以基金公司确认为准"));
        });
        server.on(ApiInit.SAVEPROFITTIPS, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            u.props.put("profitTipsShown", "1");
            return Reply.ok();
        });
        // the to-do trades and return visits waiting (TodoListActivity lists them)
        server.on(ApiInit.QUERYCUSTTODOCOUNT, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(Reply.obj("allCount", String.valueOf(u.list("todos").size() + u.list("visits").size()),
                    "coolCount", String.valueOf(u.list("visits").size())));
        });
        // the private funds' return visits (fundType "2", or "3" with visittyye "3", as TodoListActivity groups them)
        server.on(ApiInit.FINDTRADETODOCOUNTPRIVBYCUSTID, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            int n = 0;
            for (Map<String, Object> v : u.list("visits"))
                if ("2".equals(v.get("fundType")) || "3".equals(v.get("fundType")) && "3".equals(v.get("visittyye")))
                    n++;
            return Reply.ok(String.valueOf(n));
        });
        // "1" while an investor certification waits for the customer (refused "4" or passed "6")
        server.on(ApiInit.FETCHINVESTORAUTHNOVEMBERREDDOT, req -> {
            User u = store.session(req.token());
            return u == null ? Reply.relogin() : Reply.ok(AccountRoutes.certToDo(u) ? "1" : "0");
        });

        // ---- 银保通: the cash product (the money fund 000006), its last seven days, the customer's income ----
        server.on(ApiInit.QUERYTRADECASHPRODUCTNEW, req -> {
            User u = store.session(req.token());
            if (u == null)
                return Reply.relogin();
            Map<String, Object> f = fund("000006");
            List<Map<String, Object>> days = new ArrayList<>();
            String[] yields = {"0.0185", "0.0186", "0.0186", "0.0187", "0.0187", "0.0188", "0.0188"};
            String[] incomes = {"0.5030", "0.5050", "0.5060", "0.5080", "0.5090", "0.5110", "0.5120"};
            for (int i = 0; i < yields.length; i++)
                days.add(Reply.obj("navDateStr", "05-" + (25 + i), "yield", yields[i], "fundIncomeStr", incomes[i]));
            BigDecimal shares = BigDecimal.ZERO;
            for (Map<String, Object> h : u.list("holdings"))
                if ("000006".equals(h.get("fundCode")))
                    shares = shares.add(num(h.get("shares")));
            // income of the held shares over the seven days, per 10,000 shares a day
            BigDecimal income = BigDecimal.ZERO;
            for (String in : incomes)
                income = income.add(shares.multiply(num(in)).divide(new BigDecimal("10000"), 4, RoundingMode.HALF_UP));
            return Reply.ok(Reply.obj("data", Reply.obj("fundCode", f.get("fundCode"), "shareClass", f.get("shareClass"), "fundType", f.get("fundType"),
                    "fundName", f.get("fundName"), "navDateStr", TODAY, "yieldStr", f.get("yieldStr"), "fundIncomeStr", f.get("fundIncomeStr"),
                    "incomeSumStr", income.setScale(2, RoundingMode.HALF_UP).toPlainString(), "investmentManager", f.get("fundManager"),
                    "fundSubTypeStr", f.get("fundSubType"), "establishmentDate", "2015-06-01", "navcurDetailList", days)));
        });

        // ---- investment temperature (the latest week per market, a market's weeks) and vane ----
        server.on(ApiInit.INVESTWEATHER, req -> {
            List<Map<String, Object>> latest = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> w : data.get("weather"))
                if (!seen.contains(w.get("marketType"))) {
                    seen.add(w.get("marketType"));
                    latest.add(w);
                }
            return Reply.ok(latest);
        });
        server.on(ApiInit.INVESTHISWEATHER, req -> {
            String market = req.param("marketType");
            if (market == null || market.isEmpty())
                return Reply.fail("2002", "请选择市场");
            List<Map<String, Object>> weeks = new ArrayList<>();
            for (Map<String, Object> w : data.get("weather"))
                if (market.equals(w.get("marketType")))
                    weeks.add(w);
            return Reply.ok(weeks);
        });
        // each vane names a fund; its name and week's change come from the fund data
        server.on(ApiInit.FINDINVESTVENT, req -> {
            List<Map<String, Object>> vanes = new ArrayList<>();
            for (Map<String, Object> v : data.get("vanes")) {
                Map<String, Object> f = fund((String) v.get("issueCode"));
                Map<String, Object> vane = new LinkedHashMap<>(v);
                vane.put("issueName", f == null ? "" : f.get("fundName"));
                vane.put("weekInc", f == null ? "" : num(f.get("weekIncStr")).movePointLeft(2).toPlainString()); // a fraction: the screen shows it ×100
                vanes.add(vane);
            }
            return Reply.ok(vanes);
        });

        // ---- the fund lists of the screens that nothing in the app opens ----
        // the fund kinds of the data (OptimizationView's tabs) and their funds (OptimizationFragment,
        // OptimizationView1): fundSubType is the sub-type code the lists filter on ("5" money funds
        // show their income per 10,000 shares)
        server.on(ApiInit.QUERYFUNDLISTTYPE, req -> {
            Map<Object, Map<String, Object>> types = new LinkedHashMap<>();
            for (Map<String, Object> f : data.get("funds"))
                types.putIfAbsent(f.get("fundType"), Reply.obj("fundType", f.get("fundType"), "fundTypeName", f.get("fundSubType")));
            return Reply.ok(new ArrayList<>(types.values()));
        });
        server.on(ApiInit.FUNDPROPERTYLIST, req -> {
            String type = req.param("fundType");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if (type == null || type.isEmpty() || type.equals(f.get("fundType")))
                    list.add(Reply.obj("fundCode", f.get("fundCode"), "shareClass", f.get("shareClass"), "fundName", f.get("fundName"), "fundNameAbbr", f.get("fundNameAbbr"),
                            "fundType", f.get("fundType"), "fundTypeStr", f.get("fundSubType"), "fundSubType", subType(f), "fundSubTypeStr", f.get("fundSubType"),
                            "fundRiskLevel", f.get("fundRiskLevel"), "fundRiskLevelStr", f.get("riskLevel"), "nav", f.get("nav"), "navDate", f.get("navDate"),
                            "navDateStr", f.get("navDate"), "monthIncStr", f.get("monthIncStr"), "monthInc", num(f.get("monthIncStr")).toPlainString(),
                            "fundIncome", f.get("fundIncomeStr")));
            return Reply.ok(list);
        });
        // the older private-fund view: its strategy filter ("" all) and its two tabs, hottab (the
        // products open for reservation now) and alltab, with both counts
        server.on(ApiInit.FUNDINVESTMENTSTRATEGY, req -> {
            Map<Object, Map<String, Object>> strategies = new LinkedHashMap<>();
            strategies.put("", Reply.obj("parakey", "", "paraval", "全部"));
            for (Map<String, Object> p : data.get("privateFunds"))
                strategies.putIfAbsent(p.get("prodStrategy"), Reply.obj("parakey", p.get("prodStrategy"), "paraval", p.get("prodStrategy")));
            return Reply.ok(new ArrayList<>(strategies.values()));
        });
        server.on(ApiInit.PRIVATEPRODLIST, req -> {
            String strategy = req.param("prodStrategy");
            List<Map<String, Object>> all = new ArrayList<>();
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> p : data.get("privateFunds"))
                if (strategy == null || strategy.isEmpty() || strategy.equals(p.get("prodStrategy"))) {
                    all.add(p);
                    if ("2".equals(p.get("appointStatus")))
                        hot.add(p);
                }
            return Reply.ok(Reply.obj("prodListSonResps", page("hottab".equals(req.param("tabName")) ? hot : all, pageOf(req)),
                    "hottotal", hot.size(), "total", all.size()));
        });
        // the fund selector's result list (FundListLandActivity): the funds of the chosen types and
        // risk levels, each period's return under returnRate<period>, sorted by the chosen column;
        // total is the number of pages
        server.on(ApiInit.GETFUNDLABELLIST, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : data.get("funds"))
                if (oneOf(req.param("fundType"), f.get("fundType")) && oneOf(req.param("riskLevel"), f.get("fundRiskLevel"))) {
                    Map<String, Object> r = Reply.obj("fundCode", f.get("fundCode"), "fundName", f.get("fundName"), "fundNameAbbr", f.get("fundNameAbbr"),
                            "fundType", f.get("fundType"), "fundTypeName", f.get("fundSubType"), "optionalStatus", u != null && watching(u, (String) f.get("fundCode")) ? "1" : "0");
                    for (String[] p : RETURN_PERIODS)
                        r.put("returnRate" + p[0], f.get(p[1]));
                    list.add(r);
                }
            com.google.gson.JsonObject order = req.json.has("orderPeriod") && req.json.get("orderPeriod").isJsonObject() ? req.json.getAsJsonObject("orderPeriod") : new com.google.gson.JsonObject();
            if (!field(order, "orderField").isEmpty()) {
                String key = field(order, "orderField") + field(order, "period");
                boolean asc = "asc".equals(field(order, "ascOrDesc"));
                list.sort(byFigure(key, asc));
            }
            int size = parseInt(req.param("pageSize"), 10);
            req.params.put("pageNum", req.param("pageNumber"));
            req.params.put("pageSize", String.valueOf(size));
            return Reply.ok(Reply.obj("records", page(list, req), "total", Math.max(1, (list.size() + size - 1) / size)));
        });
        // the award funds (awardFunds: a category id each, the screen's tabs) with their year's
        // return as a fraction; the banner shows the recommended ones
        server.on(ApiInit.INTELLIGENTSELECTFUND, req -> {
            List<Map<String, Object>> funds = new ArrayList<>();
            List<Map<String, Object>> recommended = new ArrayList<>();
            for (Map<String, Object> a : data.get("awardFunds")) {
                Map<String, Object> f = fund((String) a.get("issueCode"));
                Map<String, Object> r = new LinkedHashMap<>(a);
                r.putAll(Reply.obj("issueName", f.get("fundName"), "fundCode", f.get("fundCode"), "fundName", f.get("fundName"), "fundNameAbbr", f.get("fundNameAbbr"),
                        "shareClass", f.get("shareClass"), "fundType", f.get("fundType"), "fundRiskLevel", f.get("fundRiskLevel"), "fundRiskLevelStr", f.get("riskLevel"),
                        "yearInc", fraction(f.get("yearIncStr"))));
                funds.add(r);
                if ("1".equals(a.get("recommend")))
                    recommended.add(r);
            }
            return Reply.ok(Reply.obj("intelligentFund", funds, "intelligentFundList", recommended));
        });
        // funds being issued (newFunds): open for subscription (subscribeState "1") between their
        // start and end dates; differenceTime, in ms from the stand-in's date, counts down to the
        // end (open) or the start (not yet open); total is the number of pages
        server.on(ApiInit.NEWFUNDLISTPAGE, req -> {
            java.time.LocalDate today = java.time.LocalDate.parse(TODAY);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : data.get("newFunds")) {
                java.time.LocalDate start = java.time.LocalDate.parse((String) n.get("ipoStartDate"));
                java.time.LocalDate end = java.time.LocalDate.parse((String) n.get("ipoEndDate")).plusDays(1);
                boolean open = !today.isBefore(start) && today.isBefore(end);
                Map<String, Object> r = new LinkedHashMap<>(n);
                r.put("ipoStartDateStr", n.get("ipoStartDate") + "至" + n.get("ipoEndDate"));
                r.put("minBidsAmountByIndiStr", n.get("minBidsAmountByIndi"));
                r.put("subscribeState", open ? "1" : "0");
                r.put("differenceTime", Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(today, open ? end : start)) * 86400000L);
                list.add(r);
            }
            int size = parseInt(req.param("rows"), 10);
            return Reply.ok(Reply.obj("newFundInfos", page(list, pageOf(req)), "total", Math.max(1, (list.size() + size - 1) / size)));
        });
        // the portfolios (SmartInvestmentView/Activity): the best three over a year, those whose
        // risk the customer's level reaches (none when logged out), and all
        server.on(ApiInit.QUERYTOPMODELLIST, req -> {
            List<Map<String, Object>> models = new ArrayList<>(data.get("models"));
            models.sort((a, b) -> num(b.get("porfitYear")).compareTo(num(a.get("porfitYear"))));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : models.subList(0, Math.min(3, models.size())))
                list.add(smart(m));
            return Reply.ok(list);
        });
        server.on(ApiInit.QUERYMODELLIST, req -> {
            User u = store.session(req.token());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : data.get("models"))
                if (u != null && parseInt(u.riskLevel, 0) >= parseInt((String) m.get("riskLevel"), 9))
                    list.add(smart(m));
            return Reply.ok(list);
        });
        server.on(ApiInit.QUERYBASEMODELLIST, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : data.get("models"))
                list.add(smart(m));
            return Reply.ok(list);
        });
    }

    // ---- the data file ----

    private static Map<String, List<Map<String, Object>>> load() {
        try (InputStream in = open()) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {
                    }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("fund-data.json", e);
        }
    }

    /** On the class path when the build copies it there, else next to this source file. */
    private static InputStream open() throws IOException {
        InputStream in = FundRoutes.class.getResourceAsStream("fund-data.json");
        if (in != null)
            return in;
        return new FileInputStream(new File(System.getProperty("user.dir"), "stubs/hyjj-server/com/wellebex/hyjj/server/fund-data.json"));
    }

    private static void seed(Store store) {
        List<Map<String, Object>> icons = new ArrayList<>();
        icons.add(Reply.obj("navigateName", "私募精选", "navigatePicUrl", HyjjServer.address() + "/img/picon0.png?c=F8393A&w=96&h=96", "path", "/private/selected", "id", "1"));
        icons.add(Reply.obj("navigateName", "我的预约", "navigatePicUrl", HyjjServer.address() + "/img/picon1.png?c=EBC383&w=96&h=96", "path", "/private/reservation", "id", "2"));
        data.put("privateIcons", icons);
        for (Map<String, Object> n : data.get("news"))
            n.put("materialUrl", HyjjServer.address() + "/img/" + n.get("cid") + ".png?c=5A7BC4&w=200&h=140");

        // two more customers with a trade password and a signed card (its limits as the bank list gives them), for trading
        String[][] traders = {{"100003", "13800000003", "王五", "6225880000000003"}, {"100004", "13800000004", "赵六", "6225880000000004"},
                {"100005", "13800000005", "孙七", "6225880000000005"}};
        for (String[] t : traders) {
            User u = new User();
            u.custId = t[0];
            u.mobile = t[1];
            u.name = t[2];
            u.loginPassword = "abc12345";
            u.tradePassword = "147258";
            u.certificateNo = "11010119900101" + t[0].substring(2);
            u.riskLevel = "4";
            u.riskLevelStr = "积极型";
            u.testMaturity = "2099-12-31";
            u.props.put("cash", "50000");
            Map<String, Object> bank = AccountRoutes.bankOfCard(store, t[3]);
            u.list("cards").add(Reply.obj("custBankId", "CB" + t[0], "accountId", t[3], "accountIdFour", t[3].substring(12),
                    "bankCode", "007", "bankAbbr", "CMB", "bankCodeStr", "招商银行", "mobileBank", t[1], "paySign", "1",
                    "maxLimitAmountStr", bank.get("singleLimitStr"), "maxDayLimitAmountStr", bank.get("dayLimitStr")));
            store.addUser(u);
        }

        // 孙七 holds the portfolio 稳健增值组合 (for redeeming it)
        User sun = store.findUser("13800000005");
        if (sun != null) {
            sun.list("composeHoldings").add(Reply.obj("modelId", "M001", "modelName", "稳健增值组合", "value", "10000.00", "cost", "9500.00", "since", "2024-03-15"));
            // and 100,000 shares of the money fund (银保通's cash product)
            sun.list("holdings").add(Reply.obj("fundCode", "000006", "shares", "100000", "cost", "100000"));
        }

        User zhang = store.findUser("13800000001");
        if (zhang != null) {
            List<Map<String, Object>> holdings = zhang.list("holdings");
            holdings.add(Reply.obj("fundCode", "000001", "shares", "5000", "cost", "8000"));
            holdings.add(Reply.obj("fundCode", "000002", "shares", "20000", "cost", "21000"));
            zhang.props.put("cash", "20000");
            List<Map<String, Object>> optional = zhang.list("optional");
            optional.add(Reply.obj("fundCode", "000001", "shareClass", "0", "fundType", "0"));
            optional.add(Reply.obj("fundCode", "000005", "shareClass", "0", "fundType", "0"));
            optional.add(Reply.obj("fundCode", "S10001", "shareClass", "0", "fundType", "1"));
            List<Map<String, Object>> plans = zhang.list("fixedPlans");
            plans.add(Reply.obj("appSheetSerialNo", "P100001", "fundCode", "000005", "fundName", "海银沪深300指数增强型证券投资基金", "shareClass", "0",
                    "fundRiskLevel", "4", "fundRiskLevelStr", "R4中高风险", "fundSubTypeStr", "指数型", "tradePeriodNameStr", "每月",
                    "tradePeriodStr", "8日", "applicationAmountStr", "1,000.00", "bankShortName", "招商银行", "bankAccountFour", "5678", "status", "1"));
            plans.add(Reply.obj("appSheetSerialNo", "P100002", "fundCode", "000001", "fundName", "海银成长精选混合型证券投资基金", "shareClass", "0",
                    "fundRiskLevel", "3", "fundRiskLevelStr", "R3中风险", "fundSubTypeStr", "混合型", "tradePeriodNameStr", "每周",
                    "tradePeriodStr", "周一", "applicationAmountStr", "500.00", "bankShortName", "招商银行", "bankAccountFour", "5678", "status", "2"));
        }
    }

    /** A customer's checks against a private product (all "0" when logged out). */
    static Map<String, Object> checks(User u, Map<String, Object> p) {
        boolean certified = u != null && u.certificateNo != null && !u.certificateNo.isEmpty();
        boolean riskOk = false;
        try {
            riskOk = u != null && u.riskLevel != null && Integer.parseInt(u.riskLevel) >= Integer.parseInt(String.valueOf(p.get("fundRiskLevel")));
        } catch (NumberFormatException ignored) {
        }
        return Reply.obj("certificateNoFlag", certified ? "1" : "0", "custRiskLevelFlag", riskOk ? "1" : "0",
                "qfiiflag", u != null && "1".equals(u.props.get("qfiiflag")) ? "1" : "0");
    }

    // ---- lookups ----

    static Map<String, Object> fund(String code) {
        for (Map<String, Object> f : data.get("funds"))
            if (f.get("fundCode").equals(code))
                return f;
        return null;
    }

    /** A fund's size and setup date (fundProfiles). */
    private static Map<String, Object> profile(String code) {
        for (Map<String, Object> p : data.get("fundProfiles"))
            if (p.get("fundCode").equals(code))
                return p;
        return null;
    }

    static Map<String, Object> privateFund(String code) {
        for (Map<String, Object> p : data.get("privateFunds"))
            if (p.get("fundCode").equals(code))
                return p;
        return null;
    }

    private static List<Map<String, Object>> news(String columnCode) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : data.get("news"))
            if (columnCode == null || columnCode.isEmpty() || columnCode.equals(n.get("columnCode")))
                list.add(n);
        return list;
    }

    /** The page pageNum (from 1) of pageSize rows. */
    static List<Map<String, Object>> page(List<Map<String, Object>> list, Req req) {
        int num = parseInt(req.param("pageNum"), parseInt(req.param("pageIndex"), 1));
        int size = parseInt(req.param("pageSize"), 20);
        int from = Math.max(0, (num - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A watch-list row: the fund, its code under fundCode and its kind (a portfolio: kind "5", its figures as a fund's). */
    private static Map<String, Object> watched(Map<String, Object> f, String type) {
        if (f.containsKey("modelId"))
            return Reply.obj("fundCode", f.get("modelId"), "fundName", f.get("modelName"), "fundNameAbbr", f.get("modelName"), "fundType", "5",
                    "navDateStr", TODAY, "retracementRateStr", f.get("retracementRate") + "%", "dayIncStr", f.get("dayInc") + "%",
                    "yearIncStr", f.get("porfitYear") + "%", "setUpIncStr", f.get("returnRate") + "%", "optionalStatus", "1");
        Map<String, Object> row = new LinkedHashMap<>(f);
        row.put("optionalStatus", "1");
        if ("1".equals(type)) {
            row.put("fundNameAbbr", f.get("prodName"));
            row.put("nav", f.get("unitNet"));
            // a private product as the row reads it: its kind (the app's private kinds start with "3", then its
            // prodType), net value, and its netRange as the rate of the period its maxTitle names ("--" for the others)
            row.put("fundName", f.get("prodName"));
            row.put("fundType", "3" + f.get("prodType"));
            row.put("navStr", f.get("unitNet"));
            row.put("navDateStr", f.get("netDate"));
            String[][] periods = {{"日涨跌幅", "dayIncStr"}, {"近六月", "sixMonthIncStr"}, {"今年以来", "thisYearIncStr"}, {"近一年", "yearIncStr"},
                    {"近三年", "threeYearIncStr"}, {"成立以来", "setUpIncStr"}};
            for (String[] p : periods)
                row.put(p[1], ((String) f.get("maxTitle")).startsWith(p[0]) && !"".equals(f.get("netRange")) ? f.get("netRange") : "--");
        } else {
            // a fund as the row reads it: its kind as the app codes public kinds ("2" + sub-type: 22 混合型, 25 货币型 ...),
            // net value, its date and the since-setup return
            row.put("fundType", "2" + subType(f));
            row.put("navStr", f.get("nav"));
            row.put("navDateStr", f.get("navDate"));
            row.put("setUpIncStr", f.get("setupIncStr"));
        }
        return row;
    }

    /** The sort field of each orderType of the ranking (the legend at FundRankActivity1's orderType). */
    private static final Map<String, String> ORDER_FIELDS = new LinkedHashMap<>();

    static {
        String[][] pairs = {{"1", "dayIncStr"}, {"2", "weekIncStr"}, {"4", "monthIncStr"}, {"3", "seasonIncStr"}, {"9", "sixMonthIncStr"},
                {"5", "yearIncStr"}, {"6", "thisYearIncStr"}, {"8", "threeYearIncStr"}, {"7", "setupIncStr"}, {"11", "nav"}};
        for (String[] p : pairs)
            ORDER_FIELDS.put(p[0], p[1]);
    }

    /** The stand-in's date: its funds' net values are of this day. */
    static final String TODAY = "2024-05-31";

    /** The sub-type codes (TransferFundListActivity's filter; ComposeTransferActivity groups by "2" + code). */
    private static final List<String> SUB_TYPES = java.util.Arrays.asList("指数型", "股票型", "混合型", "配置型", "债券型", "货币型", "QDII型");

    static String subType(Map<String, Object> f) {
        int i = SUB_TYPES.indexOf(f.get("fundSubType"));
        return i < 0 ? "" : String.valueOf(i);
    }

    /** "6.80%" as "0.068". */
    static String fraction(Object percent) {
        return num(percent).movePointLeft(2).toPlainString();
    }

    /** The fund selector's periods: returnRate1 the week, ... 6 the year, 8 three years, 999 since setup. */
    private static final String[][] RETURN_PERIODS = {{"1", "weekIncStr"}, {"2", "monthIncStr"}, {"3", "seasonIncStr"}, {"4", "sixMonthIncStr"},
            {"5", "thisYearIncStr"}, {"6", "yearIncStr"}, {"8", "threeYearIncStr"}, {"999", "setupIncStr"}};

    /** Whether value is one of the wanted ones, separated by "," or "|" (any, when none or "all" is wanted). */
    private static boolean oneOf(String wanted, Object value) {
        return wanted == null || wanted.isEmpty() || "all".equals(wanted) || ("," + wanted.replace('|', ',') + ",").contains("," + value + ",");
    }

    /** The band of value, from "1" (up to the first bound) to the number of bounds + 1 (above the last). */
    private static String band(BigDecimal value, int... bounds) {
        int i = 0;
        while (i < bounds.length && value.compareTo(BigDecimal.valueOf(bounds[i])) > 0)
            i++;
        return String.valueOf(i + 1);
    }

    /** A field of a JSON object as a string ("" when absent or null). */
    private static String field(com.google.gson.JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** A portfolio as the portfolio lists show it (the year's return with its "%"). */
    private static Map<String, Object> smart(Map<String, Object> m) {
        return Reply.obj("modelId", m.get("modelId"), "modelName", m.get("modelName"), "modelFullName", m.get("modelFullName"),
                "porfitYear", m.get("porfitYear") + "%", "porfitYearMemo", m.get("porfitYearMemo"), "modelBrief1", m.get("modelBrief1"),
                "modelBrief2", m.get("modelBrief2"), "modelFeature", m.get("modelFeature"));
    }

    /** The page fields of a ranking request (page, rows) as the list pager reads them. */
    private static Req pageOf(Req req) {
        if (req.param("page") != null)
            req.params.put("pageNum", req.param("page"));
        if (req.param("rows") != null)
            req.params.put("pageSize", req.param("rows"));
        return req;
    }

    /** A fund as the lists show it, with whether the customer watches it (optionalStatus). */
    static Map<String, Object> row(Map<String, Object> f, User u, String type) {
        Map<String, Object> row = new LinkedHashMap<>(f);
        row.put("fundFullName", "1".equals(type) ? f.get("prodName") : f.get("fundName"));
        row.put("displayName", "1".equals(type) ? f.get("prodName") : f.get("fundNameAbbr"));
        row.put("navStr", f.get("1".equals(type) ? "unitNet" : "nav"));
        row.put("navDateStr", f.get("1".equals(type) ? "netDate" : "navDate"));
        row.put("thisyearIncStr", f.get("thisYearIncStr"));
        row.put("accumulativeNavStr", f.get("nav"));
        if ("1".equals(type)) {
            // the private search's fields
            row.put("prodAlia", f.get("prodName"));
            row.put("prodCode", f.get("fundCode"));
            row.put("netVal", f.get("unitNet"));
            row.put("lastNetDate", f.get("netDate"));
            row.put("setupIncStr", f.get("netRange"));
            row.put("fieldDesc", ((String) f.get("maxTitle")).replace("收益", "")); // the period of netRange: 近一年收益 → 近一年
            row.put("raisOpenFlag", "1".equals(f.get("raisOropen")));
        }
        row.put("optionalStatus", u != null && watching(u, (String) f.get("fundCode")) ? "1" : "0");
        return row;
    }

    private static boolean watching(User u, String code) {
        for (Map<String, Object> o : u.list("optional"))
            if (code.equals(o.get("fundCode")))
                return true;
        return false;
    }

    /** Adds the fund to (or takes it off) the customer's watch-list. */
    private static Object watch(Store store, Req req, boolean add) {
        User u = store.session(req.token());
        if (u == null)
            return Reply.relogin();
        String code = req.param("fundCode");
        if (code == null || (fund(code) == null && privateFund(code) == null && model(code) == null))
            return Reply.fail("2002", "基金不存在");
        if (add) {
            if (watching(u, code))
                return Reply.fail("2003", "该基金已在自选中");
            u.list("optional").add(0, Reply.obj("fundCode", code, "shareClass", "0", "fundType", privateFund(code) != null ? "1" : "0"));
        } else {
            u.list("optional").removeIf(o -> code.equals(o.get("fundCode")));
        }
        return Reply.ok();
    }

    /** The first letter (A to Z) of a Chinese surname the data file names; "#" for others. */
    private static String pinyinInitial(String name) {
        String[][] initials = {{"王", "W"}, {"李", "L"}, {"张", "Z"}, {"陈", "C"}, {"赵", "Z"}, {"孙", "S"}};
        for (String[] i : initials)
            if (name.startsWith(i[0]))
                return i[1];
        return "#";
    }

    /** The H5 page at path (under /h5): a plain static page that names it. */
    static String h5Page(String path) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>海银基金</title></head><body>"
                + "<h1>海银基金</h1><p>" + path.replace("<", "&lt;") + "</p></body></html>";
    }

    // ---- portfolios and trades ----

    static Map<String, Object> model(String id) {
        for (Map<String, Object> m : data.get("models"))
            if (m.get("modelId").equals(id))
                return m;
        return null;
    }

    /** A portfolio's funds grouped by kind, as the buy screen and detail read them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> combine(Map<String, Object> m) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Object o : (List<?>) m.get("funds")) {
            Map<String, Object> w = (Map<String, Object>) o;
            Map<String, Object> f = fund((String) w.get("fundCode"));
            Map<String, Object> g = groups.computeIfAbsent((String) w.get("assetType"), k -> Reply.obj("assetType", k,
                    "assetTypeName", w.get("assetTypeName"), "weight", "0", "list", new ArrayList<Map<String, Object>>()));
            g.put("weight", num(g.get("weight")).add(num(w.get("weight"))).toPlainString());
            ((List<Map<String, Object>>) g.get("list")).add(Reply.obj("issueName", f.get("fundName"), "issueCode", f.get("fundCode"),
                    "fundName", f.get("fundName"), "fundCode", f.get("fundCode"), "shareClass", "0", "weight", w.get("weight"),
                    "fundStatus", f.get("fundStatus"), "fundRiskLevel", f.get("fundRiskLevel"), "assetType", w.get("assetType"), "amountItem", "0"));
        }
        return new ArrayList<>(groups.values());
    }

    /** A portfolio's net values by day (modelNavs), oldest first: date, nav and its reference index's level (ref). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> navs(Map<String, Object> m) {
        for (Map<String, Object> n : data.get("modelNavs"))
            if (m != null && n.get("modelId").equals(m.get("modelId")))
                return (List<Map<String, Object>>) n.get("navs");
        return new ArrayList<>();
    }

    /**
     * A holding's days: each day of the portfolio's net values from the day the holding began
     * (since), valued as today's value at that day's net value: the profit so far (allRevenue,
     * value less cost) and the day's (sameDayRevenue: the change from the day before, on its
     * first day from its cost: a holding begun before the net values has its profit up to their
     * first day in that day's row, so the rows add up to the profit so far).
     */
    static List<Map<String, Object>> revenues(Map<String, Object> hold, Map<String, Object> m) {
        List<Map<String, Object>> navs = navs(m);
        List<Map<String, Object>> days = new ArrayList<>();
        String since = (String) hold.getOrDefault("since", TODAY);
        BigDecimal cost = num(hold.get("cost"));
        BigDecimal before = null;
        String prev = "";
        for (Map<String, Object> n : navs) {
            String date = (String) n.get("date");
            BigDecimal value = num(hold.get("value")).multiply(num(n.get("nav"))).divide(num(navs.get(navs.size() - 1).get("nav")), 2, RoundingMode.HALF_UP);
            BigDecimal base = prev.compareTo(since) >= 0 ? before : cost;
            if (date.compareTo(since) >= 0)
                days.add(Reply.obj("hisDate", date, "allRevenue", plain(value.subtract(cost)), "sameDayRevenue", plain(value.subtract(base)), "cashDividend", "0"));
            prev = date;
            before = value;
        }
        return days;
    }

    /** A holding's profit of its latest day. */
    static BigDecimal dayProfit(Map<String, Object> hold, Map<String, Object> m) {
        List<Map<String, Object>> days = revenues(hold, m);
        return days.isEmpty() ? BigDecimal.ZERO : num(days.get(days.size() - 1).get("sameDayRevenue"));
    }

    /** A fund's terms (fundTerms): purchase rate and documents; empty when the data has none. */
    static Map<String, Object> terms(String code) {
        for (Map<String, Object> t : data.get("fundTerms"))
            if (t.get("fundCode").equals(code))
                return t;
        return new LinkedHashMap<>();
    }

    private static String rate(String r) {
        return r == null || r.trim().isEmpty() ? "" : num(r).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The customer's holding of a portfolio (created empty). */
    static Map<String, Object> composeHolding(User u, String modelId) {
        for (Map<String, Object> c : u.list("composeHoldings"))
            if (c.get("modelId").equals(modelId))
                return c;
        Map<String, Object> c = Reply.obj("modelId", modelId, "modelName", "", "value", "0", "cost", "0");
        u.list("composeHoldings").add(c);
        return c;
    }

    private static String firstCard(User u) {
        Object cards = u.props.get("cards");
        if (cards instanceof List && !((List<?>) cards).isEmpty() && ((List<?>) cards).get(0) instanceof Map)
            return String.valueOf(((Map<?, ?>) ((List<?>) cards).get(0)).get("custBankId"));
        return "";
    }

    /** The trade password and the one-use submit token of a trade; a refusal, or null when both hold. */
    static Object tradeCheck(User u, Req req) {
        if (u.tradePassword == null || u.tradePassword.isEmpty())
            return Reply.fail("4010", "请先设置交易密码");
        if (!u.tradePassword.equals(req.param("tradePassword")))
            return Reply.fail("4011", "交易密码错误");
        Object token = u.props.get("submitToken");
        if (token != null && !token.equals(req.param("submitToken")))
            return Reply.fail("4012", "请勿重复提交");
        u.props.remove("submitToken");
        return null;
    }

    /** Records a trade (pending, "0") and returns its number. */
    static String trade(User u, String kind, String productType, String flag, String flagStr, String code, String name,
                        BigDecimal amount, BigDecimal value, String payMethod) {
        List<Map<String, Object>> trades = u.list("trades");
        String no = "T" + (100000 + trades.size() + 1);
        trades.add(Reply.obj("appSheetSerialNo", no, "kind", kind, "productType", productType, "tradeFlag", flag, "tradeFlagStr", flagStr,
                "modelId", "5".equals(productType) ? code : "", "fundCode", code, "fundName", name, "amount", amount.toPlainString(),
                "value", value.toPlainString(), "applicationAmountOrVolStr", money(amount) + ("sell".equals(kind) ? "元" : "元"),
                "status", "0", "recordStatusStr", "确认中", "tradeDateStr", TODAY, "payMethod", payMethod, "payChannelCode", "",
                "fundType", "5".equals(productType) ? "" : "0", "fundTypeStr", "5".equals(productType) ? "组合" : "公募"));
        return no;
    }

    /** The trade number a request names (the screens send it under several names). */
    static String tradeNo(Req req) {
        for (String k : new String[]{"appSheetSerialNo", "roboAdvisorSeriousNo", "roboadvisorseriousno", "orAppSheetSerialNo"})
            if (req.param(k) != null)
                return req.param(k);
        return null;
    }

    static Map<String, Object> tradeOf(User u, String no) {
        for (Map<String, Object> t : u.list("trades"))
            if (t.get("appSheetSerialNo").equals(no))
                return t;
        return null;
    }

    /** What is still on its way: pending buys (amount) or sells (value) of one kind of product (of one portfolio, unless modelId is null). */
    static BigDecimal road(User u, String kind, String productType, String modelId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> t : u.list("trades"))
            if ("0".equals(t.get("status")) && kind.equals(t.get("kind")) && productType.equals(t.get("productType"))
                    && (modelId == null || modelId.equals(t.get("modelId"))))
                sum = sum.add(num("buy".equals(kind) ? t.get("amount") : t.get("value")));
        return sum;
    }

    /** Cancels a pending trade (with the trade password) and undoes what it did to the holdings. */
    private static Object cancel(Store store, Req req) {
        User u = store.session(req.token());
        if (u == null)
            return Reply.relogin();
        Map<String, Object> t = tradeOf(u, tradeNo(req));
        if (t == null)
            return Reply.fail("5001", "交易不存在");
        if (!"0".equals(t.get("status")))
            return Reply.fail("5002", "该交易已确认，不能撤单");
        if (req.param("tradePassword") != null || req.param("code") != null) {
            String pwd = req.param("tradePassword") != null ? req.param("tradePassword") : req.param("code");
            if (!pwd.equals(u.tradePassword))
                return Reply.fail("4011", "交易密码错误");
        }
        t.put("status", "2");
        t.put("recordStatusStr", "已撤单");
        // a portfolio's buy or sell is undone in its holding (a conversion left its value as it was)
        if ("5".equals(t.get("productType")) && !"convert".equals(t.get("kind"))) {
            Map<String, Object> hold = composeHolding(u, (String) t.get("modelId"));
            BigDecimal sign = "buy".equals(t.get("kind")) ? BigDecimal.ONE.negate() : BigDecimal.ONE;
            BigDecimal v = num("buy".equals(t.get("kind")) ? t.get("amount") : t.get("value"));
            // a sell puts back the cost it took off
            BigDecimal c = "buy".equals(t.get("kind")) ? v : num(t.get("cost"));
            hold.put("value", num(hold.get("value")).add(v.multiply(sign)).toPlainString());
            hold.put("cost", num(hold.get("cost")).add(c.multiply(sign)).toPlainString());
            if (num(hold.get("value")).signum() == 0)
                u.list("composeHoldings").remove(hold); // a holding of nothing is no holding
        }
        return Reply.ok(Reply.obj("appSheetSerialNo", t.get("appSheetSerialNo"), "shareClass", "0"));
    }

    // ---- figures ----

    static BigDecimal num(Object o) {
        if (o == null)
            return BigDecimal.ZERO;
        String s = o.toString().replace(",", "").replace("%", "").trim();
        try {
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Rows in the order of the figure under field: ascending, else descending. */
    static java.util.Comparator<Map<String, Object>> byFigure(String field, boolean asc) {
        return (a, b) -> asc ? num(a.get(field)).compareTo(num(b.get(field))) : num(b.get(field)).compareTo(num(a.get(field)));
    }

    /** 12345.6 as "12345.60". */
    static String plain(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 12345.6 as "12,345.60". */
    static String money(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(v.setScale(2, RoundingMode.HALF_UP));
    }

    /** The day's income in a holding worth value at fund f's net value: value × rate / (1 + rate), rate its dayIncStr. */
    static BigDecimal dayIncome(BigDecimal value, Map<String, Object> f) {
        BigDecimal rate = num(f.get("dayIncStr")).divide(BigDecimal.valueOf(100), 8, RoundingMode.HALF_UP);
        return value.multiply(rate).divide(BigDecimal.ONE.add(rate), 8, RoundingMode.HALF_UP);
    }

    /**
     * The customer's assets: cash (银宝通), public funds at today's net value, portfolios, and
     * what is on its way (buys and sells not confirmed yet); income of the day from each fund's
     * daily change, income so far from value less cost.
     */
    static Map<String, Object> assets(User u) {
        BigDecimal cash = num(u.props.get("cash"));
        BigDecimal fundValue = BigDecimal.ZERO;
        BigDecimal fundCost = BigDecimal.ZERO;
        BigDecimal fundDay = BigDecimal.ZERO;
        for (Map<String, Object> h : u.list("holdings")) {
            Map<String, Object> f = fund((String) h.get("fundCode"));
            if (f == null)
                continue;
            BigDecimal value = num(h.get("shares")).multiply(num(f.get("nav")));
            fundValue = fundValue.add(value);
            fundCost = fundCost.add(num(h.get("cost")));
            fundDay = fundDay.add(dayIncome(value, f));
        }
        BigDecimal roboValue = BigDecimal.ZERO;
        BigDecimal roboCost = BigDecimal.ZERO;
        for (Map<String, Object> c : u.list("composeHoldings")) {
            roboValue = roboValue.add(num(c.get("value")));
            roboCost = roboCost.add(num(c.get("cost")));
        }
        BigDecimal buyRoad = BigDecimal.ZERO;
        BigDecimal buyRoadOutside = BigDecimal.ZERO;
        BigDecimal redeemRoad = BigDecimal.ZERO;
        for (Map<String, Object> t : u.list("trades")) {
            if (!"0".equals(t.get("status")))
                continue;
            if ("buy".equals(t.get("kind"))) {
                buyRoad = buyRoad.add(num(t.get("amount")));
                // a portfolio's pending buy is in its holding already
                if (!"5".equals(t.get("productType")))
                    buyRoadOutside = buyRoadOutside.add(num(t.get("amount")));
            } else if ("sell".equals(t.get("kind"))) {
                redeemRoad = redeemRoad.add(num(t.get("value")));
            }
        }
        BigDecimal total = cash.add(fundValue).add(roboValue).add(buyRoadOutside).add(redeemRoad);
        BigDecimal income = fundValue.subtract(fundCost).add(roboValue.subtract(roboCost));
        return Reply.obj(
                "totalAssetStr", money(total),
                "currIncomeStr", money(fundDay),
                "stagecumulateincomeall", money(income),
                "totalIncomeStr", money(income),
                "roadAsset", Reply.obj("buyRoadAssetStr", money(buyRoad), "redeemRoadAssetStr", money(redeemRoad)),
                "cashAsset", Reply.obj("totalAssetStr", money(cash), "dayIncomeStr", "0.00"),
                "fundAsset", Reply.obj("fundAssetStr", money(fundValue), "currIncomeStr", money(fundDay)),
                "roboAdvisorFundAsset", Reply.obj("fundAssetStr", money(roboValue), "currIncomeStr", "0.00"),
                "specialFundAsset", Reply.obj("fundAssetStr", "0.00", "currIncomeStr", "0.00"));
    }
}
