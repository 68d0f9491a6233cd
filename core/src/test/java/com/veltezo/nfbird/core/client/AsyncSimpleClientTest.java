/*
 * Tests AsyncSimpleClient against an in-process JDK HttpServer on a free local port. The server
 * takes the parameter from the raw query for GET or from the body for POST, Base64-decodes it as
 * JSON and answers Base64 JSON shaped by the path, so each round trip shows how the client encodes
 * parameters and decodes typed ResponseData. One interceptor records every request and status in a
 * shared list that the assertions check by position. Client and server are built once and shut
 * down after all tests.
 */
package com.veltezo.nfbird.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ning.http.client.Request;
import com.ning.http.client.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veltezo.nfbird.core.client.http.async.AsyncHttpClientConfigFactoryBean;
import com.veltezo.nfbird.core.client.http.async.AsyncHttpException;
import com.veltezo.nfbird.core.client.http.async.AsyncJsonHandler.ResponseData;
import com.veltezo.nfbird.core.client.http.async.AsyncSimpleClient;
import com.veltezo.nfbird.core.client.http.async.HttpInterceptor;

public class AsyncSimpleClientTest {

	public static class Item {
		/**
		 * Public fields, so Jackson maps them without getters or setters.
		 */
		public String name;
		public int n;
	}

	static HttpServer server;
	static String url;
	static AsyncSimpleClient client;
	/**
	 * Two entries per call: "METHOD path?query" once the request is sent, then "status N".
	 */
	static final List<String> seen = new ArrayList<String>();

	/** Answers with Base64 JSON built from the Base64 JSON param; /raw echoes method and raw param. */
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, read back below to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String param = ex.getRequestURI().getRawQuery();
				if ("POST".equals(ex.getRequestMethod())) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					InputStream in = ex.getRequestBody();
					// Reads the body byte by byte up to end of stream.
					for (int b; (b = in.read()) != -1;) body.write(b);
					param = body.toString("UTF-8");
				}
				String path = ex.getRequestURI().getPath(), answer;
				// A request without a parameter is treated as JSON null.
				String data = param == null ? "null" : new String(Base64.decodeBase64(param), "UTF-8");
				if (path.equals("/raw")) answer = ex.getRequestMethod() + " " + param;
				else if (path.equals("/fail")) answer = enc("{\"success\":false,\"errorCode\":7,\"msg\":\"nope\"}");
				else if (path.equals("/list")) answer = enc("{\"success\":true,\"data\":[" + data + "," + data + "]}");
				else if (path.equals("/map")) answer = enc("{\"success\":true,\"data\":{\"k\":" + data + "}}");
				else answer = enc("{\"success\":true,\"errorCode\":0,\"msg\":\"ok\",\"data\":" + data + "}");
				byte[] bytes = answer.getBytes("UTF-8");
				// The exact byte count is given, so the body goes out with a fixed length rather
				// than chunked.
				ex.sendResponseHeaders(200, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();

		AsyncHttpClientConfigFactoryBean config = new AsyncHttpClientConfigFactoryBean();
		config.setRequestTimeOutInMs(10000);
		config.afterPropertiesSet();
		client = new AsyncSimpleClient();
		client.setConfig(config.getObject());
		client.setObjectMapper(new ObjectMapper());
		client.setInterceptors(Arrays.<HttpInterceptor>asList(new HttpInterceptor() {
			public void onRequestCompleted(Request request) {
				// Drops the base URL so entries compare only method, path and query.
				seen.add(request.getMethod() + " " + request.getUrl().replace(url, ""));
			}
			public void onCompleted(Response response) {
				seen.add("status " + response.getStatusCode());
			}
		}));
		client.afterPropertiesSet();
	}

	/**
	 * The server's own encoding, used to build expected values for what the client sends.
	 */
	static String enc(String json) throws java.io.IOException {
		return Base64.encodeBase64String(json.getBytes("UTF-8"));
	}

	@AfterClass
	public static void stop() {
		client.destroy();
		server.stop(0);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	public void jsonCalls() throws Exception {
		Item item = new Item();
		item.name = "名字";
		item.n = 3;
		// The Chinese name coming back intact shows UTF-8 survives encoding in both directions.
		ResponseData<Item> one = client.get(url + "/echo", item, Item.class).get();
		assertTrue(one.isSuccess());
		assertEquals("ok", one.getMsg());
		assertEquals("名字", one.getData().name);

		// The extra type argument gives the element type, so list items come back as Item.
		ResponseData<List> list = client.post(url + "/list", item, List.class, Item.class).get();
		assertEquals(2, list.getData().size());
		assertEquals(3, ((Item) list.getData().get(1)).n);

		// A String parameter goes out as written rather than serialized again, so the server nests
		// an object; the map's key and value types follow the container type.
		ResponseData<Map> map = client.post(url + "/map", "{\"name\":\"m\"}", Map.class, String.class, Item.class).get();
		assertEquals("m", ((Item) map.getData().get("k")).name);

		try {
			client.get(url + "/fail", Item.class).get();
			fail();
		} catch (ExecutionException e) {
			// the provider wraps the handler's exception in a RuntimeException
			assertTrue(e.getCause().getCause() instanceof AsyncHttpException);
			assertTrue(e.getCause().getCause().getMessage().contains("errorCode[7] msg[nope]"));
		}
		// The first call added its request and status as the first two entries, and its query is
		// the encoded JSON of item.
		assertEquals(Arrays.asList("GET /echo?" + enc("{\"name\":\"名字\",\"n\":3}"), "status 200"), seen.subList(0, 2));
		// Counted from the start of seen: the three earlier calls in this method add two entries
		// each, putting the fail request at index 6.
		assertEquals("GET /fail", seen.get(6));
	}

	@Test
	public void rawCalls() throws Exception {
		// Raw calls return the unparsed Response, so the body is exactly what /raw echoed.
		assertEquals("GET YWI=", client.doGet(url + "/raw", "ab").get().getResponseBody());
		// An object parameter is serialized with its default field values, then encoded.
		assertEquals("POST " + enc("{\"name\":null,\"n\":0}"), client.doPost(url + "/raw", new Item()).get().getResponseBody());
		// With no parameter the POST body is empty.
		assertEquals("POST ", client.doPost(url + "/raw").get().getResponseBody());
	}
}
