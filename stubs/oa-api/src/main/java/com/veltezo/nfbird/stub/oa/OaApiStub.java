package com.veltezo.nfbird.stub.oa;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the OA user API (the "query_sales" service that User.loadInfoFromOA posts to).
 * It is not the OA system: an HTTP server on 127.0.0.1 that decodes the Base64 JSON body
 * AsyncSimpleClient sends, looks every cond value (a uid) up in the users.json it ships with and
 * answers {"data":{"sales":{"uid":{...}}}} with the users it found.
 * Run: java -cp ... com.veltezo.nfbird.stub.oa.OaApiStub [port] (default 18090); path /api.
 */
public class OaApiStub {

	public static final int DEFAULT_PORT = 18090;

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final JsonNode users;

	private final HttpServer server;

	public OaApiStub(int port) throws IOException {
		try (InputStream in = OaApiStub.class.getResourceAsStream("/users.json")) {
			users = MAPPER.readTree(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api", this::handle);
		server.start();
	}

	/** The port it listens on (useful when started on port 0). */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		ObjectNode answer = MAPPER.createObjectNode();
		try {
			JsonNode data = MAPPER.readTree(Base64.getMimeDecoder().decode(readAll(exchange.getRequestBody()))).path("data");
			if (!"query_sales".equals(data.path("service").asText())) {
				throw new IllegalArgumentException("unknown service: " + data.path("service").asText());
			}
			ObjectNode sales = answer.putObject("data").putObject("sales");
			for (JsonNode cond : data.path("cond")) {
				String uid = cond.path("value").asText();
				if (users.has(uid)) {
					sales.set(uid, users.get(uid));
				}
			}
		} catch (RuntimeException | IOException e) {
			status = 400;
			answer.removeAll();
			answer.put("msg", String.valueOf(e.getMessage()));
		}
		byte[] body = MAPPER.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		OaApiStub stub = new OaApiStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("OA API stand-in on http://127.0.0.1:" + stub.getPort() + "/api");
	}
}
