/*
 * Declares access to the typed current user and the Shiro subject, plus the session key under
 * which the user is cached.
 */
package com.veltezo.nfbird.security;

import org.apache.shiro.subject.Subject;

/**
 * 对应用程序中安全功能的抽象
 * 
 */
public interface Security<T extends CurrentUser> {

	String SESSION_ATTRKEY_USER="security_currentUser";
    /**
     * 获取当前用户
     */
    T getCurrentUser();
    
    
    /**
     * 获取当前的安全主体（subject）
     */
    Subject getSubject();

}
