/*
 * Template function "version" that appends a version query parameter to a URL. Spring sets the
 * version or, when none is given, afterPropertiesSet fills it with a random number once, so every
 * call until restart uses the same value.
 */
package com.veltezo.nfbird.web.freemarker.function.version;

import com.veltezo.nfbird.web.freemarker.TemplateParamAssert;
import com.veltezo.nfbird.web.freemarker.function.AbstractTemplateMethod;

import freemarker.template.TemplateModelException;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

public class VersionMethod extends AbstractTemplateMethod implements InitializingBean {
    /**
     * Appended verbatim; stays null until set or until afterPropertiesSet runs.
     */
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getName() {
        return "version";
    }

    @Override
    public void validateParameter(List arguments) throws TemplateModelException {
        new TemplateParamAssert<>(arguments).assertSizeEquals(1);
        // Exactly one String argument is required because calculate casts it directly.
        if (!(arguments.get(0) instanceof String)) {
            throw new TemplateModelException("参数必须是String类型，错误的参数类型：" + arguments.get(0).getClass().getName());
        }
    }

    @Override
    public Object calculate(List arguments) throws TemplateModelException {
        String url = (String) arguments.get(0);
        // Picks the separator by whether a query already exists: with version 3, "/a.js" becomes
        // "/a.js?v=3" and "/a.js?x=1" becomes "/a.js&v=3" appended after "/a.js?x=1".
        return url + (url.indexOf("?") == -1 ? "?v=" : "&v=") + version;
    }

    public void afterPropertiesSet() throws Exception {
        // A configured version is kept; only a missing one is replaced by a random value.
        if (version == null) {
            version = String.valueOf(Math.random());
        }
    }
}
