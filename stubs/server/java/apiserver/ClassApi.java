/*
 * Part of the API server stand-in (see ApiServer): banners, majors, courses with the user's progress,
 * lectures, their quiz joints and the answers to them (which unlock the next lecture), cases with
 * collecting, lecture comments, courseware, and the lecture description and example pages.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ClassApi {
    static final int PAGE_SIZE = 10;

    static void register(final ApiServer server) {
        server.on("get_bannerlist", request -> server.table("banners"));
        server.on("getmajor_list", request ->
                ApiServer.page(server.rows("majors"), "major_id", request.getInt("major_id"), PAGE_SIZE));
        server.on("confirm_study_major", request -> {
            server.findOrRefuse("majors", "major_id", request.getInt("major_id"), "专业不存在");
            JsonObject study = new JsonObject();
            study.addProperty("major_id", request.getInt("major_id"));
            server.append("study_majors", "study_id", request.getInt("user_id"), study);
            return null;
        });
        server.on("get_course_list", request -> {
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject course : server.rowsWhere("courses", "major_id", request.getInt("major_id"))) {
                courses.add(withProgress(server, course, request.getInt("user_id")));
            }
            return courses;
        });
        server.on("get_lecture_list", request -> lectures(server, request.getInt("lesson_id")));
        server.on("get_lecture_point_list", request -> joints(server, request.getInt("lecture_id")));
        server.on("commit_result_to_course_point", request -> {
            answer(server, request.getInt("user_id"), request.getInt("joint_id"), request.get("result"));
            return null;
        });
        server.on("getcourse_piont_caselist", request -> {
            List<JsonObject> cases = new ArrayList<>();
            for (JsonObject row : server.rowsWhere("cases", "lecture_id", request.getInt("lecture_id"))) {
                cases.add(server.withFavor(row, "case", "case_id", request.getInt("user_id")));
            }
            return cases;
        });
        server.on("get_collect_case_list", request -> {
            List<JsonObject> cases = new ArrayList<>();
            for (JsonObject row : server.rows("cases")) {
                if (server.favor("case", request.getInt("user_id"), row.get("case_id").getAsInt()) != null) {
                    cases.add(row);
                }
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject row : ApiServer.page(cases, "case_id", request.getInt("case_id"), PAGE_SIZE)) {
                page.add(server.withFavor(row, "case", "case_id", request.getInt("user_id")));
            }
            return page;
        });
        server.on("collect_or_cancle_collect_case", request -> {
            server.findOrRefuse("cases", "case_id", request.getInt("case_id"), "案例不存在");
            server.setFavor("case", request.getInt("user_id"), request.getInt("case_id"), request.get("type"));
            return null;
        });
        server.on("getCourse_point_commentlist", request ->
                server.withUsers(ApiServer.page(server.rowsWhere("lecture_comments", "lecture_id", request.getInt("lecture_id")), "lcomment_id",
                        request.getInt("lcomment_id"), PAGE_SIZE)));
        server.on("comment_course_point", request -> {
            List<JsonObject> one = new ArrayList<>();
            one.add(comment(server, request, ApiServer.required(request, "body", "请输入内容")));
            return server.withUsers(one).get(0);
        });
        server.on("getCourseLecture_assetDownloadList", request -> ApiServer.page(
                server.rowsWhere("assets", "lesson_id", request.getInt("lesson_id")), "asset_id", request.getInt("asset_id"), PAGE_SIZE));

        // The lesson detail screen's endpoints: the same lectures, joints and comments in its own shapes.
        server.on("getClassListV1", request -> {
            List<JsonObject> lectures = lectures(server, request.getInt("course_id"));
            boolean previousComplete = true;
            for (JsonObject lecture : lectures) {
                lecture.addProperty("canView", previousComplete ? "yes" : "no");
                previousComplete = complete(server, request.getInt("user_id"), lecture.get("lecture_id").getAsInt());
            }
            return lectures;
        });
        server.on("getClassDetailV1", request -> {
            JsonObject lecture = server.findOrRefuse("lectures", "lecture_id", request.getInt("lecture_id"), "课时不存在").deepCopy();
            lecture.add("jointList", new Gson().toJsonTree(joints(server, request.getInt("lecture_id"))));
            return lecture;
        });
        server.on("setClassJointAnswerV1", request -> {
            JsonObject joint = answer(server, request.getInt("user_id"), request.getInt("joint_id"), request.get("correct"));
            JsonObject data = new JsonObject();
            data.addProperty("hasComplete", complete(server, request.getInt("user_id"), joint.get("lecture_id").getAsInt()) ? "yes" : "no");
            return data;
        });
        server.on("getCommentList", request -> {
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject row : ApiServer.page(server.rowsWhere("lecture_comments", "lecture_id", request.getInt("lecture_id")), "lcomment_id",
                    request.getInt("comment_id"), PAGE_SIZE)) {
                JsonObject user = server.publicUser(row.get("user_id").getAsInt());
                JsonObject author = new JsonObject();
                author.add("name", user.get("user_name"));
                author.add("headImage", user.get("user_avatar"));
                JsonObject comment = new JsonObject();
                comment.add("comment_id", row.get("lcomment_id"));
                comment.add("content", row.get("body"));
                comment.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(row.get("create_time").getAsLong() * 1000)));
                comment.add("user", author);
                page.add(comment);
            }
            return page;
        });
        server.on("setComment", request -> {
            comment(server, request, ApiServer.required(request, "content", "请输入评论内容"));
            return null;
        });
        server.on("lecture_description", request -> {
            JsonObject lecture = server.findOrRefuse("lectures", "lecture_id", request.getInt("lecture_id"), "课时不存在");
            return page(lecture.get("lecture_name").getAsString(), lecture.get("lecture_desc").getAsString());
        });
        server.on("lecture_example", request -> {
            JsonObject lecture = server.findOrRefuse("lectures", "lecture_id", request.getInt("lecture_id"), "课时不存在");
            StringBuilder body = new StringBuilder();
            for (JsonObject row : server.rowsWhere("cases", "lecture_id", request.getInt("lecture_id"))) {
                body.append("<h3>").append(row.get("case_title").getAsString()).append("</h3>")
                        .append(row.get("case_body").getAsString());
            }
            return page(lecture.get("lecture_name").getAsString() + " 案例", body.toString());
        });
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    /** Copies of a lesson's lectures. */
    static List<JsonObject> lectures(ApiServer server, int lessonId) {
        List<JsonObject> lectures = new ArrayList<>();
        for (JsonObject lecture : server.rowsWhere("lectures", "lesson_id", lessonId)) {
            lectures.add(lecture.deepCopy());
        }
        return lectures;
    }

    static List<JsonObject> joints(ApiServer server, int lectureId) {
        return server.rowsWhere("joints", "lecture_id", lectureId);
    }

    /** The user's answer to a joint, or null. */
    static JsonObject answerOf(ApiServer server, int userId, int jointId) {
        for (JsonObject answer : server.rowsWhere("answers", "joint_id", jointId)) {
            if (answer.get("user_id").getAsInt() == userId) {
                return answer;
            }
        }
        return null;
    }

    /** Records the user's answer ("1" right, "0" wrong) to a joint, replacing an earlier one. */
    private static JsonObject answer(ApiServer server, int userId, int jointId, String result) {
        JsonObject joint = server.findOrRefuse("joints", "joint_id", jointId, "知识点不存在");
        server.table("answers").remove(answerOf(server, userId, jointId));
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", userId);
        answer.addProperty("joint_id", jointId);
        answer.addProperty("result", "1".equals(result) ? 1 : 0);
        server.table("answers").add(answer);
        return joint;
    }

    /** A lecture is complete for a user once every one of its joints has been answered. */
    private static boolean complete(ApiServer server, int userId, int lectureId) {
        for (JsonObject joint : joints(server, lectureId)) {
            if (answerOf(server, userId, joint.get("joint_id").getAsInt()) == null) {
                return false;
            }
        }
        return true;
    }

    /** The course with its lecture count and the share of its lectures the user has completed, "0".."1". */
    private static JsonObject withProgress(ApiServer server, JsonObject course, int userId) {
        JsonObject copy = course.deepCopy();
        List<JsonObject> lectures = lectures(server, course.get("lesscon_id").getAsInt());
        int completed = 0;
        for (JsonObject lecture : lectures) {
            if (complete(server, userId, lecture.get("lecture_id").getAsInt())) {
                completed++;
            }
        }
        copy.addProperty("class_count", lectures.size());
        copy.addProperty("process", lectures.size() == 0 ? "0" : String.valueOf((float) completed / lectures.size()));
        return copy;
    }

    private static JsonObject comment(ApiServer server, ApiServer.Request request, String body) {
        server.findOrRefuse("lectures", "lecture_id", request.getInt("lecture_id"), "课时不存在");
        JsonObject comment = new JsonObject();
        comment.addProperty("lecture_id", request.getInt("lecture_id"));
        comment.addProperty("body", body);
        return server.append("lecture_comments", "lcomment_id", request.getInt("user_id"), comment);
    }
}
