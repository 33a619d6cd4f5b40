/*
 * Holds one case record with its title, body, timestamps, like count and two flags. Apart from
 * is_collect, every field has a plain getter and setter pair named after the underscored field.
 */
package com.torvalio.zjprod.bean;

/**
 * 案例实体类
 * 
 *
 */
public class CaseModel {
	private String case_body; // 用例主体
	private int case_id; // 用例id
	private String case_title; // 用例标题
	private long create_time; // 创建时间
	private int favor_count; // 赞
	/**
	 * is_favor is an int flag while is_collect is a boolean, so keep each type when mapping them.
	 */
	private int is_favor; // 是否赞
	private long update_time; // 修改时
	private boolean is_collect;

	/**
	 * The getter is named is_collect(), with no get or is prefix, while the setter is
	 * setIs_collect. The two therefore do not form a standard JavaBeans pair.
	 */
	public boolean is_collect() {
		return is_collect;
	}

	public void setIs_collect(boolean is_collect) {
		this.is_collect = is_collect;
	}

	public String getCase_body() {
		return case_body;
	}

	public void setCase_body(String case_body) {
		this.case_body = case_body;
	}

	public int getCase_id() {
		return case_id;
	}

	public void setCase_id(int case_id) {
		this.case_id = case_id;
	}

	public String getCase_title() {
		return case_title;
	}

	public void setCase_title(String case_title) {
		this.case_title = case_title;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getFavor_count() {
		return favor_count;
	}

	public void setFavor_count(int favor_count) {
		this.favor_count = favor_count;
	}

	public int getIs_favor() {
		return is_favor;
	}

	public void setIs_favor(int is_favor) {
		this.is_favor = is_favor;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
}
