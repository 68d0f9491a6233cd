/*
 * Models a business user whose profile fields are fetched from the OA service over HTTP. Only the
 * id is set at construction. The other fields stay empty until the first overridden getter, or an
 * eager constructor, calls loadInfoFromOA. That call posts the JSON from generateParam, parses the
 * reply with the client's ObjectMapper and fills every field at once. The client must be set
 * before that first load.
 */
package com.veltezo.nfbird.security;

import com.veltezo.nfbird.core.client.http.async.AsyncSimpleClient;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * 业务系统通用的用户模型
 */
public class User extends CurrentUser {

	/**
	 * Used only by loadInfoFromOA, both for the POST and for its ObjectMapper, so it may stay null
	 * while nothing is loaded.
	 */
	private AsyncSimpleClient client;

	/**
	 * 便于操作的业务构造函数
	 * 
	 * @param uid
	 */
	public User(Integer uid) {
		this(uid, true);
	}

	/**
	 * 
	 * @param uid
	 * @param lazyLoad
	 *            是否延迟加载; an eager load needs the client of the constructor below
	 */
	public User(Integer uid, boolean lazyLoad) {
		this(uid, lazyLoad, null);
	}

	/**
	 * @param client
	 *            set before an eager load, which calls the api with it
	 */
	public User(Integer uid, boolean lazyLoad, AsyncSimpleClient client) {
		// The id is set first because both the request body and the lookup in the reply depend on
		// it.
		this.setId(uid);
		this.client = client;

		if (!lazyLoad) {
			loadInfoFromOA();
		}
	}

	public AsyncSimpleClient getClient() {
		return client;
	}

	/**
	 * 需要一个api调用的HttpClient
	 * 
	 * @param client
	 */
	public void setClient(AsyncSimpleClient client) {
		this.client = client;
	}

	/**
	 * @return 返回姓名
	 */
	@Override
	public String getUserName() {
		// All the getters below follow this pattern: the first call on an unloaded user triggers
		// one remote load that fills every field, and later calls read the stored values.
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getUserName();
	}

	/**
	 * @return 获得昵称
	 */
	@Override
	public String getNickName() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getNickName();
	}

	@Override
	public String getEmail() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getEmail();
	}

	@Override
	public String getPhone() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getPhone();
	}

	@Override
	public String getMobile() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getMobile();
	}

	@Override
	public Integer getCityId() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getCityId();
	}

	@Override
	public Integer getDepartmentId() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getDepartmentId();
	}

	@Override
	public Integer getJobId() {
		if (!this.isLoaded()) {
			loadInfoFromOA();
		}
		return super.getJobId();
	}

	/**
	 * 从oa系统中获取用户信息
	 */
	protected void loadInfoFromOA() {
		try {
			// Blocks on the returned future with get(). The endpoint can be overridden with the
			// nfbird.oa.api.url system property.
			String response = client
					.doPost(System.getProperty("nfbird.oa.api.url", "http://protected-api.oa.example/api"),
							generateParam(this.getId())).get().getResponseBody();
			ObjectMapper objectMapper = client.getObjectMapper();
			// The reply is keyed by the id as text, e.g. data.sales."42" for id 42. path() yields
			// missing nodes instead of throwing, so absent fields come back as empty text or 0.
			JsonNode jsonNode = objectMapper.readTree(response).path("data").path("sales")
					.path(String.valueOf(this.getId()));

			this.setUserName(jsonNode.path("spelling").asText());
			this.setCityId(jsonNode.path("local").asInt());
			this.setDepartmentId(jsonNode.path("dept").asInt());
			// The email is derived from the same spelling field that is used as the user name.
			this.setEmail(jsonNode.path("spelling").asText() + "@mail.example");
			this.setMobile(jsonNode.path("cellPhone").asText());
			this.setNickName(jsonNode.path("name").asText());
			this.setPhone(jsonNode.path("telExt").asText());
            this.setJobId(jsonNode.path("job").asInt());
            
		} catch (Exception e) {
			// Any failure, including a null client, a parse error or an interrupted wait, surfaces
			// as an unchecked exception that wraps the cause.
			throw new RuntimeException("调用oa接口异常", e);
		}
	}

	private boolean isLoaded() {
		// Loaded means the parent's user name is non-null. Reading it through super avoids
		// recursing into the overriding getter, which would call the load again.
		return super.getUserName() != null;
	}

	/**
	 * 根据用户id生成必要的请求数据
	 * 
	 * @param uid
	 * @return
	 */
	protected String generateParam(Integer uid) {
		// For uid 42 this builds
		// {"data":{"service":"query_sales","need":{"job":true,"local":true,"dept":true},"cond":[{"type":1,"value":42}]},"key":...,"subSystem":"phorder"}.
		// A null uid is written as the literal null.
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("\"data\":{");
		buffer.append("\"service\":\"query_sales\",");
		buffer.append("\"need\":{");
		buffer.append("\"job\":true,");
		buffer.append("\"local\":true,");
		buffer.append("\"dept\":true");
		buffer.append("},");
		buffer.append("\"cond\":[");
		buffer.append("{\"type\":1,");
		buffer.append("\"value\":");
		buffer.append(uid);
		buffer.append("}");
		buffer.append("]");
		buffer.append("},");
		buffer.append("\"key\":\"YOUR_API_KEY\",");
		buffer.append("\"subSystem\":\"phorder\"");
		buffer.append("}");
		return buffer.toString();
	}

}
