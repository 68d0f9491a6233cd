/*
 * Starts a local HTTP server serving the OA API on a free port and points User at it through a
 * system property. The test checks lazy loading: after the first getter has loaded all fields, the
 * client is removed and the remaining getters must still answer. It also checks unknown users and
 * eager loading.
 */
package com.veltezo.nfbird.security;

import static org.junit.Assert.*;

import com.veltezo.nfbird.core.client.http.async.AsyncSimpleClient;
import com.veltezo.nfbird.stub.oa.OaApiStub;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** User's details load lazily, once, from the OA API (its stand-in here). */
public class UserTest {

	@Test
	public void detailsLoadOnceFromOaApi() throws Exception {
		// Port 0 lets the OS choose a free port, which getPort reports.
		OaApiStub oa = new OaApiStub(0);
		AsyncSimpleClient client = new AsyncSimpleClient();
		client.setObjectMapper(new ObjectMapper());
		client.afterPropertiesSet();
		System.setProperty("nfbird.oa.api.url", "http://127.0.0.1:" + oa.getPort() + "/api");
		try {
			User user = new User(1002);
			user.setClient(client);
			assertEquals("lina", user.getUserName());
			// Removing the client proves that every later getter reads fields cached by the first
			// load.
			user.setClient(null); // a second load would fail now
			assertEquals("李娜", user.getNickName());
			assertEquals("lina@mail.example", user.getEmail());
			assertEquals("6002", user.getPhone());
			assertEquals("13800001002", user.getMobile());
			assertEquals(Integer.valueOf(10), user.getCityId());
			assertEquals(Integer.valueOf(202), user.getDepartmentId());
			assertEquals(Integer.valueOf(5), user.getJobId());

			User unknown = new User(4040);
			unknown.setClient(client);
			// A uid the server does not know yields empty strings and 0 instead of null.
			assertEquals("", unknown.getNickName());
			assertEquals("", unknown.getUserName());
			assertEquals(Integer.valueOf(0), unknown.getCityId());

			// With this constructor the details load at once, so the client can be dropped before
			// any getter is called.
			User eager = new User(1002, false, client);
			eager.setClient(null);
			assertEquals("lina", eager.getUserName());
		} finally {
			// Clearing the property, closing the client and stopping the server in finally keep
			// other tests independent of this one.
			System.clearProperty("nfbird.oa.api.url");
			client.destroy();
			oa.stop();
		}
	}
}
