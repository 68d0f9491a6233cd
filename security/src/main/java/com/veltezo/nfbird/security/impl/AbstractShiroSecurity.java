/*
 * Implements Security on Shiro. The current user is built once per session from the subject's
 * principal by the subclass's getCurrentUserByPrincipal and cached in a session attribute. login
 * authenticates, then stores that user under the same attribute.
 */
package com.veltezo.nfbird.security.impl;

import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.exception.LoginException;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

public abstract class AbstractShiroSecurity<T extends CurrentUser> implements
		Security<T> {

	public T getCurrentUser() {
		Subject subject = SecurityUtils.getSubject();
		// With no subject or no principal, getDefaultUser decides the result, and its base version
		// throws.
		if(subject==null || subject.getPrincipal()==null){
			return getDefaultUser();
		}
		Session session = subject.getSession();
		T user = (T) session.getAttribute(SESSION_ATTRKEY_USER);
		// A null result from the subclass is stored as well, so the next call tries the lookup
		// again.
		if (user == null) {
			user = getCurrentUserByPrincipal(subject.getPrincipal().toString());
			session.setAttribute(SESSION_ATTRKEY_USER, user);
		}
		return user;
	}
	
	
	/**
	 * 获取默认的用户对象
	 * @return
	 */
	protected T getDefaultUser() {
		throw new UnsupportedOperationException("没有默认用户设置");
	}


	/**
	 * 根据用户主体获得用户
	 * 
	 * @param principal
	 * @return
	 */
	protected abstract T getCurrentUserByPrincipal(String principal);

	public Subject getSubject() {
		return SecurityUtils.getSubject();
	}

	public Subject login(String username, String password)
			throws LoginException {
		 UsernamePasswordToken token = new UsernamePasswordToken(username,
		 password);
		 token.setRememberMe(true);
		 Subject currUser = SecurityUtils.getSubject();
		 try {
		 currUser.login(token);
		 if(currUser.isAuthenticated()){
			 // The username serves as the principal. A null user fails the login even though Shiro
			 // accepted the token.
			 CurrentUser currUserObj = this.getCurrentUserByPrincipal(username);
			 if(currUserObj == null)
				throw new LoginException ("不存在用户["+username+"]的有效记录");
			 currUser.getSession().setAttribute(Security.SESSION_ATTRKEY_USER, currUserObj);
		 }
		 } catch (LoginException e) {
		 // Rethrown as is to keep its message. Any other failure becomes the generic
		 // wrong-credentials error.
		 throw e;
		 } catch (Exception e) {
		 throw new LoginException("用户名或密码错误",e);
		 }
		 return currUser;
	}

}
