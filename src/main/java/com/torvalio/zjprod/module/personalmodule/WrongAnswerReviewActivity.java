package com.torvalio.zjprod.module.personalmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.ExamAnswerListAdapter;
import com.torvalio.zjprod.bean.ExamResultModel;
import com.torvalio.zjprod.bean.LectureJoint;
import com.torvalio.zjprod.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongAnswerReviewActivity extends AppCompatActivity {

    private TextView titleBack;
    private TextView titleName;
    private TextView textSubmit;
    private TextView textTitle;
    private TextView questionBeforeBtn;

    private TextView questionNextBtn;

    private TextView questionTypeIndicator;

    private ListView listView;
    private ExamAnswerListAdapter examAnswerListAdapter;

    private boolean isMultiSelect = false;

    /**
     * Static, so the position is shared by every instance of this screen and outlives it. onCreate
     * resets it to 0 before the first question is shown.
     */
    private static int questionSelectedPosition = 0;


    private ExamResultModel examResultModel;

    LectureJoint.Test test;

    /**
     * Holds indices into getExamPager(), in the order they are reviewed.
     */
    private List<Integer> wrongAnswerPositions = new ArrayList<>();
    private Map<Integer,Integer> answerWrongMap = new HashMap<>();
    private Map<Integer, String> answerWrongMapMultiSelect = new HashMap<>();

    private Map<Integer,String> ABCMap ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        ABCMap = new HashMap<>();
        ABCMap.put(0,"A");
        ABCMap.put(1,"B");
        ABCMap.put(2,"C");
        ABCMap.put(3,"D");
        ABCMap.put(4,"E");
        ABCMap.put(5,"F");
        ABCMap.put(6,"G");
        ABCMap.put(7,"H");

        getDataFromIntent();
        initView();

        // getWrongAnswerMap has already run inside getDataFromIntent. With nothing to review, the
        // layout stays up without a question.
        if(wrongAnswerPositions == null || wrongAnswerPositions.size() == 0){
            return;
        }

        questionSelectedPosition = 0;
        setTestQuestion(examResultModel.getExamPager().get(wrongAnswerPositions.get(questionSelectedPosition)), wrongAnswerPositions.get(questionSelectedPosition));


    }

    private void getDataFromIntent() {
        examResultModel  = (ExamResultModel) getIntent().getSerializableExtra("exam_result");

        // This has to run before onCreate reads wrongAnswerPositions.
        getWrongAnswerMap();


    }

    private void initView() {
        setContentView(R.layout.activity_wrong_answer_review);

        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        textTitle = (TextView) findViewById(R.id.id_title);
        questionTypeIndicator = (TextView) findViewById(R.id.id_question_type_indicator);
        textSubmit = (TextView) findViewById(R.id.id_submitBtn);
        // Review only, so there is nothing to submit.
        textSubmit.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.id_listView);
        listView.setFocusable(false);
        // Disabling the list keeps the shown options from being selected or changed.
        listView.setEnabled(false);
        questionBeforeBtn = (TextView) findViewById(R.id.id_question_before);
        questionNextBtn = (TextView) findViewById(R.id.id_question_next);

        // The first question is shown at start, so there is no earlier one. The next button stays
        // visible even with a single entry and then only shows the end-of-list toast.
        questionBeforeBtn.setVisibility(View.GONE);
        questionBeforeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionSelectedPosition > 0) {
                    questionSelectedPosition--;
                    if (wrongAnswerPositions != null && wrongAnswerPositions.size() != 0) {
                        setTestQuestion(examResultModel.getExamPager().get(wrongAnswerPositions.get(questionSelectedPosition)),
                                wrongAnswerPositions.get(questionSelectedPosition));
                    }
                    questionNextBtn.setVisibility(View.VISIBLE);
                    if (questionSelectedPosition == 0)
                        questionBeforeBtn.setVisibility(View.GONE);
                } else {
                    Toast.makeText(WrongAnswerReviewActivity.this, "已至第一页", Toast.LENGTH_SHORT).show();
                }
            }
        });
        questionNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the index inside wrongAnswerPositions. The same check hides the next
                // button on the last entry.
                if (questionSelectedPosition < wrongAnswerPositions.size() - 1) {
                    questionSelectedPosition++;
                    if (wrongAnswerPositions != null && wrongAnswerPositions.size() != 0) {
                        setTestQuestion(examResultModel.getExamPager().get(wrongAnswerPositions.get(questionSelectedPosition)),
                                wrongAnswerPositions.get(questionSelectedPosition));
                    }
                    questionBeforeBtn.setVisibility(View.VISIBLE);
                    if (questionSelectedPosition == wrongAnswerPositions.size() - 1)
                        questionNextBtn.setVisibility(View.GONE);
                } else {
                    Toast.makeText(WrongAnswerReviewActivity.this, "已至最后一页", Toast.LENGTH_SHORT).show();
                }
            }
        });

        titleName.setText("查看错题");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    private void setTestQuestion(LectureJoint.Test testQuestion, int position) {
        test = testQuestion;
        if (testQuestion.getTest_type() == 2) {
            isMultiSelect = true;
        } else {
            isMultiSelect = false;
        }
        textTitle.setText(String.format("提问:%s%s", testQuestion.getTest_title(), isMultiSelect ? "" : ""));
        if (isMultiSelect) {
            questionTypeIndicator.setText("多选题");
        } else {
            questionTypeIndicator.setText("单选题");

        }
        examAnswerListAdapter = new ExamAnswerListAdapter(this, testQuestion.getOptions());
        listView.setAdapter(examAnswerListAdapter);



        if(isMultiSelect) {
            if(answerWrongMapMultiSelect.containsKey(position)){
                String[] wrongAns = answerWrongMapMultiSelect.get(position).split(",");
                String wrongAnsIndicatorStr = "\n您选择了 ";
                for(int i  = 0; i<wrongAns.length;i++){
                    for(int j  = 0;j < test.getOptions().size();j++){
                        if(wrongAns[i].equals(String.valueOf(test.getOptions().get(j).getOption_id()))){
                            // Letters follow the option's position in the list, not its id. ABCMap
                            // only covers positions 0 to 7.
                            wrongAnsIndicatorStr += ABCMap.get(j) + ",";
                        }
                    }
                }
                // Appending up to length-1 drops the trailing comma. For example, "\n您选择了 A,C," is
                // shown as "\n您选择了 A,C".
                textTitle.append(wrongAnsIndicatorStr,0,wrongAnsIndicatorStr.length()-1);
            } else {
                textTitle.append("\n您未选择");
            }
        } else {
            if(answerWrongMap.containsKey(position)){
                String wrongAnsIndicatorStr = "\n您选择了 ";
                for(int j = 0; j < test.getOptions().size();j++){
                    if(answerWrongMap.get(position) == test.getOptions().get(j).getOption_id()){
                        wrongAnsIndicatorStr += ABCMap.get(j) + ",";
                    }
                }
                textTitle.append(wrongAnsIndicatorStr,0,wrongAnsIndicatorStr.length()-1);
            } else {
                textTitle.append("\n您未选择");
            }
        }


    }



    private void getWrongAnswerMap() {
        if(examResultModel.getExamPager() != null && examResultModel.getExamPager().size() != 0){
            for(int i =0;i<examResultModel.getExamPager().size();i++){
                    // Test type 2 is handled as multiple choice, the same test setTestQuestion
                    // uses.
                    if(examResultModel.getExamPager().get(i).getTest_type() == 2) {
                        boolean iscorrect = false;
                        if(examResultModel.getAnswerMapMultiSelect().containsKey(i)){

                            List<Integer> correctOptionIds = new ArrayList<>();
                            for(int s = 0; s< examResultModel.getExamPager().get(i).getOptions().size();s++){
                                if(examResultModel.getExamPager().get(i).getOptions().get(s).getIs_correct() == 1){
                                    correctOptionIds.add(examResultModel.getExamPager().get(i).getOptions().get(s).getOption_id());
                                }
                            }
                            // Multiple-choice answers are stored as comma-separated option ids,
                            // keyed by the question's index in getExamPager().
                            String[] ans = examResultModel.getAnswerMapMultiSelect().get(i).split(",");
                            // A multiple-choice answer counts as correct only if it has as many
                            // ids as there are correct options and each chosen id hits a correct
                            // option. For example, with correct ids {3,5}, "3,5" passes, "3" fails
                            // on count and "3,7" fails when 7 is an incorrect option.
                            if (correctOptionIds.size() ==  ans.length) {
                                for(int j = 0; j< ans.length; j++) {
                                    for(int k = 0;k< examResultModel.getExamPager().get(i).getOptions().size(); k++) {
                                        if (ans[j].equals(String.valueOf(examResultModel.getExamPager().get(i).getOptions().get(k).getOption_id())) ) {
                                            if(examResultModel.getExamPager().get(i).getOptions().get(k).getIs_correct() == 1) {
                                                iscorrect = true;
                                            } else {
                                                // one chosen option is wrong: stop checking this question
                                                iscorrect = false;
                                                // Pushing j to the end and breaking leaves both
                                                // loops, so a later match cannot set iscorrect back
                                                // to true.
                                                j = ans.length;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                iscorrect = false;
                            }

                            if(!iscorrect){
                                answerWrongMapMultiSelect.put(i, examResultModel.getAnswerMapMultiSelect().get(i));
                            }

                        } else {
                            // A question with no stored answer is treated as wrong and listed
                            // here, ahead of all wrongly answered ones.
                            wrongAnswerPositions.add(i);
                        }

                    } else {
                        if(examResultModel.getAnswerMap().containsKey(i)){
                            for(int j  =0; j < examResultModel.getExamPager().get(i).getOptions().size();j++) {
                                if(examResultModel.getAnswerMap().get(i) == examResultModel.getExamPager().get(i).getOptions().get(j).getOption_id() ) {
                                    if(examResultModel.getExamPager().get(i).getOptions().get(j).getIs_correct() == 0) {
                                        // Keeps the chosen option id so the review can show which
                                        // letter was picked.
                                        answerWrongMap.put(i, examResultModel.getAnswerMap().get(i));
                                    }
                                }
                            }
                        } else {
                            wrongAnswerPositions.add(i);

                        }
                    }
            }
        }



        // Wrongly answered questions are appended only after the first pass, so the review shows
        // every unanswered question first and then the wrong ones, each group in exam order. No
        // index is added twice, because unanswered questions never enter either wrong-answer map.
        for(int i = 0; examResultModel.getExamPager() != null && i< examResultModel.getExamPager().size();i++){
            if(answerWrongMap.containsKey(i)){
                wrongAnswerPositions.add(i);
            } else if(answerWrongMapMultiSelect.containsKey(i)){
                wrongAnswerPositions.add(i);
            }
        }

    }



}
