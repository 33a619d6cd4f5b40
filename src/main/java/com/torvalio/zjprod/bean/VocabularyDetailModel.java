/*
 * Holds one vocabulary entry's details as plain fields: texts, picture, spelling, a favour count
 * and flag, and two times. Accessors pass values through, except that the time setters take int
 * while the fields and getters use long.
 */
package com.torvalio.zjprod.bean;

/**
 * 词条详情实体类
 * 
 */
public class VocabularyDetailModel {
	private int favor_count; // 赞
	private long create_time;
	/**
	 * The field is named is_faver but its accessors are getIs_favor and setIs_favor, so mapping by
	 * field name and mapping by accessor name see different names.
	 */
	private int  is_faver;
	private long update_time;
	private String vocabulary_context;// 词条内容
	private String vocabulary_desc; // 描述
	private int vocabulary_id; // 词条id
	private String vocabulary_name; // 名称
	private String vocabulary_pic; // 封面
	private String vocabulary_spell; // spell
	public int getFavor_count() {
		return favor_count;
	}
	public void setFavor_count(int favor_count) {
		this.favor_count = favor_count;
	}
	public long getCreate_time() {
		return create_time;
	}
	/**
	 * The int argument widens to long, so only values from -2147483648 to 2147483647 can be stored
	 * through this setter; the same holds for setUpdate_time.
	 */
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public int getIs_favor() {
		return is_faver;
	}
	public void setIs_favor(int is_favor) {
		this.is_faver = is_favor;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}
	public String getVocabulary_context() {
		return vocabulary_context;
	}
	public void setVocabulary_context(String vocabulary_context) {
		this.vocabulary_context = vocabulary_context;
	}
	public String getVocabulary_desc() {
		return vocabulary_desc;
	}
	public void setVocabulary_desc(String vocabulary_desc) {
		this.vocabulary_desc = vocabulary_desc;
	}
	public int getVocabulary_id() {
		return vocabulary_id;
	}
	public void setVocabulary_id(int vocabulary_id) {
		this.vocabulary_id = vocabulary_id;
	}
	public String getVocabulary_name() {
		return vocabulary_name;
	}
	public void setVocabulary_name(String vocabulary_name) {
		this.vocabulary_name = vocabulary_name;
	}
	public String getVocabulary_pic() {
		return vocabulary_pic;
	}
	public void setVocabulary_pic(String vocabulary_pic) {
		this.vocabulary_pic = vocabulary_pic;
	}
	public String getVocabulary_spell() {
		return vocabulary_spell;
	}
	public void setVocabulary_spell(String vocabulary_spell) {
		this.vocabulary_spell = vocabulary_spell;
	}

}
