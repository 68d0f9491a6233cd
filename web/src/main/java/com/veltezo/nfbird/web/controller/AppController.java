/*
 * Generic base class giving subclasses a Spring-injected Security instance typed to their
 * current-user class U.
 */
package com.veltezo.nfbird.web.controller;

import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.Security;

import org.springframework.beans.factory.annotation.Autowired;

public class AppController<U extends CurrentUser> {
	@Autowired
	protected Security<U> security;
}
