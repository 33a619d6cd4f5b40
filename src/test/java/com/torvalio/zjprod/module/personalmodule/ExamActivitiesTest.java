/*
 * Robolectric tests cover taking an exam, the result screen and the wrong-answer review, each run
 * after starting the test server and logging in one account. The first test goes from the exam
 * list through the exam to the result screen, picking options with choose and reading labels with
 * text. The other tests build ExamResultModel objects by hand and pass them to ExamResultActivity
 * or WrongAnswerReviewActivity in the "exam_result" extra. The result helper varies only the
 * score, the class score and the answers, which pins where the result screen's bottom button leads
 * for a failing score, a low class score and a pass.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.ExamModel;
import com.torvalio.zjprod.bean.ExamResultModel;
import com.torvalio.zjprod.bean.LectureJoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ExamActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.login("510107198808081234", "888888");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Positions are clicked in the order given, so choose(exam, 0, 2) clicks the first option and
     * then the third.
     */
    private static void choose(ExamActivity exam, int... positions) {
        ListView options = (ListView) exam.findViewById(R.id.id_listView);
        for (int position : positions) {
            options.performItemClick(null, position, position);
        }
    }

    @Test
    public void takesAnExamFromTheListAndShowsItsScores() throws Exception {
        ExamListActivity list = TestApp.show(ExamListActivity.class, null);
        final ListView exams = (ListView) list.findViewById(R.id.id_listView);
        // The exam list loads asynchronously, and this account has exactly one exam.
        TestApp.waitUntil(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 1);
        shadowOf(exams).populateItems();
        assertEquals("开始考试", ((TextView) exams.getChildAt(0).findViewById(R.id.id_exam_state)).getText().toString());
        exams.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ExamActivity.class.getName(), started.intent.getComponent().getClassName());

        final ExamActivity exam = TestApp.show(ExamActivity.class, started.intent);
        // The title is filled only once the paper has loaded, and its "1." prefix marks the first
        // question.
        TestApp.waitUntil(() -> text(exam, R.id.id_title).startsWith("1."));
        assertEquals("单选题", text(exam, R.id.id_question_type_indicator));
        choose(exam, 0);
        exam.findViewById(R.id.id_question_next).performClick();
        assertEquals("多选题", text(exam, R.id.id_question_type_indicator));
        // Question 2 is multiple choice, and picking options 0 and 2 yields the comma-joined
        // answer checked after submitting.
        choose(exam, 0, 2);
        exam.findViewById(R.id.id_question_next).performClick();
        // After an answer is picked on question 3, going back to question 2 must show option 2
        // still checked, so earlier selections are restored on navigation.
        choose(exam, 1);
        exam.findViewById(R.id.id_question_before).performClick();
        assertTrue(((ListView) exam.findViewById(R.id.id_listView)).isItemChecked(2));
        exam.findViewById(R.id.id_submitBtn).performClick();

        TestApp.waitUntil(exam::isFinishing);
        // The exam screen returns RESULT_OK to its caller and also starts the result screen with
        // the scores.
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        ExamResultModel examResult = (ExamResultModel) result.getSerializableExtra("exam_result");
        // The score 200/3 is 66.666…, which the result screen displays as 66.67.
        assertEquals(200.0 / 3, examResult.getScore(), 0.001);
        // Multi-select answers are keyed by question index and hold option ids joined by commas.
        // Single answers map a question index to one option id, here index 2 to option 1032.
        assertEquals("1021,1023", examResult.getAnswerMapMultiSelect().get(1));
        assertEquals(Integer.valueOf(1032), examResult.getAnswerMap().get(2));
        // Class and final scores travel as strings. A class score of "0.0" makes the bottom label
        // ask the user to raise their class score.
        assertEquals("0.0", result.getStringExtra("class_score"));
        assertEquals("40.0", result.getStringExtra("final_score"));

        ExamResultActivity resultScreen = TestApp.show(ExamResultActivity.class, result);
        assertEquals("考试成绩:66.67", text(resultScreen, R.id.id_exam_score));
        assertEquals("＊请提高平时成绩来获取资格认证", text(resultScreen, R.id.id_bottomBtn));
    }

    /**
     * Builds a result screen from a hand-made ExamResultModel, so the bottom button's branch
     * depends only on the score and class score. The final score is fixed at "70", the ExamModel
     * holds just an id and a name, and the paper may be empty.
     */
    private ExamResultActivity result(double score, String classScore, HashMap<Integer, Integer> answers,
                                      HashMap<Integer, String> multiAnswers, LectureJoint.Test... paper) {
        ExamModel exam = new Gson().fromJson("{\"examItem\":{\"exam_id\":1,\"exam_name\":\"考试\"}}", ExamModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class)
                .putExtra("exam_result", new ExamResultModel(score, Arrays.asList(paper), answers, multiAnswers))
                .putExtra("exam", exam).putExtra("class_score", classScore).putExtra("final_score", "70");
        return TestApp.show(ExamResultActivity.class, intent);
    }

    @Test
    public void theResultOffersARetakeBelowSixtyAndTheCertificateOnlyWithAPassingClassScore() {
        // A score of 50 is below sixty, so the class-score line is hidden and the button offers a
        // retake that starts ExamActivity again.
        ExamResultActivity failed = result(50, "90", new HashMap<>(), new HashMap<>());
        assertEquals(View.GONE, failed.findViewById(R.id.id_dairy_score).getVisibility());
        assertEquals("重新申请考试", text(failed, R.id.id_bottomBtn));
        failed.findViewById(R.id.id_bottomBtn).performClick();
        assertEquals(ExamActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

        // A score of 80 passes, but a class score of 59.9 is below sixty. It is shown with two
        // decimals, and the button then starts nothing.
        ExamResultActivity lowClass = result(80, "59.9", new HashMap<>(), new HashMap<>());
        assertEquals("平时成绩:59.90", text(lowClass, R.id.id_dairy_score));
        lowClass.findViewById(R.id.id_bottomBtn).performClick();
        assertEquals(null, shadowOf(lowClass).getNextStartedActivity());

        // A score of 100 with a class score of exactly "60" offers the certificate application, so
        // sixty counts as passing. With an empty paper, the title's right button only toasts that
        // there are no wrong answers.
        ExamResultActivity passed = result(100, "60", new HashMap<>(), new HashMap<>());
        assertEquals("申请认证", text(passed, R.id.id_bottomBtn));
        passed.findViewById(R.id.id_title_right).performClick();
        assertEquals("无错题", ShadowToast.getTextOfLatestToast());
        passed.findViewById(R.id.id_bottomBtn).performClick();
        assertEquals(CertificateListActivity.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewStepsThroughUnansweredThenWrongQuestions() {
        // Both question kinds share these three options, in which ids 1 and 3 are correct and id 2
        // is not.
        String options = "\"options\":[{\"option_id\":1,\"is_correct\":1,\"option_body\":\"甲\"},"
                + "{\"option_id\":2,\"is_correct\":0,\"option_body\":\"乙\"},{\"option_id\":3,\"is_correct\":1,\"option_body\":\"丙\"}]";
        Gson gson = new Gson();
        LectureJoint.Test single = gson.fromJson("{\"test_type\":1,\"test_title\":\"单\"," + options + "}", LectureJoint.Test.class);
        LectureJoint.Test multi = gson.fromJson("{\"test_type\":2,\"test_title\":\"多\"," + options + "}", LectureJoint.Test.class);
        // For single questions, index 0 picks the correct option 1, index 3 picks the wrong option
        // 2, and index 2 has no answer. For multi questions, index 1 picks only "1" and so misses
        // option 3, while index 4 picks "1,3" and is fully correct.
        HashMap<Integer, Integer> answers = new HashMap<>();
        answers.put(0, 1);
        answers.put(3, 2);
        HashMap<Integer, String> multiAnswers = new HashMap<>();
        multiAnswers.put(1, "1");
        multiAnswers.put(4, "1,3");
        // The paper is single, multi, single, single, multi, at indices 0 to 4.
        Intent review = new Intent(RuntimeEnvironment.getApplication(), WrongAnswerReviewActivity.class)
                .putExtra("exam_result", new ExamResultModel(40, Arrays.asList(single, multi, single, single, multi), answers, multiAnswers));
        WrongAnswerReviewActivity activity = TestApp.show(WrongAnswerReviewActivity.class, review);

        // The review shows the unanswered index 2 first, then the wrong index 1 (option 1 shown as
        // A) and index 3 (option 2 shown as B). The correct indices 0 and 4 are skipped.
        assertEquals("提问:单\n您未选择", text(activity, R.id.id_title));
        activity.findViewById(R.id.id_question_next).performClick();
        assertEquals("提问:多\n您选择了 A", text(activity, R.id.id_title));
        activity.findViewById(R.id.id_question_next).performClick();
        assertEquals("提问:单\n您选择了 B", text(activity, R.id.id_title));
        // On the last reviewed question the next button is hidden. Two back clicks return to the
        // first reviewed question, where the previous button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_question_next).getVisibility());
        activity.findViewById(R.id.id_question_before).performClick();
        activity.findViewById(R.id.id_question_before).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.id_question_before).getVisibility());
    }

    @Test
    public void opensTheReviewOfAResultWithoutAPaper() throws Exception {
        // A result whose paper is null still opens the review and leaves the title empty.
        Intent review = new Intent(RuntimeEnvironment.getApplication(), WrongAnswerReviewActivity.class)
                .putExtra("exam_result", new ExamResultModel(0, null, new HashMap<Integer, Integer>(), new HashMap<Integer, String>()));
        WrongAnswerReviewActivity activity = TestApp.show(WrongAnswerReviewActivity.class, review);
        assertEquals("", text(activity, R.id.id_title));
    }
}
