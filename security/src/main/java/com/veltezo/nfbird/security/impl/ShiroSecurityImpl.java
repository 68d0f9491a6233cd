/*
 * Supplies lazily loaded User objects whose id is the principal parsed as an integer. Each one is
 * given the client it needs to fetch its profile data.
 */
package com.veltezo.nfbird.security.impl;

import com.veltezo.nfbird.core.client.http.async.AsyncSimpleClient;
import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.User;

public class ShiroSecurityImpl extends
		AbstractShiroSecurity {

	// 用户信息延迟从oa接口加载时使用的客户端
	private AsyncSimpleClient client;

	public void setClient(AsyncSimpleClient client) {
		this.client = client;
	}

		@Override
	protected CurrentUser getCurrentUserByPrincipal(
			String principal) {
		User user = new User(Integer.valueOf(principal));
		user.setClient(client);
		return user;
	}

}
