package com.torvalio.zjprod.bean;

/**
 * 词条评论实体类
 * 
 */
public class VocabularyCommentModel {
	/**
	 * Holds the same fields as CommentVocabularyResponse but is a separate type, so changes to one
	 * are not reflected in the other.
	 */
	private String body;
	private long create_time;
	private UserModel user;
	private int vcomment_id;
	private int vocabulary_id;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public UserModel getUser() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	public int getVcomment_id() {
		return vcomment_id;
	}

	public void setVcomment_id(int vcomment_id) {
		this.vcomment_id = vcomment_id;
	}

	public int getVocabulary_id() {
		return vocabulary_id;
	}

	public void setVocabulary_id(int vocabulary_id) {
		this.vocabulary_id = vocabulary_id;
	}

}
