/*
 * Declares an ActionInterceptor subclass that adds nothing to its base behaviour.
 */
package com.veltezo.nfbird.web.interceptor.impl;

import com.veltezo.nfbird.web.interceptor.ActionInterceptor;

public class ReturnListInterceptor extends ActionInterceptor {

}
