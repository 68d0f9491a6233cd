/*
 * Shows the tag body when the current subject holds at least one of the listed roles. The name
 * parameter may be a sequence of roles or one comma-separated string; any other type is rejected.
 */
package com.veltezo.nfbird.web.freemarker.directive.security;

import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.Map;

import org.apache.shiro.subject.Subject;

public class HasAnyRoleDirective extends RoleDirective {

    private static final String ROLE_NAMES_DELIMETER = ",";

    @Override
    public String getName() {
        return "hasAnyRole";
    }

    @Override
    public boolean showBody(Map params, TemplateModel[] loopVars) throws TemplateModelException {
        Subject subject = getSubject();

        // With no subject, the body is hidden.
        if (subject == null) {
            return false;
        }
        Object names = params.get("name");
        if (names instanceof SimpleSequence) {
            SimpleSequence sequence = (SimpleSequence) names;
            // Stops at the first role the subject holds.
            for (int i = 0; i < sequence.size(); i++) {
                if (subject.hasRole(sequence.get(i).toString())) {
                    return true;
                }
            }
        } else if (names instanceof SimpleScalar) {
            // The parts are not trimmed, so "admin, user" checks "admin" and " user" with its
            // leading space.
            String[] roleNames = names.toString().split(ROLE_NAMES_DELIMETER);
            for (String role : roleNames) {
                if (subject.hasRole(role)) {
                    return true;
                }
            }
        } else {
            // Raised during render, after validation has already passed.
            throw new TemplateModelException("不支持的参数类型:" + names.getClass().getName());
        }
        return false;
    }
}
