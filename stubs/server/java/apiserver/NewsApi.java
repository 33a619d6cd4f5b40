/*
 * Part of the API server stand-in (see ApiServer): news categories, news lists, search, read marks and
 * collecting news.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
    static final int PAGE_SIZE = 10;

    static void register(final ApiServer server) {
        server.on("getnews_kinds_list", request -> server.table("news_categories"));
        server.on("getnews_list", request -> {
            return page(server, server.rowsWhere("news", "news_cate_id", request.getInt("cate_id")), request);
        });
        server.on("collect_newslist", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject news : server.rows("news")) {
                if (server.favor("news", request.getInt("user_id"), news.get("news_id").getAsInt()) != null) {
                    rows.add(news);
                }
            }
            return page(server, rows, request);
        });
        server.on("getnews_search_list", request -> {
            String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject news : server.rows("news")) {
                if (ApiServer.contains(news, "news_title", keyword) || ApiServer.contains(news, "news_body", keyword)) {
                    rows.add(news);
                }
            }
            return page(server, rows, request);
        });
        server.on("user_read_news", request -> {
            server.findOrRefuse("news", "news_id", request.getInt("news_id"), "资讯不存在");
            JsonObject read = new JsonObject();
            read.addProperty("user_id", request.getInt("user_id"));
            read.addProperty("news_id", request.getInt("news_id"));
            read.addProperty("read_time", ApiServer.now());
            server.table("news_reads").add(read);
            return null;
        });
        server.on("collect_news", request -> {
            server.findOrRefuse("news", "news_id", request.getInt("news_id"), "资讯不存在");
            server.setFavor("news", request.getInt("user_id"), request.getInt("news_id"), request.get("type"));
            return null;
        });
    }

    private static List<JsonObject> page(ApiServer server, List<JsonObject> rows, ApiServer.Request request) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject news : ApiServer.page(rows, "news_id", request.getInt("news_id"), PAGE_SIZE)) {
            page.add(server.withFavor(news, "news", "news_id", request.getInt("user_id")));
        }
        return page;
    }
}
