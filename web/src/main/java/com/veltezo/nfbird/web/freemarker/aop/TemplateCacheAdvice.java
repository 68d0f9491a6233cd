/*
 * Intercepts FreeMarker's TemplateCache so a template name written as "file|partName" loads the
 * file but renders only the part directive named partName. findTemplateSource and loadTemplate
 * both cut the name at the separator so the cache works on the plain file. loadTemplate then
 * searches the parsed tree with getPartRootNode and, on a match, replaces the Template's private
 * rootElement by reflection. Names without the separator pass through unchanged.
 */
package com.veltezo.nfbird.web.freemarker.aop;

import com.veltezo.nfbird.utils.ReflectUtils;
import com.veltezo.nfbird.web.freemarker.directive.ajax.AjaxPartDirective;

import freemarker.core.TemplateElement;
import freemarker.template.Template;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class TemplateCacheAdvice {
    /**
     * Also the separator callers append between file and part name.
     */
    public static final String TEMPLATE_NAME_SPLIT = "|";
    private static final Logger log = LoggerFactory.getLogger(TemplateCacheAdvice.class);

    /**
     * Applies to TemplateCache.findTemplateSource, whose first argument is the String name.
     * Strips everything from the first "|" so the cache looks up the plain file name:
     * "page.ftl|list" becomes "page.ftl".
     */
    @Around("execution(* freemarker.cache.TemplateCache.findTemplateSource(..))")
    public Object findTemplateSource(ProceedingJoinPoint pjp) throws Throwable {
        Object[] args = pjp.getArgs();
        // Commons-lang split treats the separator as a delimiter character and drops empty tokens,
        // so "page.ftl|list|x" gives ["page.ftl", "list", "x"] and anything past the second token
        // is ignored.
        String[] parts = StringUtils.split((String) args[0], TEMPLATE_NAME_SPLIT);
        args[0] = parts[0];
        // Proceeds with the edited argument array, so the cache itself only ever sees the plain
        // file name.
        return pjp.proceed(args);
    }

    /**
     * 应对ajaxpart标签做此切面(代理)
     *
     * @param pjp
     * @throws Throwable
     */
    @Around("execution(* freemarker.cache.TemplateCache.loadTemplate(..))")
    public Template loadTemplate(ProceedingJoinPoint pjp) throws Throwable {
        Object[] args = pjp.getArgs();
        // Here the template name is the second argument, not the first as in findTemplateSource.
        log.debug("loadTemplate : {}", args[1]);
        String[] parts = StringUtils.split((String) args[1], TEMPLATE_NAME_SPLIT);
        args[1] = parts[0];
        Template template = (Template) pjp.proceed(args);
        // Only a name that carried a part suffix gets its root narrowed; "page.ftl" alone returns
        // the full template.
        if (parts.length > 1) {
            TemplateElement tpe = template.getRootTreeNode();
            try {
                TemplateElement partRoot = getPartRootNode(tpe, parts[1]);
                // With no matching part the whole template is returned unchanged.
                if (partRoot != null) {
                    // 找到div局部刷新的根节点
                    ReflectUtils.setValueByFieldName(template, "rootElement", partRoot);
                }
            } catch (Exception e) {
                // Reflection failures surface as an I/O error naming both pieces, e.g. "part list
                // of page.ftl".
                throw new IOException("part " + parts[1] + " of " + parts[0], e);
            }
        }
        return template;
    }

    /**
     * Depth-first search returning the first part element whose name matches, or null. A part
     * element is never descended into, so a part nested inside another part cannot be found.
     */
    private TemplateElement getPartRootNode(TemplateElement tpe, String partId) throws Exception {
        Enumeration tpes = tpe.children();
        while (tpes.hasMoreElements()) {
            TemplateElement element = (TemplateElement) tpes.nextElement();
            // Part elements are recognised only by their description text, so this depends on the
            // directive's registered name.
            if (element.getDescription().equals("user-directive " + AjaxPartDirective.DIRECTIVE_NAME_AJAXPART)) {
                Map namedArgs = (Map) ReflectUtils.getValueByFieldName(element, "namedArgs");
                // Reads the private namedArgs map and expects the name argument's value to be a
                // TemplateScalarModel.
                String id = ((TemplateScalarModel) namedArgs.get("name")).getAsString();
                if (id.equals(partId)) {
                    return element;
                }
            } else {
                TemplateElement re = getPartRootNode(element, partId);
                if (re != null) return re;
            }
        }
        return null;
    }
}
