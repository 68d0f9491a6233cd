/*
 * Implements the "part" tag, which wraps its body in a div whose id is built from the required
 * name parameter. The same name is what TemplateCacheAdvice matches when a template is requested
 * as "file|name", so a request for one part renders just this wrapper and its body.
 */
package com.veltezo.nfbird.web.freemarker.directive.ajax;

import com.veltezo.nfbird.web.freemarker.TemplateParamAssert;
import com.veltezo.nfbird.web.freemarker.directive.AbstractTemplateDirective;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class AjaxPartDirective extends AbstractTemplateDirective {
    /**
     * TemplateCacheAdvice compares element descriptions against this value, so changing it changes
     * which elements count as parts.
     */
    public static String DIRECTIVE_NAME_AJAXPART = "part";

    @Override
    public String getName() {
        return DIRECTIVE_NAME_AJAXPART;
    }

    @Override
    public void render(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        Writer writer = env.getOut();
        // The id is "part_" followed by the name parameter's string form.
        writer.write("<div id=\"part_" + params.get("name") + "\">");
        body.render(writer);
        writer.write("</div>");
    }

    @Override
    public void validateParameter(Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateModelException {
        // Guarantees the name parameter exists before render reads it.
        new TemplateParamAssert<>(params).assertContain("name");
    }
}
