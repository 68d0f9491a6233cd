/*
 * Installs a DefaultSecurityManager with UidRealm as Shiro's static manager, then checks
 * ShiroSecurityImpl. With no principal, getCurrentUser throws. After a uid login it returns a User
 * built from that principal, carrying the injected client and cached in the session. A username
 * and password login under this realm fails as a LoginException.
 */
package com.veltezo.nfbird.security.impl;

import static org.junit.Assert.*;

import com.veltezo.nfbird.core.client.http.async.AsyncSimpleClient;
import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.User;
import com.veltezo.nfbird.security.exception.LoginException;
import com.veltezo.nfbird.security.impl.realm.UidRealm;
import com.veltezo.nfbird.security.impl.token.UidToken;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.After;
import org.junit.Test;

/** Current user and login in a Shiro SecurityManager with UidRealm. */
public class ShiroSecurityImplTest {

	/**
	 * Shiro keeps the subject per thread and the security manager in a static, so both are cleared
	 * after each test.
	 */
	@After
	public void unbind() {
		ThreadContext.remove();
		SecurityUtils.setSecurityManager(null);
	}

	@Test
	public void uidLoginGivesCurrentUserAndFailedLoginIsLoginException() throws Exception {
		SecurityUtils.setSecurityManager(new DefaultSecurityManager(new UidRealm()));
		AsyncSimpleClient client = new AsyncSimpleClient();
		ShiroSecurityImpl security = new ShiroSecurityImpl();
		security.setClient(client);
		try {
			// Without a logged-in principal there is no default user, only
			// UnsupportedOperationException.
			security.getCurrentUser();
			fail("no principal, no default user");
		} catch (UnsupportedOperationException expected) {
		}

		Subject subject = security.getSubject();
		// UidToken carries only a uid string, which becomes the principal as-is.
		subject.login(new UidToken("42"));
		assertEquals("42", subject.getPrincipal());
		// The principal "42" becomes the Integer id 42 of a User that receives the client set on
		// the security object.
		User user = (User) security.getCurrentUser();
		assertEquals(Integer.valueOf(42), user.getId());
		assertSame(client, user.getClient());
		assertSame(user, subject.getSession().getAttribute(Security.SESSION_ATTRKEY_USER));
		// The second call returns the instance stored in the session instead of building a new
		// one.
		assertSame(user, security.getCurrentUser());

		try {
			security.login("42", "secret");
			fail("UidRealm takes no username/password");
		} catch (LoginException e) {
			// The Shiro AuthenticationException is kept as the cause of the LoginException.
			assertTrue(e.getCause() instanceof AuthenticationException);
		}
	}
}
