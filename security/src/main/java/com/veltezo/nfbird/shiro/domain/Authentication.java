/*
 * Plain bean for one credential row: numeric id, a user id string, the passphrase and its salt.
 */
package com.veltezo.nfbird.shiro.domain;

/**
 * 用户身份凭据（表 authentication）
 */
public class Authentication {

	private Integer id;

	/**
	 * A String, unlike the Integer id in CurrentUser.
	 */
	private String userId;

	private String passphrase;

	private String salt;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

}
