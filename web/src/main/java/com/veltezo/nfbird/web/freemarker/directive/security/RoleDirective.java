/*
 * Validation checks the parameter map against a size of one and the body against emptiness, then
 * render asks the subclass's showBody and writes the body only on true. Subclasses supply just
 * getName and showBody.
 */
package com.veltezo.nfbird.web.freemarker.directive.security;

import com.veltezo.nfbird.web.freemarker.TemplateParamAssert;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.util.Map;

/**
 * 权限标签基类，根据 showBody 的结果决定是否渲染标签内容
 * 属性
 * name，角色或权限
 */
public abstract class RoleDirective extends SecurityDirective {
    /**
     * 判断是否显示内部内容
     *
     * @param params
     * @return
     */
    public abstract boolean showBody(Map params, TemplateModel[] loopVars) throws TemplateModelException;

    @Override
    public void validateParameter(Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateModelException {
        // Subclasses read their role or permission from the name parameter, which must be the only
        // parameter passed.
        new TemplateParamAssert<>(params).assertSizeEquals(1);
        new TemplateParamAssert<>(body).assertNotEmpty();
    }

    @Override
    public void render(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        // When showBody is false nothing at all is written, not even the body's whitespace.
        if (showBody(params, loopVars)) {
            // 显示body
            body.render(env.getOut());
        }
    }
}
