/*
 * Gives security directives the current Shiro subject and user from a Security bean injected by
 * Spring. A directive instance must be created as a Spring bean for the field to be filled.
 */
package com.veltezo.nfbird.web.freemarker.directive.security;

import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.web.freemarker.directive.AbstractTemplateDirective;

import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class SecurityDirective extends AbstractTemplateDirective {
    @Autowired
    private Security security;

    public Subject getSubject() {
        // A null subject is treated by the role and permission subclasses as no access.
        return security.getSubject();
    }

    public CurrentUser getCurrentUser() {
        return security.getCurrentUser();
    }
}
