/*
 * Each render goes through the test MockMvc with the view name passed as a request parameter,
 * after a test user is bound. The binding is cleared after every test so it does not carry into
 * the next. The second test only checks that a TemplateCache proxied with TemplateCacheAdvice
 * still runs clear without error.
 */
package com.veltezo.nfbird.web.freemarker;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.veltezo.nfbird.web.freemarker.aop.TemplateCacheAdvice;
import com.veltezo.nfbird.web.test.TestSecurity;
import com.veltezo.nfbird.web.test.TestWeb;

import freemarker.cache.TemplateCache;

import org.junit.After;
import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Views of src/test/resources/ftl/page.ftl through FreeMarkerViewResolver and FreeMarkerConfigurator:
 * the whole page, its "page|list" part, the shared part / hasRole / hasAnyRole / hasPermission
 * directives and version() method.
 */
public class FreeMarkerTest {

	private final MockMvc mvc = TestWeb.mockMvc();

	@After
	public void unbind() {
		TestSecurity.unbind();
	}

	private String render(String view) throws Exception {
		return mvc.perform(get("/page").param("view", view)).andReturn().getResponse().getContentAsString();
	}

	@Test
	public void pagesPartsAndDirectives() throws Exception {
		TestSecurity.bind("7");
		String page = "<h1>page</h1><div id=\"part_list\">ab</div>[admin][any][read]a.js?v=1.0\n";
		assertEquals(page, render("page"));
		assertEquals("<div id=\"part_list\">ab</div>", render("page|list"));
		// Rendering the full page again after the part shows that a part request leaves later full
		// renders unchanged.
		assertEquals(page, render("page"));

		TestSecurity.bind("8");
		// User 8 gets the page without the three bracketed outputs that user 7's roles and
		// permission produced.
		assertEquals("<h1>page</h1><div id=\"part_list\">ab</div>a.js?v=1.0\n", render("page"));
	}

	@Test
	public void templateCacheAdviceLeavesOtherCacheMethods() {
		AspectJProxyFactory factory = new AspectJProxyFactory(new TemplateCache());
		// Class-based proxying makes the proxy a subclass, so it can be typed and called as
		// TemplateCache.
		factory.setProxyTargetClass(true);
		factory.addAspect(TemplateCacheAdvice.class);
		TemplateCache cache = factory.getProxy();
		cache.clear();
	}
}
