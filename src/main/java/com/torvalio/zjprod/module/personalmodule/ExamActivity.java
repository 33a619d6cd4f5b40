/*
 * Runs an exam one question at a time, then submits it. onCreate reads the exam from the intent,
 * builds the views, and getExamPager fetches the questions and shows the first one.
 * setTestQuestion draws one question and restores its earlier choices through chosenIds.
 * saveAnswer must run before the position changes, because it copies the ListView's checks for
 * questionSelectedPosition into answerMap or answerMapMultiSelect. commitExam encodes every answer
 * and posts it; on success it opens ExamResultActivity with a score computed here plus the
 * server's class and final marks.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CommitExamScoreResponse;
import com.torvalio.zjprod.bean.ExamModel;
import com.torvalio.zjprod.bean.ExamResultModel;
import com.torvalio.zjprod.bean.LectureJoint;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.ChoiceView;
import com.torvalio.zjprod.view.DialogLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import utils.ProgressUtils;

/**
 * 考试界面：逐题作答（单选、多选），提交后显示考试结果
 */
public class ExamActivity extends AppCompatActivity {
    /**
     * Option labels by position, so 0 becomes A and 3 becomes D. Only eight letters exist, so
     * charAt fails on a ninth option.
     */
    private static final String ABC = "ABCDEFGH";
    private TextView titleBack, titleName, textTitle, questionTypeIndicator, submitBtn, questionBeforeBtn, questionNextBtn;
    private ListView listView;
    private DialogLoad dialogLoad;
    private ExamModel examModel;
    /**
     * Starts empty, so submit does nothing until the paper loads; the server's list then replaces
     * it.
     */
    private List<LectureJoint.Test> examPager = new ArrayList<>();
    /**
     * Index into examPager of the question on screen. saveAnswer stores under this key, so it must
     * still point at the shown question whenever saveAnswer runs.
     */
    private int questionSelectedPosition = 0;
    /**
     * Keyed by zero-based question position. saveAnswer removes a position from both maps before
     * storing it, so a position is never in both.
     */
    private HashMap<Integer, Integer> answerMap = new HashMap<>();//单选题答案
    private HashMap<Integer, String> answerMapMultiSelect = new HashMap<>();//多选题答案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        dialogLoad = new DialogLoad(this);
        examModel = (ExamModel) getIntent().getSerializableExtra("exam");
        // initView runs first because the callback from getExamPager writes into the views that
        // initView looks up.
        initView();
        getExamPager();
    }

    private void initView() {
        // Shares the wrong-answer review layout, so every id looked up below must exist in that
        // layout.
        setContentView(R.layout.activity_wrong_answer_review);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        textTitle = (TextView) findViewById(R.id.id_title);
        questionTypeIndicator = (TextView) findViewById(R.id.id_question_type_indicator);
        submitBtn = (TextView) findViewById(R.id.id_submitBtn);
        questionBeforeBtn = (TextView) findViewById(R.id.id_question_before);
        questionNextBtn = (TextView) findViewById(R.id.id_question_next);
        listView = (ListView) findViewById(R.id.id_listView);
        titleName.setText(examModel.getExamItem().getExam_name());
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        questionBeforeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionSelectedPosition > 0) {
                    // Choices are saved before moving because setTestQuestion installs a new
                    // adapter, which drops the ListView's checked state.
                    saveAnswer();
                    setTestQuestion(questionSelectedPosition - 1);
                } else {
                    Toast.makeText(ExamActivity.this, "已至第一页", Toast.LENGTH_SHORT).show();
                }
            }
        });
        questionNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a one-question paper size-1 is 0, so next always shows the last-page toast.
                if (questionSelectedPosition < examPager.size() - 1) {
                    saveAnswer();
                    setTestQuestion(questionSelectedPosition + 1);
                } else {
                    Toast.makeText(ExamActivity.this, "已至最后一页", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no paper loaded, saveAnswer would index an empty list, so submit is
                // ignored.
                if (examPager.size() != 0) {
                    saveAnswer();
                    commitExam();
                }
            }
        });
    }

    private void getExamPager() {
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_get_exam_paper)
                .setBodyParameter("exam_id", String.valueOf(examModel.getExamItem().getExam_id()))
                .as(new TypeToken<ZJListModel<LectureJoint.Test>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<LectureJoint.Test>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<LectureJoint.Test> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (ExceptionUtils.validate(ExamActivity.this, e) && result != null) {
                            // An empty list counts as failure, so setTestQuestion(0) is never
                            // called on an empty paper.
                            if ("0".equals(result.getCode()) && result.getData() != null && result.getData().size() != 0) {
                                examPager = result.getData();
                                setTestQuestion(0);
                            } else {
                                Toast.makeText(ExamActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示第position题，并勾选已作答的选项
     */
    private void setTestQuestion(int position) {
        questionSelectedPosition = position;
        final LectureJoint.Test test = examPager.get(position);
        // Type 2 means multi-select; every other value is treated as single-select.
        boolean isMultiSelect = test.getTest_type() == 2;
        textTitle.setText(String.format("%d.%s", position + 1, test.getTest_title()));
        questionTypeIndicator.setText(isMultiSelect ? "多选题" : "单选题");
        // The choice mode is set before the adapter and the restored checks, so setItemChecked
        // follows the single or multiple rules.
        listView.setChoiceMode(isMultiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<LectureJoint.Test.Options>(this, R.layout.item_check_text, test.getOptions()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled ChoiceView objects. Because getView is overridden, the
                // item_check_text layout passed to the constructor is never inflated.
                ChoiceView view = convertView == null ? new ChoiceView(getContext()) : (ChoiceView) convertView;
                view.setText(ABC.charAt(position) + "." + getItem(position).getOption_body());
                return view;
            }
        });
        // An option is checked when its id, as a string, is among the saved ids; saved "12,15"
        // checks the options with ids 12 and 15.
        List<String> chosen = chosenIds(position);
        for (int i = 0; i < test.getOptions().size(); i++) {
            listView.setItemChecked(i, chosen.contains(String.valueOf(test.getOptions().get(i).getOption_id())));
        }
        // The button at each end is hidden, so a one-question paper hides both.
        questionBeforeBtn.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        questionNextBtn.setVisibility(position == examPager.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 记下当前题勾选的选项：单选存选项id，多选存逗号分隔的选项id，未选则不存
     */
    private void saveAnswer() {
        LectureJoint.Test test = examPager.get(questionSelectedPosition);
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < test.getOptions().size(); i++) {
            // getCheckedItemPositions can return null, for example when no choice mode is set; in
            // that case nothing counts as chosen.
            if (checked != null && checked.get(i)) {
                ids.add(String.valueOf(test.getOptions().get(i).getOption_id()));
            }
        }
        // Clearing both maps first means that unchecking everything erases the stored answer
        // instead of leaving a stale one.
        answerMap.remove(questionSelectedPosition);
        answerMapMultiSelect.remove(questionSelectedPosition);
        if (ids.size() != 0 && test.getTest_type() == 2) {
            answerMapMultiSelect.put(questionSelectedPosition, join(ids));
        } else if (ids.size() != 0) {
            // Single-select keeps only the first checked id, e.g. ids [7] stores 7.
            answerMap.put(questionSelectedPosition, Integer.valueOf(ids.get(0)));
        }
    }

    /**
     * Returns the saved option ids for a position as strings, checking the multi-select map first.
     * An unanswered position gives an empty list, and callers only read the result.
     */
    private List<String> chosenIds(int position) {
        if (answerMapMultiSelect.containsKey(position)) {
            return Arrays.asList(answerMapMultiSelect.get(position).split(","));
        } else if (answerMap.containsKey(position)) {
            return Arrays.asList(String.valueOf(answerMap.get(position)));
        }
        return new ArrayList<>();
    }

    private static String join(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            // No separator goes before the first id: [3, 5, 9] becomes "3,5,9", and an empty list
            // gives "".
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        return builder.toString();
    }

    /**
     * 考试成绩：答对的题数占总题数的百分比，选项id集合与正确选项完全一致才算答对
     */
    private double getScore() {
        int correctCount = 0;
        for (int i = 0; i < examPager.size(); i++) {
            List<String> correctIds = new ArrayList<>();
            for (LectureJoint.Test.Options option : examPager.get(i).getOptions()) {
                if (option.getIs_correct() == 1) {
                    correctIds.add(String.valueOf(option.getOption_id()));
                }
            }
            List<String> chosen = chosenIds(i);
            // Needs an exact set match: if the correct ids are {3, 5}, choosing {3, 5} scores,
            // while {3} or {3, 5, 6} does not.
            if (chosen.size() == correctIds.size() && chosen.containsAll(correctIds)) {
                correctCount++;
            }
        }
        // E.g. 7 correct out of 10 gives 70.0. The list is non-empty here, because submit only
        // runs once the paper has loaded.
        return 100.0 * correctCount / examPager.size();
    }

    /**
     * 提交答案：按题号顺序，每题为逗号分隔的选项id，题与题之间用分号分隔
     */
    private void commitExam() {
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < examPager.size(); i++) {
            // An unanswered question still adds an empty slot, which keeps positions aligned:
            // answers 3, none and 5,8 encode as "3;;5,8".
            answers.append(i == 0 ? "" : ";").append(join(chosenIds(i)));
        }
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_commit_exam)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("exam_id", String.valueOf(examModel.getExamItem().getExam_id()))
                .setBodyParameter("answers", answers.toString())
                .as(new TypeToken<ZJModel<CommitExamScoreResponse>>() {
                })
                .setCallback(new FutureCallback<ZJModel<CommitExamScoreResponse>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<CommitExamScoreResponse> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (ExceptionUtils.validate(ExamActivity.this, e) && result != null) {
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                // RESULT_OK tells the launching screen the exam was submitted,
                                // before this screen finishes.
                                setResult(RESULT_OK);
                                Intent intent = new Intent();
                                intent.setClass(ExamActivity.this, ExamResultActivity.class);
                                // The score is computed on the device from the loaded paper and
                                // the answer maps, separately from the server marks added below.
                                intent.putExtra("exam_result", new ExamResultModel(getScore(), examPager, answerMap, answerMapMultiSelect));
                                intent.putExtra("exam", examModel);
                                intent.putExtra("class_score", String.valueOf(result.getData().getClassMark()));
                                intent.putExtra("final_score", String.valueOf(result.getData().getFinalMark()));
                                startActivity(intent);
                                // Finishing here means Back from the result screen does not return
                                // to the submitted exam.
                                finish();
                            } else {
                                Toast.makeText(ExamActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
