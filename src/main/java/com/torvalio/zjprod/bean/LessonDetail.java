/*
 * Holds the details of one course as plain, non-serializable fields with pass-through accessors.
 * Counts and ids are ints, while the test progress values completeTest and allTest and the
 * creation date are Strings. Any comparison or arithmetic on those Strings needs parsing first.
 */
package com.torvalio.zjprod.bean;

/**
 * 课程详情实体测试
 * 
 * 
 */
public class LessonDetail {
	/**
	 * Not Serializable, unlike CourseModel. course_id here is an int whereas CourseModel.course_id
	 * is a String, so moving values between them needs parsing.
	 */
	private int course_id;
	private int classCount;//总课时
	private int sequence;//顺序
	private int major_id;
	/**
	 * Reads 0 until set, which cannot be told apart from a real grade of zero.
	 */
	private int testGrade;//考核成绩
	private String course_name;
	private String course_desc;
	private String cover;
	/**
	 * A String rather than the long create_time used in the other models, and no format is
	 * enforced.
	 */
	private String create_date;
	private String completeTest;
	private String allTest;
	/**
	 * A boolean that defaults to false, so a detail built without calling setCanStart reports that
	 * the course cannot start.
	 */
	private boolean canStart;
	
	public int getCourse_id() {
		return course_id;
	}
	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}
	public int getClassCount() {
		return classCount;
	}
	public void setClassCount(int classCount) {
		this.classCount = classCount;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public int getMajor_id() {
		return major_id;
	}
	public void setMajor_id(int major_id) {
		this.major_id = major_id;
	}
	public int getTestGrade() {
		return testGrade;
	}
	public void setTestGrade(int testGrade) {
		this.testGrade = testGrade;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getCourse_desc() {
		return course_desc;
	}
	public void setCourse_desc(String course_desc) {
		this.course_desc = course_desc;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCompleteTest() {
		return completeTest;
	}
	public void setCompleteTest(String completeTest) {
		this.completeTest = completeTest;
	}
	public String getAllTest() {
		return allTest;
	}
	public void setAllTest(String allTest) {
		this.allTest = allTest;
	}
	public boolean isCanStart() {
		return canStart;
	}
	public void setCanStart(boolean canStart) {
		this.canStart = canStart;
	}
	
}
