/*
 * Holds one certificate record as plain serializable state: top-level order and applicant fields,
 * the user who applied, and a nested Certificate that carries its own MajorModel. Every accessor
 * reads or writes one field with no checks, so values come back exactly as set, nulls included,
 * and fields can be filled in any order. Java serialization writes the whole object graph, so it
 * succeeds only if each referenced object is null or of a Serializable runtime class.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 证书列表实体类
 */

public class CertificateListModel implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
	 * removing or retyping a field changes that value, and instances serialized earlier then fail
	 * to load.
	 */
	private String trade_no;// 交易号
	private String order_id;// 订单号
	private long create_time;
	private long update_time;
	/**
	 * Serializing this object throws NotSerializableException unless user is null or its runtime
	 * class is Serializable.
	 */
	private UserModel user;
	private Certificate certificate;
	private String cert_pic;// 证书图片
	/**
	 * A raw int with no range check: any value set is returned unchanged, and a record that was
	 * never set reads 0.
	 */
	private int status;// 状态
	private int capply_id;// 业务id
	/**
	 * Independent of Certificate.cert_price: setting either price leaves the other unchanged, so
	 * code that reads a price must use the level it was filled at.
	 */
	private String cert_price;// 价格
	private String apply_name;// 姓名
	private String apply_mobile;// 电话
	private String apply_address;// 地址

	public String getCert_price() {
		return cert_price;
	}
	public void setCert_price(String cert_price) {
		this.cert_price = cert_price;
	}
	public String getApply_address() {
		return apply_address;
	}
	public void setApply_address(String apply_address) {
		this.apply_address = apply_address;
	}
	public String getApply_mobile() {
		return apply_mobile;
	}
	public void setApply_mobile(String apply_mobile) {
		this.apply_mobile = apply_mobile;
	}
	public String getApply_name() {
		return apply_name;
	}
	public void setApply_name(String apply_name) {
		this.apply_name = apply_name;
	}
	public int getCapply_id() {
		return capply_id;
	}
	public void setCapply_id(int capply_id) {
		this.capply_id = capply_id;
	}
	public String getCert_pic() {
		return cert_pic;
	}
	public void setCert_pic(String cert_pic) {
		this.cert_pic = cert_pic;
	}
	public Certificate getCertificate() {
		return certificate;
	}
	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	public UserModel getUser() {
		return user;
	}
	public void setUser(UserModel user) {
		this.user = user;
	}


	/**
	 * Static, so it serializes without an enclosing CertificateListModel instance. The same
	 * serializability rule applies to major.
	 */
	public static  class Certificate implements Serializable{
		private long create_time;
		private int cert_id;// 证书id
		private String cert_name;
		/**
		 * This field and create_time share their names with fields of the enclosing class, but
		 * each Certificate instance has its own copies, and nothing keeps the two levels equal.
		 */
		private String cert_price;
		private String cert_temp_pic;// 该证书模板
		private MajorModel major;
		
		public MajorModel getMajor() {
			return major;
		}
		public void setMajor(MajorModel major) {
			this.major = major;
		}
		public int getCert_id() {
			return cert_id;
		}
		public void setCert_id(int cert_id) {
			this.cert_id = cert_id;
		}
		public String getCert_name() {
			return cert_name;
		}
		public void setCert_name(String cert_name) {
			this.cert_name = cert_name;
		}
		public String getCert_price() {
			return cert_price;
		}
		public void setCert_price(String cert_price) {
			this.cert_price = cert_price;
		}
		public String getCert_temp_pic() {
			return cert_temp_pic;
		}
		public void setCert_temp_pic(String cert_temp_pic) {
			this.cert_temp_pic = cert_temp_pic;
		}

		public long getCreate_time() {
			return create_time;
		}
		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}
	
		
	}
	

}
