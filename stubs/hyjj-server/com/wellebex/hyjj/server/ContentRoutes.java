// Part of the app's server stand-in: the content columns of com.android.lib's ApiInit (the older
// network layer that InformationActivity uses): a column's articles by page, and its recommended
// banner, from the rows stored per column (seeded: news columns 726, 722, 735, 737; banner 744).
package com.wellebex.hyjj.server;

import com.android.lib.network.ApiInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers two handlers that filter the shared "contents" table by columnsContentId and reject a
 * missing or empty id with code 1001; the article route slices the matches by a 1-based pageNum
 * and a pageSize, where a page past the end gives an empty list.
 */
class ContentRoutes {

    static void register(final HyjjServer server, final Store store) {
        seed(store);

        server.on(ApiInit.CONTENTCOLUMNID, req -> {
            String column = req.param("columnsContentId");
            if (column == null || column.isEmpty()) {
                return Reply.fail("1001", "栏目编号不能为空");
            }
            List<Map<String, Object>> rows = column(store, column);
            int size = req.param("pageSize") == null ? rows.size() : Integer.parseInt(req.param("pageSize"));
            int from = req.param("pageNum") == null ? 0 : (Integer.parseInt(req.param("pageNum")) - 1) * size;
            return Reply.ok(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        });
        server.on(ApiInit.QUERYRECOMMENDBANNER, req -> {
            String column = req.param("columnsContentId");
            if (column == null || column.isEmpty()) {
                return Reply.fail("1001", "栏目编号不能为空");
            }
            return Reply.ok(column(store, column));
        });
    }

    private static List<Map<String, Object>> column(Store store, String column) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.table("contents")) {
            for (Map<String, Object> row : store.table("contents")) {
                if (column.equals(row.get("columnsContentId"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static void seed(Store store) {
        List<Map<String, Object>> contents = store.table("contents");
        contents.add(content("726", "5001", "基金定投的三个误区", "海银研究", "2024-03-01", "定投", "F8393A"));
        contents.add(content("726", "5002", "一季度市场回顾", "", "2024-03-02", "市场", "3F6FD8"));
        contents.add(content("722", "5003", "债券基金怎么选", "海银研究", "2024-02-20", "债基", "0E9876"));
        contents.add(content("735", "5004", "养老目标基金入门", "投教中心", "2024-02-18", "养老", "E7A23C"));
        contents.add(content("737", "5005", "如何看懂基金净值", "投教中心", "2024-02-10", "净值", "8A5AC4"));
        contents.add(content("744", "6001", "春季投资策略会", "", "2024-03-05", "策略", "F8393A"));
        contents.add(content("744", "6002", "新手理财课堂", "", "2024-03-04", "课堂", "3F6FD8"));
    }

    private static Map<String, Object> content(String column, String id, String name, String source, String date,
                                               String keyword, String color) {
        return Reply.obj("columnsContentId", column, "id", id, "name", name, "source", source,
                "showCreateTime", date, "keyword", keyword,
                "iconPath", HyjjServer.address() + "/img/content" + id + ".png?c=" + color + "&w=240&h=160");
    }
}
