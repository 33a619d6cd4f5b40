/*
 * Part of the API server stand-in (see ApiServer): questions, their search, publishing, the expert reply
 * and the users' replies with paging, replying, and praising replies.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class QuestionApi {
    static final int PAGE_SIZE = 10;

    interface Filter {
        boolean keep(JsonObject question);
    }

    static void register(final ApiServer server) {
        server.on("getquestion_list", request -> questions(server, request, question -> true));
        server.on("get_my_ask_question_list", request ->
                questions(server, request, question -> question.get("user_id").getAsInt() == request.getInt("user_id")));
        server.on("get_my_answer_question_list", request -> questions(server, request, question -> {
            for (JsonObject reply : replies(server, question.get("question_id").getAsInt(), 0)) {
                if (reply.get("user_id").getAsInt() == request.getInt("user_id")) {
                    return true;
                }
            }
            return false;
        }));
        server.on("getquestion_searchlist", request -> {
            String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
            return questions(server, request, question -> ApiServer.contains(question, "question_title", keyword)
                    || ApiServer.contains(question, "question_desc", keyword));
        });
        server.on("publishquestion", request -> {
            JsonObject question = new JsonObject();
            question.addProperty("question_title", ApiServer.required(request, "question_title", "请输入标题"));
            question.addProperty("question_desc", request.get("question_desc") == null ? "" : request.get("question_desc"));
            server.append("questions", "question_id", request.getInt("user_id"), question);
            return withUserAndCount(server, question);
        });
        server.on("get_question_replylist", request -> {
            int questionId = request.getInt("question_id");
            server.findOrRefuse("questions", "question_id", questionId, "问题不存在");
            JsonObject data = new JsonObject();
            List<JsonObject> experts = replies(server, questionId, 1);
            data.add("professReply", experts.isEmpty() ? null
                    : server.withFavor(experts.get(0), "reply", "reply_id", request.getInt("user_id")));
            List<JsonObject> custom = new ArrayList<>();
            for (JsonObject reply : server.withUsers(ApiServer.page(replies(server, questionId, 0), "reply_id",
                    request.getInt("reply_id"), PAGE_SIZE))) {
                custom.add(server.withFavor(reply, "reply", "reply_id", request.getInt("user_id")));
            }
            data.add("customReply", new Gson().toJsonTree(custom));
            return data;
        });
        server.on("replay_question", request -> {
            server.findOrRefuse("questions", "question_id", request.getInt("question_id"), "问题不存在");
            JsonObject reply = new JsonObject();
            reply.addProperty("question_id", request.getInt("question_id"));
            reply.addProperty("body", ApiServer.required(request, "body", "请输入内容"));
            reply.addProperty("reply_type", request.getInt("type"));
            return server.append("replies", "reply_id", request.getInt("user_id"), reply);
        });
        server.on("question_reply_parise_or_cancleparise", request -> {
            server.findOrRefuse("replies", "reply_id", request.getInt("reply_id"), "回答不存在");
            server.setFavor("reply", request.getInt("user_id"), request.getInt("reply_id"), request.get("type"));
            return null;
        });
    }

    private static List<JsonObject> questions(ApiServer server, ApiServer.Request request, Filter filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject question : server.rows("questions")) {
            if (filter.keep(question)) {
                rows.add(question);
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject question : ApiServer.page(rows, "question_id", request.getInt("question_id"), PAGE_SIZE)) {
            page.add(withUserAndCount(server, question));
        }
        return page;
    }

    private static JsonObject withUserAndCount(ApiServer server, JsonObject question) {
        JsonObject copy = question.deepCopy();
        copy.add("user", server.publicUser(question.get("user_id").getAsInt()));
        int id = question.get("question_id").getAsInt();
        copy.addProperty("reply_count", replies(server, id, 0).size() + replies(server, id, 1).size());
        return copy;
    }

    /** The replies of a question of one type: 0 the users' replies, 1 the expert reply. */
    private static List<JsonObject> replies(ApiServer server, int questionId, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : server.rowsWhere("replies", "question_id", questionId)) {
            if (reply.get("reply_type").getAsInt() == type) {
                rows.add(reply);
            }
        }
        return rows;
    }
}
