/*
 * Part of the API server stand-in (see ApiServer): the personal centre's study plans and progress, system
 * messages, exams (the paper, and scoring a submission), certificate applications and the user's name.
 * Scores: the exam score is the share of questions answered exactly right; the class score is the share
 * of the major's lecture quiz joints the user has answered right; the final score is 60% exam, 40% class.
 * There is no payment here, so an application waits for payment (status 0) once sent.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class PersonalApi {
    static final int PAGE_SIZE = 10;

    static void register(final ApiServer server) {
        server.on("get_study_list", request ->
                ApiServer.page(server.rows("majors"), "major_id", request.getInt("major_id"), PAGE_SIZE));
        server.on("get_study_progress_list", request -> {
            List<JsonObject> studied = new ArrayList<>();
            for (JsonObject major : server.rows("majors")) {
                if (!server.rowsWhere("courses", "major_id", major.get("major_id").getAsInt()).isEmpty()) {
                    studied.add(major);
                }
            }
            return ApiServer.page(studied, "major_id", request.getInt("major_id"), PAGE_SIZE);
        });
        server.on("get_system_message_list", request -> {
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject message : server.rowsWhere("system_messages", "user_id", request.getInt("user_id"))) {
                if (message.get("timestamp").getAsLong() > Long.parseLong(request.get("timestamp"))) {
                    messages.add(message);
                }
            }
            return ApiServer.page(messages, "notification_id", 0, Integer.MAX_VALUE);
        });
        server.on("get_exam_list", request -> {
            List<JsonObject> exams = new ArrayList<>();
            for (JsonObject record : server.rowsWhere("exam_records", "user_id", request.getInt("user_id"))) {
                JsonObject exam = server.findOrRefuse("exams", "exam_id", record.get("exam_id").getAsInt(), "考试不存在").deepCopy();
                JsonObject major = server.findOrRefuse("majors", "major_id", exam.get("major_id").getAsInt(), "专业不存在");
                exam.add("major", major);
                JsonObject row = record.deepCopy();
                row.add("examItem", exam);
                row.add("major", major);
                row.add("exam_pic", major.get("major_cover"));
                row.addProperty("total_mark", "100");
                exams.add(row);
            }
            return exams;
        });
        server.on("get_exam_paper", request -> paper(server, request.getInt("exam_id")));
        server.on("commit_exam", request -> {
            JsonObject record = null;
            for (JsonObject row : server.rowsWhere("exam_records", "user_id", request.getInt("user_id"))) {
                if (row.get("exam_id").getAsInt() == request.getInt("exam_id")) {
                    record = row;
                }
            }
            if (record == null) {
                throw new ApiServer.Refusal("1", "没有这场考试");
            }
            List<JsonObject> paper = paper(server, request.getInt("exam_id"));
            String[] answers = (request.get("answers") == null ? "" : request.get("answers")).split(";", -1);
            int right = 0;
            for (int i = 0; i < paper.size(); i++) {
                right += rightAnswer(paper.get(i), i < answers.length ? answers[i] : "") ? 1 : 0;
            }
            double examScore = 100.0 * right / paper.size();
            JsonObject exam = server.findOrRefuse("exams", "exam_id", request.getInt("exam_id"), "考试不存在");
            double classScore = classScore(server, request.getInt("user_id"), exam.get("major_id").getAsInt());
            record.addProperty("exam_mark", String.format(Locale.ROOT, "%.2f", examScore));
            record.addProperty("exam_count", record.get("exam_count").getAsInt() + 1);
            JsonObject scores = new JsonObject();
            scores.addProperty("classMark", Math.round(classScore * 100) / 100.0);
            scores.addProperty("finalMark", Math.round((0.6 * examScore + 0.4 * classScore) * 100) / 100.0);
            return scores;
        });
        server.on("get_CertificateList", request -> {
            List<JsonObject> applies = server.rowsWhere("cert_applies", "user_id", request.getInt("user_id"));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject apply : ApiServer.page(applies, "capply_id", request.getInt("capply_id"), PAGE_SIZE)) {
                page.add(withCertificate(server, apply));
            }
            return page;
        });
        server.on("apply_certificate", request -> {
            JsonObject apply = server.findOrRefuse("cert_applies", "capply_id", request.getInt("capply_id"), "证书申请不存在");
            if (apply.get("user_id").getAsInt() != request.getInt("user_id")) {
                throw new ApiServer.Refusal("1", "证书申请不存在");
            }
            int status = apply.get("status").getAsInt();
            if (status != 4 && status != 0) {
                throw new ApiServer.Refusal("1", status == 3 ? "审核失败，不能再次申请" : "该证书已申请");
            }
            apply.addProperty("apply_name", ApiServer.required(request, "apply_name", "请输入姓名"));
            apply.addProperty("apply_address", ApiServer.required(request, "apply_address", "请输入邮寄地址"));
            apply.addProperty("apply_mobile", ApiServer.required(request, "apply_mobile", "请输入手机号"));
            apply.addProperty("status", 0);
            apply.addProperty("update_time", ApiServer.now());
            return withCertificate(server, apply);
        });
        server.on("update_user_name", request -> {
            JsonObject user = server.findOrRefuse("users", "user_id", request.getInt("user_id"), "用户不存在");
            user.addProperty("user_name", ApiServer.required(request, "user_name", "请输入姓名").trim());
            return server.publicUser(request.getInt("user_id"));
        });
    }

    private static List<JsonObject> paper(ApiServer server, int examId) {
        List<JsonObject> tests = new ArrayList<>();
        for (JsonObject row : server.rowsWhere("exam_tests", "exam_id", examId)) {
            tests.add(row.getAsJsonObject("test"));
        }
        return tests;
    }

    /** Right when the chosen option ids, comma-separated, are exactly the correct ones. */
    private static boolean rightAnswer(JsonObject test, String chosen) {
        List<String> correct = new ArrayList<>();
        for (JsonElement option : test.getAsJsonArray("options")) {
            if (option.getAsJsonObject().get("is_correct").getAsInt() == 1) {
                correct.add(option.getAsJsonObject().get("option_id").getAsString());
            }
        }
        List<String> ids = chosen.isEmpty() ? new ArrayList<String>() : Arrays.asList(chosen.split(","));
        return ids.size() == correct.size() && ids.containsAll(correct);
    }

    private static double classScore(ApiServer server, int userId, int majorId) {
        int joints = 0;
        int right = 0;
        for (JsonObject course : server.rowsWhere("courses", "major_id", majorId)) {
            for (JsonObject lecture : ClassApi.lectures(server, course.get("lesscon_id").getAsInt())) {
                for (JsonObject joint : ClassApi.joints(server, lecture.get("lecture_id").getAsInt())) {
                    JsonObject answer = ClassApi.answerOf(server, userId, joint.get("joint_id").getAsInt());
                    joints++;
                    right += answer != null && answer.get("result").getAsInt() == 1 ? 1 : 0;
                }
            }
        }
        return joints == 0 ? 0 : 100.0 * right / joints;
    }

    private static JsonObject withCertificate(ApiServer server, JsonObject apply) {
        JsonObject row = apply.deepCopy();
        JsonObject certificate = server.findOrRefuse("certificates", "cert_id", apply.get("cert_id").getAsInt(), "证书不存在").deepCopy();
        certificate.add("major", server.findOrRefuse("majors", "major_id", certificate.get("major_id").getAsInt(), "专业不存在"));
        row.add("certificate", certificate);
        row.add("user", server.publicUser(apply.get("user_id").getAsInt()));
        return row;
    }
}
