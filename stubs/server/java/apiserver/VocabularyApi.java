/*
 * Part of the API server stand-in (see ApiServer): vocabulary list, search, detail, comments, collecting
 * words and requests for an explanation of an unknown word.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class VocabularyApi {
    static final int PAGE_SIZE = 10;

    static void register(final ApiServer server) {
        server.on("getvocabulary_list", request -> names(server.rows("vocabulary")));
        server.on("get_search_vocabulary_list", request -> {
            String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject word : server.rows("vocabulary")) {
                if (ApiServer.contains(word, "vocabulary_name", keyword)) {
                    rows.add(word);
                }
            }
            return names(ApiServer.page(rows, "vocabulary_id", request.getInt("vocabulary_id"), PAGE_SIZE));
        });
        server.on("get_my_collect_vacabulary_list", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject word : server.rows("vocabulary")) {
                if (server.favor("vocabulary", request.getInt("user_id"), word.get("vocabulary_id").getAsInt()) != null) {
                    rows.add(word);
                }
            }
            return names(ApiServer.page(rows, "vocabulary_id", request.getInt("vocabulary_id"), PAGE_SIZE));
        });
        server.on("getvocabulary_detail", request -> {
            JsonObject word = server.findOrRefuse("vocabulary", "vocabulary_id", request.getInt("vocabulary_id"), "词汇不存在");
            JsonObject detail = server.withFavor(word, "vocabulary", "vocabulary_id", request.getInt("user_id"));
            detail.add("is_faver", detail.remove("is_favor"));
            return detail;
        });
        server.on("vocabulary_comment_list", request -> {
            List<JsonObject> rows = server.rowsWhere("vocabulary_comments", "vocabulary_id", request.getInt("vocabulary_id"));
            return server.withUsers(ApiServer.page(rows, "vcomment_id", request.getInt("vcomment_id"), PAGE_SIZE));
        });
        server.on("comment_vocabulary", request -> {
            server.findOrRefuse("vocabulary", "vocabulary_id", request.getInt("vocabulary_id"), "词汇不存在");
            JsonObject comment = new JsonObject();
            comment.addProperty("vocabulary_id", request.getInt("vocabulary_id"));
            comment.addProperty("body", ApiServer.required(request, "body", "请输入评论内容"));
            server.append("vocabulary_comments", "vcomment_id", request.getInt("user_id"), comment);
            List<JsonObject> one = new ArrayList<>();
            one.add(comment);
            return server.withUsers(one).get(0);
        });
        server.on("collect_or_canclecollect_vocabulary", request -> {
            server.findOrRefuse("vocabulary", "vocabulary_id", request.getInt("vocabulary_id"), "词汇不存在");
            server.setFavor("vocabulary", request.getInt("user_id"), request.getInt("vocabulary_id"), request.get("type"));
            return null;
        });
        server.on("applyvocabulary_explain", request -> {
            JsonObject apply = new JsonObject();
            apply.addProperty("apply_string", ApiServer.required(request, "apply_string", "请输入要申请解释的词汇"));
            server.append("vocabulary_applies", "apply_id", request.getInt("user_id"), apply);
            return null;
        });
    }

    /** The list rows as VocabularyModel reads them: id and name. */
    private static List<JsonObject> names(List<JsonObject> words) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject word : words) {
            JsonObject row = new JsonObject();
            row.add("vocabulary_id", word.get("vocabulary_id"));
            row.add("vocabulary_name", word.get("vocabulary_name"));
            rows.add(row);
        }
        return rows;
    }
}
