/*
 * Declares a pair of string-to-string operations, one to encode data and one to decode it.
 */
package com.veltezo.nfbird.core.client.http;

/**
 * 安全编码接口
 *
 */
public interface Coding {

	String encoding(String data);
	
	String decoding(String data);
	
}
