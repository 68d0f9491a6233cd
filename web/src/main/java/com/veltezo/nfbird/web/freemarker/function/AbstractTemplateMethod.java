/*
 * Base for template functions: exec runs a parameter check and then calculate. The check accepts
 * everything unless a subclass overrides it.
 */
package com.veltezo.nfbird.web.freemarker.function;

import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 函數抽象
 */
public abstract class AbstractTemplateMethod implements TemplateMethod {
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        // Validation precedes calculation, so calculate can rely on checked arguments.
        validateParameter(arguments);
        return calculate(arguments);
    }

    public void validateParameter(List arguments) throws TemplateModelException {

    }

    public abstract Object calculate(List arguments) throws TemplateModelException;
}
