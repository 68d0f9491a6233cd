/*
 * Each case inits a fresh filter, with or without a decoder init-param, calls doFilter once, and
 * inspects the request the mock chain received. The cases cover URL-decoded GET parameters with a
 * repeated name and a Base64-encoded POST body with non-ASCII names. They also cover the untouched
 * request when no decoder is set, and Base64DecodingFilter reading a query string.
 */
package com.veltezo.nfbird.web.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.veltezo.nfbird.web.servlet.Base64Coder;
import com.veltezo.nfbird.web.servlet.DecodingHttpServletRequestWrapper;

import java.util.Collections;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * DecodingFilter (decoder from its init-param) and Base64DecodingFilter hand the chain a request
 * whose parameters are the decoded ones.
 */
public class DecodingFilterTest {

	private static HttpServletRequest filter(Filter filter, String decoder, MockHttpServletRequest request)
			throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		if (decoder != null) {
			config.addInitParameter("decoder", decoder);
		}
		filter.init(config);
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// MockFilterChain records the request it was called with, which is the wrapper whenever
		// the filter replaced the original.
		return (HttpServletRequest) chain.getRequest();
	}

	private static MockHttpServletRequest get(String query) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/list");
		request.setQueryString(query);
		return request;
	}

	@Test
	public void decodingFilter() throws Exception {
		HttpServletRequest request = filter(new DecodingFilter(), "com.veltezo.nfbird.web.servlet.UrlDecoder",
				get("name=%E5%BC%A0%E4%B8%89&tag=a&tag=b"));
		assertEquals("张三", request.getParameter("name"));
		// Both tag values survive in order, so repeated names are not collapsed.
		assertArrayEquals(new String[] { "a", "b" }, request.getParameterValues("tag"));

		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/save");
		// The body is Base64 of UTF-8 text. The mock request sets no character encoding, so the
		// wrapper's UTF-8 default applies to the Chinese name and value.
		post.setContent(new Base64Coder().encoding("uid=7&名=值".getBytes("UTF-8")));
		request = filter(new DecodingFilter(), "com.veltezo.nfbird.utils.codec.Base64Coder", post);
		// getParamBody is reached by casting to the wrapper type and shows the whole decoded text.
		assertEquals("uid=7&名=值", ((DecodingHttpServletRequestWrapper) request).getParamBody());
		assertEquals("值", request.getParameter("名"));

		MockHttpServletRequest plain = get("a=1");
		// Without a decoder init-param the filter passes on the very same request object.
		assertSame(plain, filter(new DecodingFilter(), null, plain));
	}

	@Test
	public void base64DecodingFilter() throws Exception {
		HttpServletRequest request = filter(new Base64DecodingFilter(), null,
				get(new Base64Coder().encoding("a=1&flag")));
		assertEquals("1", request.getParameter("a"));
		// flag has no = and so reads as an empty string, not null.
		assertEquals("", request.getParameter("flag"));
		assertEquals(2, request.getParameterMap().size());
		// Names come back in query order because the wrapper keeps a LinkedHashMap.
		assertEquals("[a, flag]", Collections.list(request.getParameterNames()).toString());
	}
}
