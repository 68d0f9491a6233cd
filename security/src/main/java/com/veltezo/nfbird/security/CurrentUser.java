/*
 * Mutable bean holding a user's id, names, contact numbers and the ids of city, department and
 * job; Staff inherits it as its row shape. Every field is an object type, so an unset value reads
 * as null, not zero.
 */
package com.veltezo.nfbird.security;

/**
 * 当前用户模型
 */
public class CurrentUser {

	/**
	 * Integer rather than int, so a user without an id is null.
	 */
	private Integer id;
	private String userName;
	private String nickName;
	private String email;
	private String phone;
	private String mobile;
	/**
	 * cityId, departmentId and jobId are plain Integer ids here; no lookup is made behind them.
	 */
	private Integer cityId;
	private Integer departmentId;
	private Integer jobId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Integer getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

}
