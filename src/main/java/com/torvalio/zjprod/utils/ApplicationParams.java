/*
 * Defines each server endpoint as a string constant made of BASE_URL followed by a fixed path. All
 * values are static finals computed when the class is first loaded, so the zjprod.api system
 * property has to be set before any code touches this class; a later change to the property has no
 * effect. Callers pass these constants straight to the HTTP client, as PersonalDetailActivity does
 * with the name update URL.
 */
package com.torvalio.zjprod.utils;

/**
 * 接口地址：都由同一个服务器地址拼成，地址取系统属性 zjprod.api，默认指向本机
 */
public class ApplicationParams {

    public static final String BASE_URL = System.getProperty("zjprod.api", "http://127.0.0.1:8080/");

    /**
     * Each value differs from the base only by its path string, so renaming a constant leaves
     * requests unchanged, while editing the string changes the route that every caller hits.
     */
    public static final String api_url_applyvocabulary_explain = BASE_URL + "applyvocabulary_explain";
    public static final String api_url_check_vcode = BASE_URL + "check_vcode";
    public static final String api_url_collect_news = BASE_URL + "collect_news";
    public static final String api_url_collect_newslist = BASE_URL + "collect_newslist";
    public static final String api_url_collect_or_cancle_collect_case = BASE_URL + "collect_or_cancle_collect_case";
    public static final String api_url_collect_or_canclecollect_vocabulary = BASE_URL + "collect_or_canclecollect_vocabulary";
    public static final String api_url_comment_course_point = BASE_URL + "comment_course_point";
    public static final String api_url_comment_vocabulary = BASE_URL + "comment_vocabulary";
    public static final String api_url_commit_result_to_course_point = BASE_URL + "commit_result_to_course_point";
    public static final String api_url_confirm_study_major = BASE_URL + "confirm_study_major";
    public static final String api_url_getCourseLecture_assetDownloadList = BASE_URL + "getCourseLecture_assetDownloadList";
    public static final String api_url_getCourse_point_commentlist = BASE_URL + "getCourse_point_commentlist";
    public static final String api_url_get_CertificateList = BASE_URL + "get_CertificateList";
    public static final String api_url_get_bannerlist = BASE_URL + "get_bannerlist";
    public static final String api_url_get_collect_case_list = BASE_URL + "get_collect_case_list";
    public static final String api_url_get_course_list = BASE_URL + "get_course_list";
    public static final String api_url_get_exam_list = BASE_URL + "get_exam_list";
    public static final String api_url_get_lecture_list = BASE_URL + "get_lecture_list";
    public static final String api_url_get_lecture_point_list = BASE_URL + "get_lecture_point_list";
    public static final String api_url_get_my_answer_question_list = BASE_URL + "get_my_answer_question_list";
    public static final String api_url_get_my_ask_question_list = BASE_URL + "get_my_ask_question_list";
    public static final String api_url_get_my_collect_vacabulary_list = BASE_URL + "get_my_collect_vacabulary_list";
    public static final String api_url_get_question_replylist = BASE_URL + "get_question_replylist";
    public static final String api_url_get_search_vocabulary_list = BASE_URL + "get_search_vocabulary_list";
    public static final String api_url_get_study_list = BASE_URL + "get_study_list";
    public static final String api_url_get_study_progress_list = BASE_URL + "get_study_progress_list";
    public static final String api_url_get_system_message_list = BASE_URL + "get_system_message_list";
    public static final String api_url_getcourse_piont_caselist = BASE_URL + "getcourse_piont_caselist";
    public static final String api_url_getmajor_list = BASE_URL + "getmajor_list";
    public static final String api_url_getnews_kinds_list = BASE_URL + "getnews_kinds_list";
    public static final String api_url_getnews_list = BASE_URL + "getnews_list";
    public static final String api_url_getnews_search_list = BASE_URL + "getnews_search_list";
    public static final String api_url_getquestion_list = BASE_URL + "getquestion_list";
    public static final String api_url_getquestion_searchlist = BASE_URL + "getquestion_searchlist";
    public static final String api_url_getvocabulary_detail = BASE_URL + "getvocabulary_detail";
    public static final String api_url_getvocabulary_list = BASE_URL + "getvocabulary_list";
    public static final String api_url_login = BASE_URL + "login";
    public static final String api_url_publishquestion = BASE_URL + "publishquestion";
    public static final String api_url_question_reply_parise_or_cancleparise = BASE_URL + "question_reply_parise_or_cancleparise";
    public static final String api_url_replay_question = BASE_URL + "replay_question";
    public static final String api_url_send_vcode = BASE_URL + "send_vcode";
    public static final String api_url_user_read_news = BASE_URL + "user_read_news";
    public static final String api_url_vocabulary_comment_list = BASE_URL + "vocabulary_comment_list";
    /**
     * These constants without the api_url_ prefix are built the same way; the prefix has no effect
     * on the value.
     */
    public static final String getClassDetailV1 = BASE_URL + "getClassDetailV1";
    public static final String getClassListV1 = BASE_URL + "getClassListV1";
    public static final String getCommentList = BASE_URL + "getCommentList";
    /**
     * Unlike the rest, this constant and the next end in a query key, so the caller appends the id
     * directly: id 12 gives BASE_URL + "lecture_description?lecture_id=12".
     */
    public static final String getLectureDescription = BASE_URL + "lecture_description?lecture_id=";
    public static final String getLectureExample = BASE_URL + "lecture_example?lecture_id=";
    public static final String setClassJointAnswerV1 = BASE_URL + "setClassJointAnswerV1";
    public static final String setComment = BASE_URL + "setComment";
    // 注册、找回密码
    public static final String api_url_register = BASE_URL + "register";
    public static final String api_url_reset_password = BASE_URL + "reset_password";
    // 考试、证书和个人资料
    public static final String api_url_get_exam_paper = BASE_URL + "get_exam_paper";
    public static final String api_url_commit_exam = BASE_URL + "commit_exam";
    public static final String api_url_apply_certificate = BASE_URL + "apply_certificate";
    /**
     * Used by the profile screen with body fields user_id and user_name; the reply is read as
     * ZJModel<UserModel>.
     */
    public static final String api_url_update_user_name = BASE_URL + "update_user_name";
}
