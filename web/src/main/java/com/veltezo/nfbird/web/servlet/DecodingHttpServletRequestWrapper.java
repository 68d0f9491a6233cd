/*
 * Reads and decodes the whole parameter text once, in the constructor. After that, every parameter
 * lookup is answered from its own map, never from the wrapped request. The map keeps names in
 * first-seen order and gathers repeated names into arrays.
 */
package com.veltezo.nfbird.web.servlet;

import com.veltezo.nfbird.utils.codec.Decoder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.StreamUtils;

/**
 * 解码请求参数的request：GET取查询串，其他取请求体，按请求的编码（无则UTF-8）解码后作为 name=value&amp;... 读取参数
 */
public class DecodingHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private final String paramBody;

	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	public DecodingHttpServletRequestWrapper(HttpServletRequest request, Decoder decoder) throws IOException {
		super(request);
		String enc = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
		// For methods other than GET, the body stream is read to its end here, before any handler
		// sees the request.
		String raw = "GET".equalsIgnoreCase(request.getMethod()) ? request.getQueryString()
				: StreamUtils.copyToString(request.getInputStream(), Charset.forName(enc));
		// A GET with no query string yields null. It is replaced by an empty string so the decoder
		// and the split always receive text.
		paramBody = decoder.decoding(raw == null ? "" : raw, enc);
		// StringUtils.split drops empty tokens, so a=1&&b gives two pairs and an empty text gives
		// none.
		for (String pair : StringUtils.split(paramBody, '&')) {
			int index = pair.indexOf('=');
			String name = index < 0 ? pair : pair.substring(0, index);
			// Only the first = splits the pair: a=b=c gives name a and value b=c. A pair without
			// =, such as flag, maps to an empty value.
			String value = index < 0 ? "" : pair.substring(index + 1);
			// ArrayUtils.add on a null array makes a one-element String array, and later values
			// are appended. For example, tag=a&tag=b gives [a, b].
			parameters.put(name, (String[]) ArrayUtils.add(parameters.get(name), value));
		}
	}

	/**
	 * 解码后的参数文本
	 */
	public String getParamBody() {
		return paramBody;
	}

	@Override
	public String getParameter(String name) {
		String[] values = parameters.get(name);
		// For a repeated name only the first value is returned.
		return values == null ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return parameters.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// The view is read-only, but the value arrays in it are the wrapper's own.
		return Collections.unmodifiableMap(parameters);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}
}
