package com.veltezo.nfbird.security.impl;

import com.veltezo.nfbird.security.CurrentUser;

public class ShiroSecurityImpl extends
		AbstractShiroSecurity {

		@Override
	protected CurrentUser getCurrentUserByPrincipal(
			String principal) {

		return null;
	}

}
