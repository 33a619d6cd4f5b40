/*
 * Carries one finished exam from the exam screen to the result screen as a Serializable intent
 * extra: the percentage score, the question list and both answer maps. All four are set once in
 * the constructor and are only read afterwards.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 考试结果：考试成绩、试卷和答案（单选题：题号→选项id；多选题：题号→逗号分隔的选项id）
 */
public class ExamResultModel implements Serializable {
    private double score;
    private List<LectureJoint.Test> examPager;
    /**
     * Keys are zero-based question positions in the exam list, not question ids; a position
     * appears in at most one of the two maps.
     */
    private HashMap<Integer, Integer> answerMap;
    private HashMap<Integer, String> answerMapMultiSelect;

    public ExamResultModel(double score, List<LectureJoint.Test> examPager, HashMap<Integer, Integer> answerMap,
                          HashMap<Integer, String> answerMapMultiSelect) {
        this.score = score;
        this.examPager = examPager;
        this.answerMap = answerMap;
        this.answerMapMultiSelect = answerMapMultiSelect;
    }

    public double getScore() {
        return score;
    }

    public List<LectureJoint.Test> getExamPager() {
        return examPager;
    }

    public HashMap<Integer, Integer> getAnswerMap() {
        return answerMap;
    }

    public HashMap<Integer, String> getAnswerMapMultiSelect() {
        return answerMapMultiSelect;
    }
}
