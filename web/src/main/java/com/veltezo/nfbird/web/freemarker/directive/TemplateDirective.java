/*
 * Adds to FreeMarker's directive model a getName accessor returning the tag's name.
 */
package com.veltezo.nfbird.web.freemarker.directive;

import freemarker.template.TemplateDirectiveModel;

public interface TemplateDirective extends TemplateDirectiveModel {
    /**
     * 返回标签名
     *
     * @return 标签名
     */
    String getName();
}
