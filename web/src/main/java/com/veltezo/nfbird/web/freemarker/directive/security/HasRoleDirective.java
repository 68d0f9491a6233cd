/*
 * Shows the tag body only when a subject exists and holds the one role given as the name
 * parameter.
 */
package com.veltezo.nfbird.web.freemarker.directive.security;

import freemarker.template.TemplateModel;

import java.util.Map;

import org.apache.shiro.subject.Subject;

public class HasRoleDirective extends RoleDirective {

    @Override
    public String getName() {
        return "hasRole";
    }

    @Override
    public boolean showBody(Map params, TemplateModel[] loopVars) {
        Subject subject = getSubject();
        // A null subject hides the body without calling hasRole.
        return subject != null && subject.hasRole(params.get("name").toString());
    }
}
