/*
 * Starts the real webapp in embedded Jetty and points nfbird.oa.api.url at an OaApiStub, both on
 * free ports, then talks to the app over HTTP. The test saves the demo order and checks two users'
 * desktops. It then moves one binding, checks the result, and restores the order in finally. Last,
 * it checks the JSON error for a request without a uid. call sends a GET or a form POST, save
 * builds indexed form fields, and boxes reduces a page to columns and title=url pairs.
 */
package com.veltezo.nfbird.webapp;

import static org.junit.Assert.*;

import com.veltezo.nfbird.stub.oa.OaApiStub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The webapp as Jetty runs it (web.xml, shiro.ini, Spring XML, desktop.ftl, demo data) on MariaDB,
 * with the OA API stand-in for the user's name.
 */
public class DesktopWebappTest {

	private static OaApiStub oa;
	private static Server jetty;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		oa = new OaApiStub(0);
		// The property is set before Jetty starts so that it exists when the webapp's
		// configuration loads.
		System.setProperty("nfbird.oa.api.url", "http://127.0.0.1:" + oa.getPort() + "/api");
		// Port 0 lets the OS pick a free port; the actual port is read back from the connector
		// after start.
		jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first class loading makes the webapp use the test classpath's classes.
		app.setParentLoaderPriority(true);
		jetty.setHandler(app);
		jetty.start();
		base = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		oa.stop();
		System.clearProperty("nfbird.oa.api.url");
	}

	@Test
	public void desktopByUserOrRoleBindingsSaveOrderAndJsonError() throws Exception {
		// Triples of binding id, column and row: binding 1 at column 1 row 1, binding 2 at column
		// 1 row 2, binding 3 at column 2 row 1.
		String demoOrder = "1,1,1, 2,1,2, 3,2,1";
		// Saving first resets the demo layout in case an earlier run left it changed.
		assertEquals("新顺序已保存", save(demoOrder));
		String page = call("/mydesktop?uid=1001", null);
		assertTrue(page, page.contains("<h1>张伟 (zhangwei, uid 1001)</h1>") && page.contains("<div id=\"part_boxes\">"));
		// URLs are HTML-escaped in the page, so & appears as &amp;.
		assertEquals("| Tasks=/oa/task/list?uid=1001&amp;size=5 My reports=/report/view?uid=1001&amp;dept=201"
				+ "| Notices=/oa/notice/list?uid=1001", boxes(page));

		page = call("/mydesktop?uid=1002", null);
		assertTrue(page, page.contains("<h1>李娜 (lina, uid 1002)</h1>"));
		assertEquals("| Notices=/oa/notice/list?uid=1002| Calendar=/oa/calendar?uid=1002&amp;month=2026-12"
				+ " Team tasks=/oa/task/list?uid=1002&amp;size=20", boxes(page));

		// Binding 2 moves to column 2 row 2, so My reports leaves column 1 and follows Notices in
		// column 2.
		try {
			save("2,2,2");
			assertEquals("| Tasks=/oa/task/list?uid=1001&amp;size=5| Notices=/oa/notice/list?uid=1001"
					+ " My reports=/report/view?uid=1001&amp;dept=201", boxes(call("/mydesktop?uid=1001", null)));
		} finally {
			// finally restores the demo order even when an assertion fails, so the moved layout is
			// not left in the database.
			save(demoOrder);
		}

		// A request without a uid gets the JSON failure body. If the status is 400 or above, call
		// reads it from the error stream.
		String error = call("/mydesktop", null);
		assertTrue(error, error.contains("\"success\":false") && error.contains("\"msg\":\"用户未认证\""));
	}

	/** POSTs /desktop/save as uid 1001 with "id,column,row" triples. */
	private static String save(String triples) throws Exception {
		StringBuilder form = new StringBuilder("uid=1001");
		// Spaces are removed before splitting. Value i goes to field i%3 of boxBindings[i/3], so
		// "2,2,2" gives boxBindings[0].id=2, columnIndex=2 and rowIndex=2.
		String[] values = triples.replace(" ", "").split(",");
		String[] fields = { "id", "columnIndex", "rowIndex" };
		for (int i = 0; i < values.length; i++) {
			// The field names are URL-encoded, so the brackets reach the server intact as indexed
			// list keys.
			form.append('&').append(URLEncoder.encode("boxBindings[" + i / 3 + "]." + fields[i % 3], "UTF-8"))
					.append('=').append(values[i]);
		}
		return call("/desktop/save", form.toString());
	}

	/** The page's boxes: "|" starts a column, then " title=url" per box. */
	private static String boxes(String page) {
		StringBuilder boxes = new StringBuilder();
		// Each match is either a column div, where group 1 is null and a "|" is appended, or a
		// box's h2 title followed by its link, appended as " title=url". Matches come in page
		// order.
		Matcher m = Pattern.compile("class=\"column\"|<h2>(.*?)</h2><a href=\"(.*?)\"").matcher(page);
		while (m.find()) {
			boxes.append(m.group(1) == null ? "|" : " " + m.group(1) + "=" + m.group(2));
		}
		return boxes.toString();
	}

	private static String call(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		// For 4xx and 5xx statuses HttpURLConnection's input stream throws, so the error stream is
		// read instead. The request stays a GET unless a form was written.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// The loop runs until read reports end of stream.
		for (int n; (n = in.read(chunk)) > 0;) {
			body.write(chunk, 0, n);
		}
		// The body is decoded as UTF-8 whatever charset the response declares.
		return body.toString("UTF-8");
	}
}
