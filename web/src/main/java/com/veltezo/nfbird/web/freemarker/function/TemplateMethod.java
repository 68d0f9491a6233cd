package com.veltezo.nfbird.web.freemarker.function;

import freemarker.template.TemplateMethodModel;

/**
 * 函数方法接口
 */
public interface TemplateMethod extends TemplateMethodModel {
    /**
     * 返回函数名字
     *
     * @return
     */
    public String getName();
}
