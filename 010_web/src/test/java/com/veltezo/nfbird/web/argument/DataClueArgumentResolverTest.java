package com.veltezo.nfbird.web.argument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.veltezo.nfbird.web.test.TestWeb;

import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.util.NestedServletException;

/**
 * W8: an IDataClue handler parameter is built as the configured class (TestClue); a request without
 * workFormId is refused.
 */
public class DataClueArgumentResolverTest {

	@Test
	public void resolvesDataClue() throws Exception {
		MockMvc mvc = TestWeb.mockMvc();
		assertEquals("TestClue", mvc.perform(get("/clue").param("workFormId", "9")).andReturn().getResponse()
				.getContentAsString());
		try {
			mvc.perform(get("/clue"));
			fail("a request without workFormId passed");
		} catch (NestedServletException e) {
			assertTrue(e.getCause().getMessage().contains("workFormId"));
		}
	}
}
