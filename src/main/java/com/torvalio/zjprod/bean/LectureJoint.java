/*
 * Models a joint record that links a lecture to one Test. A Test holds its question data and a
 * list of Options. All three classes are Serializable and nested statically, so each level
 * serializes on its own, and the accessors just copy references in and out. Correctness is stored
 * twice, as Test.correct_id and as each option's is_correct flag, and nothing here keeps the two
 * in step.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程知识实体类
 */
public class LectureJoint implements Serializable{
    private long create_time; // 创建时间
    private int joint_id;    //   联系id
    private int lecture_id; // 课程id
    /**
     * Null until set; a joint without a test still serializes.
     */
    private Test test; // 子试题
    /**
     * An int with no unit or range given here; it reads 0 until set.
     */
    private int time;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getJoint_id() {
        return joint_id;
    }

    public void setJoint_id(int joint_id) {
        this.joint_id = joint_id;
    }

    public int getLecture_id() {
        return lecture_id;
    }

    public void setLecture_id(int lecture_id) {
        this.lecture_id = lecture_id;
    }

    public Test getTest() {
        return test;
    }

    public void setTest(Test test) {
        this.test = test;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }


    public static class Test implements Serializable {
        /**
         * A String, while Options.option_id is an int, so finding the correct option needs a
         * conversion. For example, an option with option_id 3 matches when String.valueOf(3)
         * equals a correct_id of "3".
         */
        private String correct_id;// 正确选项id
        private long create_time;
        private int major_id; // 行业id
        /**
         * The getter returns this same list object, so a caller that changes it changes the Test.
         * The field is null until set. Serializing needs the list's runtime class to be
         * Serializable, because java.util.List itself is not.
         */
        private List<Options> options;
        private int test_id; // 子试题id
        private String test_title; // 文本
        private int test_type; // 试题类型

        public String getCorrect_id() {
            return correct_id;
        }

        public void setCorrect_id(String correct_id) {
            this.correct_id = correct_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getMajor_id() {
            return major_id;
        }

        public void setMajor_id(int major_id) {
            this.major_id = major_id;
        }

        public List<Options> getOptions() {
            return options;
        }

        public void setOptions(List<Options> options) {
            this.options = options;
        }

        public int getTest_id() {
            return test_id;
        }

        public void setTest_id(int test_id) {
            this.test_id = test_id;
        }

        public String getTest_title() {
            return test_title;
        }

        public void setTest_title(String test_title) {
            this.test_title = test_title;
        }

        public int getTest_type() {
            return test_type;
        }

        public void setTest_type(int test_type) {
            this.test_type = test_type;
        }

        public static class Options implements Serializable {
            private long create_time;
            /**
             * An int flag that is never checked against Test.correct_id.
             */
            private int is_correct;// 是否正确
            private String option_body;// 选项主体
            private int option_id;// 选项id
            /**
             * Kept apart from the enclosing Test's test_id; nothing ties an option to the Test
             * whose list holds it.
             */
            private int test_id;// 测试题id

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public int getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(int is_correct) {
                this.is_correct = is_correct;
            }

            public String getOption_body() {
                return option_body;
            }

            public void setOption_body(String option_body) {
                this.option_body = option_body;
            }

            public int getOption_id() {
                return option_id;
            }

            public void setOption_id(int option_id) {
                this.option_id = option_id;
            }

            public int getTest_id() {
                return test_id;
            }

            public void setTest_id(int test_id) {
                this.test_id = test_id;
            }

        }
    }

}
