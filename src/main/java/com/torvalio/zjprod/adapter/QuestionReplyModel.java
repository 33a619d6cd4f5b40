/*
 * Groups reply records as plain getter/setter beans: a list of CustomReply entries next to a
 * single ProfessReply, each carrying a body, counts, ids, a create_time and the UserModel behind
 * it. Nothing is computed or checked. Values go in through the setters and come back unchanged
 * through the getters, and every field keeps its Java default (null, 0) until set.
 */
package com.torvalio.zjprod.adapter;

import com.torvalio.zjprod.bean.UserModel;

import java.util.List;

public class QuestionReplyModel {

	/**
	 * Null until setCustomReply is called; the getter hands back the same list reference that was
	 * set, so changes made to it by the caller show through here.
	 */
	private List<CustomReply> customReply;

	/**
	 * A single reply object, in contrast to the list above; also null until setProfessReply is
	 * called.
	 */
	private ProfessReply professReply;

	public List<CustomReply> getCustomReply() {
		return customReply;
	}

	public void setCustomReply(List<CustomReply> customReply) {
		this.customReply = customReply;
	}

	public ProfessReply getProfessReply() {
		return professReply;
	}

	public void setProfessReply(ProfessReply professReply) {
		this.professReply = professReply;
	}

	/**
	 * Non-static inner class: an instance can only be created through an existing
	 * QuestionReplyModel, as in model.new ProfessReply(), and it holds a hidden reference to that
	 * outer object.
	 */
	public class ProfessReply {

		private int favor_count;
		private String body;
		/**
		 * Kept as a long while the ids and counts are int, so it takes values outside the int
		 * range.
		 */
		private long create_time;
		private int is_favor;
		private int reply_id;
		private int reply_type;

		/**
		 * Stays null unless setUser is called, and nothing here fills it in.
		 */
		private UserModel user;

		public int getFavor_count() {
			return favor_count;
		}

		public void setFavor_count(int favor_count) {
			this.favor_count = favor_count;
		}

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

		public int getIs_favor() {
			return is_favor;
		}

		public void setIs_favor(int is_favor) {
			this.is_favor = is_favor;
		}

		public int getReply_id() {
			return reply_id;
		}

		public void setReply_id(int reply_id) {
			this.reply_id = reply_id;
		}

		public int getReply_type() {
			return reply_type;
		}

		public void setReply_type(int reply_type) {
			this.reply_type = reply_type;
		}

		public UserModel getUser() {
			return user;
		}

		public void setUser(UserModel user) {
			this.user = user;
		}
	}

	/**
	 * Same fields as ProfessReply plus question_id. It is also a non-static inner class, so it
	 * needs an enclosing QuestionReplyModel too.
	 */
	public class CustomReply {
		private int favor_count;

		private String body;
		private long create_time;
		private int is_favor;
		private int question_id;
		private int reply_id;
		private int reply_type;

		private UserModel user;

		public int getFavor_count() {
			return favor_count;
		}

		public void setFavor_count(int favor_count) {
			this.favor_count = favor_count;
		}

		public UserModel getUser() {
			return user;
		}

		public void setUser(UserModel user) {
			this.user = user;
		}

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

		public int getIs_favor() {
			return is_favor;
		}

		public void setIs_favor(int is_favor) {
			this.is_favor = is_favor;
		}

		public int getQuestion_id() {
			return question_id;
		}

		public void setQuestion_id(int question_id) {
			this.question_id = question_id;
		}

		public int getReply_id() {
			return reply_id;
		}

		public void setReply_id(int reply_id) {
			this.reply_id = reply_id;
		}

		public int getReply_type() {
			return reply_type;
		}

		public void setReply_type(int reply_type) {
			this.reply_type = reply_type;
		}
	}
}
