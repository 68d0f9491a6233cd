/*
 * Shows the tag body only when a subject exists and is permitted the single permission given as
 * the name parameter.
 */
package com.veltezo.nfbird.web.freemarker.directive.security;

import freemarker.template.TemplateModel;

import java.util.Map;

import org.apache.shiro.subject.Subject;

public class HasPermissionDirective extends RoleDirective {
    @Override
    public String getName() {
        return "hasPermission";
    }


    @Override
    public boolean showBody(Map params, TemplateModel[] loopVars) {
        Subject subject = getSubject();
        // Short-circuits on a null subject, so isPermitted is never reached without one.
        return subject != null && subject.isPermitted(params.get("name").toString());
    }

}
