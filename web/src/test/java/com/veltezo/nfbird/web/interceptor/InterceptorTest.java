/*
 * Each request runs through the test MockMvc with a user bound through TestSecurity, or none, and
 * the resulting model or resolved exception is inspected. The binding is cleared after each test.
 */
package com.veltezo.nfbird.web.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.exception.LoginException;
import com.veltezo.nfbird.web.plugin.transfer.TransferItem;
import com.veltezo.nfbird.web.plugin.transfer.TransferPart;
import com.veltezo.nfbird.web.test.TestSecurity;
import com.veltezo.nfbird.web.test.TestWeb;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * IdentityInterceptor and TransferInterceptor (ActionInterceptor subclasses) around the handlers of
 * WebTestConfig, @Skip on a method and on a class, TranferArgumentResolver.
 */
public class InterceptorTest {

	private final MockMvc mvc = TestWeb.mockMvc();

	@After
	public void unbind() {
		TestSecurity.unbind();
	}

	private Map<String, Object> model(RequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getModelAndView().getModel();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void interceptors() throws Exception {
		TestSecurity.bind(null);
		// With no user bound, /page ends in a LoginException instead of a rendered view.
		assertTrue(mvc.perform(get("/page")).andReturn().getResolvedException() instanceof LoginException);

		// transfer_forever_keys=a,b is expected to make a and b forever keys, with their request
		// values 1 and 2 becoming transfer items.
		Map<String, Object> model = model(get("/open").param("transfer_forever_keys", "a,b").param("a", "1")
				.param("b", "2"));
		// /open is reached with no user bound, and no staff entry is put in its model.
		assertFalse(model.containsKey("staff"));
		// the pair the handler set on its TransferPart reaches the view beside the request's
		assertEquals(Arrays.asList("a", "b", "from"), model.get(TransferPart.MODELMAP_KEY_FOREVERPARAMKEYS));
		Map<String, String> items = new TreeMap<String, String>();
		// Copying into a TreeMap sorts the items by name, so the string comparison does not depend
		// on the collection's order.
		for (TransferItem item : (Collection<TransferItem>) model.get(TransferPart.MODELMAP_KEY_TRANSFERPARAM)) {
			items.put(item.getName(), item.getValue());
		}
		assertEquals("{a=1, b=2, from=open}", items.toString());

		model = model(get("/open").param("transfer_forever_keys", "a").header("X-Requested-With", "XMLHttpRequest"));
		// For an Ajax request the transfer items are left out of the model, while the TransferPart
		// still carries the forever keys.
		assertFalse(model.containsKey(TransferPart.MODELMAP_KEY_TRANSFERPARAM));
		assertEquals(Arrays.asList("a", "from"), ((TransferPart) model.get("transferPart")).getForeverParamKeys());
		model = model(get("/skipped").param("transfer_forever_keys", "a"));
		// The /skipped handler gets no transfer items even though forever keys were sent.
		assertFalse(model.containsKey(TransferPart.MODELMAP_KEY_TRANSFERPARAM));

		TestSecurity.bind("7");
		model = model(get("/page"));
		// With user 7 bound, the staff entry in the model is the current user, with id 7.
		assertEquals(Integer.valueOf(7), ((CurrentUser) model.get("staff")).getId());
	}
}
