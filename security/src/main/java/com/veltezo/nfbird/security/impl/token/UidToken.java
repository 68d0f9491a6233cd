/*
 * Carries a user id string as both principal and credentials for UidRealm, with a remember-me
 * flag.
 */
package com.veltezo.nfbird.security.impl.token;

import org.apache.shiro.authc.RememberMeAuthenticationToken;

/**
 * 用户身份代币
 * 
 */
public class UidToken implements RememberMeAuthenticationToken {

	private static final long serialVersionUID = -4728888301036591279L;

	private String uid;

	/**
	 * Stays false unless setRememberMe is called.
	 */
	private boolean rememberMe = false;

	public UidToken(String uid) {
		this.uid = uid;
	}

	@Override
	public Object getPrincipal() {
		return uid;
	}

	@Override
	public Object getCredentials() {
		return uid;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}

	public boolean isRememberMe() {
		return this.rememberMe;
	}
}
