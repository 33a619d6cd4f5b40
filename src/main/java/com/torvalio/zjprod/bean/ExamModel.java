/*
 * Holds one exam paper as a serializable graph: paper-level fields, a nested ExamItem with the
 * exam's settings, and a MajorModel reference at each level. Accessors pass values through
 * unchanged. Java serialization succeeds only if each MajorModel it reaches is null or
 * Serializable.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 试卷实体类
 * 
 *
 */
public class ExamModel  implements Serializable{
	private ExamItem  examItem;//试题
	private int exam_count;//测试总数
	/**
	 * exam_mark and total_mark are Strings, so any arithmetic on them needs parsing first, and
	 * both are null until set.
	 */
	private String  exam_mark;//成绩
	private String  exam_pic;//图片
	/**
	 * An int with no range check; it reads 0 until set.
	 */
	private int  is_chose;//是否选择
	/**
	 * Independent of ExamItem.major: the paper and its item each hold their own MajorModel
	 * reference, and the two may differ or be null.
	 */
	private MajorModel major;//行业
	private String total_mark;//总分
	private int user_id;//用户id
	private int  paper_id;//试卷id
	public int getPaper_id() {
		return paper_id;
	}
	public void setPaper_id(int paper_id) {
		this.paper_id = paper_id;
	}
	public ExamItem getExamItem() {
		return examItem;
	}
	public void setExamItem(ExamItem examItem) {
		this.examItem = examItem;
	}
	public int getExam_count() {
		return exam_count;
	}
	public void setExam_count(int exam_count) {
		this.exam_count = exam_count;
	}
	public String getExam_mark() {
		return exam_mark;
	}
	public void setExam_mark(String exam_mark) {
		this.exam_mark = exam_mark;
	}
	public String getExam_pic() {
		return exam_pic;
	}
	public void setExam_pic(String exam_pic) {
		this.exam_pic = exam_pic;
	}
	public int getIs_chose() {
		return is_chose;
	}
	public void setIs_chose(int is_chose) {
		this.is_chose = is_chose;
	}
	public MajorModel getMajor() {
		return major;
	}
	public void setMajor(MajorModel major) {
		this.major = major;
	}
	public String getTotal_mark() {
		return total_mark;
	}
	public void setTotal_mark(String total_mark) {
		this.total_mark = total_mark;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * Static, so it serializes without an enclosing ExamModel instance.
	 */
	public static class ExamItem implements Serializable{
		private long create_time;
		private int  exam_id;//考试id
		/**
		 * exam_limit, exam_testcount and exam_time are raw ints with no unit or bounds given here;
		 * each reads 0 until set.
		 */
		private int exam_limit;//考试限制
		private String exam_name;//考试名称
		private int  exam_testcount;//考试次数
		private int  exam_time;//考试时间
		private MajorModel major;
		/**
		 * Not derived from or checked against major, so the id and the MajorModel object can be
		 * set to disagree.
		 */
		private int major_id;//行业id
		public MajorModel getMajor() {
			return major;
		}
		public void setMajor(MajorModel major) {
			this.major = major;
		}
		public long getCreate_time() {
			return create_time;
		}
		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}
		public int getExam_id() {
			return exam_id;
		}
		public void setExam_id(int exam_id) {
			this.exam_id = exam_id;
		}
		public int getExam_limit() {
			return exam_limit;
		}
		public void setExam_limit(int exam_limit) {
			this.exam_limit = exam_limit;
		}
		public String getExam_name() {
			return exam_name;
		}
		public void setExam_name(String exam_name) {
			this.exam_name = exam_name;
		}
		public int getExam_testcount() {
			return exam_testcount;
		}
		public void setExam_testcount(int exam_testcount) {
			this.exam_testcount = exam_testcount;
		}
		public int getExam_time() {
			return exam_time;
		}
		public void setExam_time(int exam_time) {
			this.exam_time = exam_time;
		}
		public int getMajor_id() {
			return major_id;
		}
		public void setMajor_id(int major_id) {
			this.major_id = major_id;
		}

		
		
	}

}
