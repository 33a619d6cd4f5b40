/*
 * Holds two double marks, finalMark and classMark, each read back exactly as set, and 0.0 if never
 * set.
 */
package com.torvalio.zjprod.bean;

/**
 * 提交考试返回实体
 */
public class CommitExamScoreResponse {
	private double finalMark;//最终分数
	private double classMark;// 在班级排名
	public double getFinalMark() {
		return finalMark;
	}
	public void setFinalMark(double finalMark) {
		this.finalMark = finalMark;
	}
	public double getClassMark() {
		return classMark;
	}
	public void setClassMark(double classMark) {
		this.classMark = classMark;
	}
	
}
