/*
 * Holds the ModelMap given at construction; the web request argument is accepted but not stored.
 */
package com.veltezo.nfbird.web.interceptor.impl.modelmap;

import org.springframework.ui.ModelMap;
import org.springframework.web.context.request.NativeWebRequest;

public class ModelMapWarp {
	private ModelMap map;

	public ModelMapWarp(NativeWebRequest webRequest, ModelMap map) {
		this.map = map;
	}

}
