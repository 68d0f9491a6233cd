/*
 * Mutable settings for one named memcached cache area, read and written through plain getters and
 * setters with no checks. A configurator with only its name set is enough to declare an area.
 */
package com.veltezo.nfbird.core.cache.memcached;

import net.spy.memcached.transcoders.Transcoder;

/**
 * 一个memcached缓存区的配置
 */
public class MemcachedConfigurator {

	//缓存名称
	private String name;

	//缓存key前缀
	private String prefix;

	//过期时间(秒), 0为不过期
	private int expiration;

	//异步获取
	private boolean asyncGet;

	//压缩, 需要指定transcoder
	private boolean compressionEnabled;

	/**
	 * Null unless set; no default transcoder is assigned here.
	 */
	private Transcoder<Object> transcoder;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null unless set; the memcached tests show an area without a prefix storing its keys under
	 * the manager's default prefix.
	 */
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getExpiration() {
		return expiration;
	}

	/**
	 * Left at the int default of 0 when never set.
	 */
	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	public boolean isAsyncGet() {
		return asyncGet;
	}

	public void setAsyncGet(boolean asyncGet) {
		this.asyncGet = asyncGet;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public void setCompressionEnabled(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public Transcoder<Object> getTranscoder() {
		return transcoder;
	}

	public void setTranscoder(Transcoder<Object> transcoder) {
		this.transcoder = transcoder;
	}
}
