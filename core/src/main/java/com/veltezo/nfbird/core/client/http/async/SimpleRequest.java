/*
 * Implements the async HTTP client's Request with only a method, a URL, headers, cookies and one
 * parameter string. Every other getter returns null, false or zero. setParams routes the parameter
 * string by method: POST and PUT get it as the string body, with the length set. Any other method
 * stores it under one fixed key in the query map, and getUrl appends it after "?". Setters return
 * this so calls can be chained.
 */
package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.BodyGenerator;
import com.ning.http.client.Cookie;
import com.ning.http.client.FluentCaseInsensitiveStringsMap;
import com.ning.http.client.FluentStringsMap;
import com.ning.http.client.Part;
import com.ning.http.client.PerRequestConfig;
import com.ning.http.client.ProxyServer;
import com.ning.http.client.Realm;
import com.ning.http.client.Request;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 提供简化的HttpRequest
 */
public class SimpleRequest implements Request {
    /**
     * The single key under which the raw query string is stored; getUrl reads only its first
     * value.
     */
    private static final String QUERY_KEY = "QUERY_STRING";
    private String method;
    private String url;
    private FluentCaseInsensitiveStringsMap headers = new FluentCaseInsensitiveStringsMap();
    private Collection<Cookie> cookies = new ArrayList<Cookie>();
    private String stringData;
    private FluentStringsMap queryParams;
    /**
     * -1 means no body has been set; getLength and getContentLength both return this value.
     */
    private long length = -1;

    public SimpleRequest() {
        this("GET");
    }

    public SimpleRequest(String method) {
        this.method = method;
    }

    @Override
    public String getReqType() {
        return this.getMethod();
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return queryParams != null ? url + "?" + queryParams.getFirstValue(QUERY_KEY) : url;
    }

    public SimpleRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public InetAddress getInetAddress() {
        return null;
    }

    @Override
    public InetAddress getLocalAddress() {
        return null;
    }

    @Override
    public String getRawUrl() {
        return null;
    }

    @Override
    public FluentCaseInsensitiveStringsMap getHeaders() {
        return headers;
    }

    public SimpleRequest setHeader(String header, String value) {
        // replace drops any earlier values under the same case-insensitive name, whereas addHeader
        // keeps them and adds another.
        headers.replace(header, value);

        return this;
    }

    public SimpleRequest addHeader(String header, String value) {
        headers.add(header, value);

        return this;
    }

    @Override
    public Collection<Cookie> getCookies() {
        return cookies;
    }

    @Override
    public byte[] getByteData() {
        return null;
    }

    @Override
    public String getStringData() {
        return stringData;
    }

    /**
     * The length is in chars, not bytes, so it matches the sent body only for single-byte text.
     */
    private SimpleRequest setBody(String body) {
        this.stringData = body;
        // A null body throws NullPointerException here, before the length is set.
        length = body.length();

        return this;
    }

    public SimpleRequest setParams(String params) {
        // The comparison is case-sensitive, so a method given as "post" sends its params as a
        // query string.
        if ("POST".equals(method) || "PUT".equals(method)) {
            return setBody(params);
        } else {
            return setQueryParams(params);
        }
    }

    @Override
    public InputStream getStreamData() {
        return null;
    }

    @Override
    public EntityWriter getEntityWriter() {
        return null;
    }

    @Override
    public BodyGenerator getBodyGenerator() {
        return null;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getContentLength() {
        return length;
    }

    @Override
    public FluentStringsMap getParams() {
        return null;
    }

    @Override
    public List<Part> getParts() {
        return null;
    }

    @Override
    public String getVirtualHost() {
        return null;
    }

    @Override
    public FluentStringsMap getQueryParams() {
        return queryParams;
    }

    private SimpleRequest setQueryParams(String params) {
        // The map is created lazily, so getQueryParams returns null and getUrl returns the bare
        // url until a non-body setParams call.
        if (queryParams == null) {
            queryParams = new FluentStringsMap();
        }
        queryParams.add(QUERY_KEY, params);

        return this;
    }

    @Override
    public ProxyServer getProxyServer() {
        return null;
    }

    @Override
    public Realm getRealm() {
        return null;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public boolean isRedirectEnabled() {
        return false;
    }

    @Override
    public boolean isRedirectOverrideSet() {
        return false;
    }

    @Override
    public PerRequestConfig getPerRequestConfig() {
        return null;
    }

    @Override
    public long getRangeOffset() {
        return 0;
    }

    @Override
    public String getBodyEncoding() {
        return null;
    }

    @Override
    public boolean isUseRawUrl() {
        return false;
    }
}
