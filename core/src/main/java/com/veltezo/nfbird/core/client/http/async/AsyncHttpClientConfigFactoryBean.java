/*
 * Spring factory bean that builds one AsyncHttpClientConfig from three settings: compression,
 * connection pooling and request timeout in milliseconds. The setters only record values.
 * afterPropertiesSet applies them to the builder created in the constructor and builds the config.
 * getObject returns that single instance, or null if called before afterPropertiesSet.
 */
package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.AsyncHttpClientConfig;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * 用于生成AsyncHttpClientConfig对象
 */
public class AsyncHttpClientConfigFactoryBean implements FactoryBean<AsyncHttpClientConfig>, InitializingBean{

	private AsyncHttpClientConfig.Builder builder;
	
	private AsyncHttpClientConfig config;
	
	//允许压缩
	private boolean compressionEnabled = false;
	
	//允许连接池
	private boolean allowPoolingConnection = true;
	
	//请求超时时间
	private Integer requestTimeOutInMs = 0;
	
	public AsyncHttpClientConfigFactoryBean(){
		//初始化配置构建者对象
		builder = new AsyncHttpClientConfig.Builder();
	}
	
	public void setCompressionEnabled(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public void setAllowPoolingConnection(boolean allowPoolingConnection) {
		this.allowPoolingConnection = allowPoolingConnection;
	}

	public void setRequestTimeOutInMs(Integer requestTimeOutInMs) {
		this.requestTimeOutInMs = requestTimeOutInMs;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The builder is kept in a field, so a repeated call applies the current fields to the
		// same builder again.
		config = builder.setCompressionEnabled(compressionEnabled)
						.setAllowPoolingConnection(allowPoolingConnection)
						.setRequestTimeoutInMs(requestTimeOutInMs)
						.build();
	}

	@Override
	public AsyncHttpClientConfig getObject() throws Exception {
		return config;
	}

	@Override
	public Class<? extends AsyncHttpClientConfig> getObjectType() {
		return AsyncHttpClientConfig.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
