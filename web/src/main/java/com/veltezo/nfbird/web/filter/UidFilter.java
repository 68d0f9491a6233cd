/*
 * Shiro authenticating filter that logs a subject in from the "uid" request parameter. Shiro first
 * asks isAccessAllowed, which passes an authenticated subject whose principal equals uid or when
 * uid is absent. Otherwise onAccessDenied clears the session user and, for a non-blank uid, runs
 * executeLogin, which builds a UidToken through createToken.
 */
package com.veltezo.nfbird.web.filter;

import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.exception.LoginException;
import com.veltezo.nfbird.security.impl.token.UidToken;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authc.AuthenticatingFilter;

/**
 * Desc：uid的Filter
 */
public class UidFilter extends AuthenticatingFilter {
	private static final String UID_PARAMETER = "uid";


	@Override
	protected AuthenticationToken createToken(ServletRequest request, ServletResponse response) throws Exception {
		// Reached only through executeLogin, which onAccessDenied calls after its own blank check,
		// so this exception guards direct calls.
		String uid = request.getParameter(UID_PARAMETER);
		if(uid == null || "".equals(uid.trim())){
			throw new LoginException("用户未正常登入");
		}
		return new UidToken(uid);
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		Subject subject = this.getSubject(request, response);
		// 清空上一个用户信息
		if(subject != null){
			// The stored user is removed before logging in again, so a previous user's session
			// data does not survive a uid switch.
			subject.getSession().removeAttribute(Security.SESSION_ATTRKEY_USER);
		}
		
		String uid = request.getParameter(UID_PARAMETER);
		if(uid == null || "".equals(uid.trim())){
			//无uid用户不需要登录
			return true;
		}
		// The result of executeLogin decides whether the chain continues.
		return this.executeLogin(request, response);
	}
	
	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
		Subject subject = this.getSubject(request, response);
		String uid = request.getParameter(UID_PARAMETER);
		if(subject.isAuthenticated()){
			//已经认证过，uid为空或保持一致时，允许通过该filter
			if(uid == null){
				return true;
			}else if(subject.getPrincipal().toString().equals(uid)){
				return true;
			}
		}
		return false;
	}
}
