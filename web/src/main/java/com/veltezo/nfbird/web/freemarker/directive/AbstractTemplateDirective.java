/*
 * Base for custom FreeMarker directives that splits execution into an overridable check and a
 * required render step. The check defaults to accepting everything, so a subclass only overrides
 * it when it has parameters to enforce.
 */
package com.veltezo.nfbird.web.freemarker.directive;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.util.Map;

/**
 * 自定义标签抽象类
 */
public abstract class AbstractTemplateDirective implements TemplateDirective {
    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        // Validation runs first, so a failing check throws before render writes any output.
        validateParameter(params, loopVars, body);
        render(env, params, loopVars, body);
    }

    /**
     * 参数校验
     *
     * @param params
     * @param loopVars
     * @param body
     */
    public void validateParameter(Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateModelException {

    }

    /**
     * 渲染
     *
     * @param env
     * @param params
     * @param loopVars
     * @param body
     */
    public abstract void render(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException;
}
