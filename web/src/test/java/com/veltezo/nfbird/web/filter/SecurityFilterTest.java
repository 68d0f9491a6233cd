/*
 * A security manager built from the test realms, and one MockHttpSession, are shared by all
 * requests in a test, so a login made by one request is visible to the next. pass registers the
 * filter for every path, runs doFilter inside a WebSubject built for that request, and reports
 * whether the chain was reached. principal reads the current principal back through a fresh
 * request on the same session.
 */
package com.veltezo.nfbird.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.web.test.TestSecurity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.shiro.web.filter.PathMatchingFilter;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * UidFilter, FireFoxFilter, PasswordAuthenticationFilter and IdentificationFilter, each run as
 * Shiro's filter runs it: in the subject of the request, one HTTP session across the requests.
 */
public class SecurityFilterTest {

	/**
	 * JUnit builds a new instance per test method, so each test starts with its own manager and an
	 * empty session.
	 */
	private final DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(
			Arrays.asList(TestSecurity.realms()));
	private final MockHttpSession session = new MockHttpSession();

	/** @return whether the filter let the request go on */
	private boolean pass(final PathMatchingFilter filter, final MockHttpServletRequest request,
			final MockHttpServletResponse response) throws Exception {
		filter.processPathConfig("/**", null);
		request.setSession(session);
		final MockFilterChain chain = new MockFilterChain();
		// execute binds the subject to the current thread for the call, so the filter sees this
		// request's subject.
		subject(request, response).execute(new Callable<Void>() {
			public Void call() throws Exception {
				filter.doFilter(request, response, chain);
				return null;
			}
		});
		// MockFilterChain holds a request only after doFilter reached it, so null means the filter
		// stopped the request.
		return chain.getRequest() != null;
	}

	private boolean pass(PathMatchingFilter filter, MockHttpServletRequest request) throws Exception {
		return pass(filter, request, new MockHttpServletResponse());
	}

	private WebSubject subject(MockHttpServletRequest request, MockHttpServletResponse response) {
		return new WebSubject.Builder(securityManager, request, response).buildWebSubject();
	}

	/**
	 * The subject is rebuilt from the shared session, so the principal shows what earlier filter
	 * runs stored there.
	 */
	private Object principal() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		return subject(request, new MockHttpServletResponse()).getPrincipal();
	}

	/**
	 * params is read as name, value pairs and must hold an even number of strings.
	 */
	private static MockHttpServletRequest request(String method, String uri, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
		request.setServletPath(uri);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return request;
	}

	@Test
	public void uidFilter() throws Exception {
		UidFilter filter = new UidFilter();
		// Without uid and with no earlier login, the request passes and no principal is set.
		assertTrue(pass(filter, request("GET", "/page")));
		assertNull(principal());
		assertTrue(pass(filter, request("GET", "/page", "uid", "7")));
		assertEquals("7", principal());
		// With a user object in the session, a different uid switches the principal to 8 and
		// removes that session attribute.
		session.setAttribute(Security.SESSION_ATTRKEY_USER, "user 7");
		assertTrue(pass(filter, request("GET", "/page", "uid", "8")));
		assertEquals("8", principal());
		assertNull(session.getAttribute(Security.SESSION_ATTRKEY_USER));
		// A later request without uid keeps principal 8 from the session.
		assertTrue(pass(filter, request("GET", "/page")));
		assertEquals("8", principal());
	}

	@Test
	public void fireFoxFilter() throws Exception {
		FireFoxFilter filter = new FireFoxFilter();
		// 3.5 falls under ...3.6.1, 52.0.1 under 45.0...52.0.2, 54 matches 54, and 61.0.2 falls
		// under 60... . The rejected 55.0 falls in none of them.
		filter.setVersion("[...3.6.1, 45.0...52.0.2, 54, 60...]");
		for (String allowed : new String[] { "3.5", "52.0.1", "54", "61.0.2" }) {
			MockHttpServletRequest request = request("GET", "/page");
			request.addHeader("User-Agent", "Mozilla/5.0 (X11; rv:1.0) Gecko/20100101 Firefox/" + allowed);
			assertTrue(allowed, pass(filter, request));
		}
		MockHttpServletRequest request = request("GET", "/page");
		request.addHeader("User-Agent", "Mozilla/5.0 (X11; rv:1.0) Gecko/20100101 Firefox/55.0");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A rejected version stops the chain and writes the refusal text into the response.
		assertFalse(pass(filter, request, response));
		assertEquals("不支持该版本", response.getContentAsString());
		request = request("GET", "/page");
		request.addHeader("User-Agent", "Mozilla/5.0 Chrome/99.0");
		response = new MockHttpServletResponse();
		// A user agent without a Firefox token is stopped too, with a different message.
		assertFalse(pass(filter, request, response));
		assertTrue(response.getContentAsString().startsWith("请使用Firefox"));
	}

	@Test
	public void passwordAndIdentificationFilters() throws Exception {
		IdentificationFilter identification = new IdentificationFilter();
		identification.setLoginUrl("/login");
		// IdentificationFilter lets even a login submission through without logging in, so no
		// principal appears.
		assertTrue(pass(identification, request("POST", "/login", "username", "7", "password", "pw")));
		assertNull(principal());

		PasswordAuthenticationFilter password = new PasswordAuthenticationFilter();
		password.setLoginUrl("/login");
		// An ordinary GET passes PasswordAuthenticationFilter without any login.
		assertTrue(pass(password, request("GET", "/page")));
		assertNull(principal());
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A POST to the login URL with username and password is a login submission, so it logs in
		// as 7. On success the chain stops and Shiro redirects to its default success URL, /.
		assertFalse(pass(password, request("POST", "/login", "username", "7", "password", "pw"), response));
		assertEquals("7", principal());
		assertEquals("/", response.getRedirectedUrl());
	}
}
