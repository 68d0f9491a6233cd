/*
 * Authenticates UidToken logins by echoing the token back as account data. The principal
 * collection holds the token's uid under this realm's name, and the credentials returned are the
 * token's own.
 */
package com.veltezo.nfbird.security.impl.realm;

import com.veltezo.nfbird.security.impl.token.UidToken;

import java.util.List;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.util.CollectionUtils;

/**
 * 基于用户id的认证、授权领域
 */
public class UidRealm extends AuthenticatingRealm {

	public UidRealm() {
		// Restricts this realm to UidToken, so tokens of other types are not offered to it.
		setAuthenticationTokenClass(UidToken.class);
	}

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(
			AuthenticationToken token) throws AuthenticationException {
		List<Object> principals = CollectionUtils.asList(new Object[] { token
				.getPrincipal() });
		PrincipalCollection principalCollection = new SimplePrincipalCollection(
				principals, getName());
		return new SimpleAuthenticationInfo(principalCollection,
				token.getCredentials());
	}

}
