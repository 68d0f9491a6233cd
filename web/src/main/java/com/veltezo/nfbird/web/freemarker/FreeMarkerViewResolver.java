/*
 * Builds FreeMarkerView instances while keeping a part suffix: a name such as "page|part" is split
 * on "|", the URL is built from "page" with the usual prefix and suffix, and "|part" is appended.
 */
package com.veltezo.nfbird.web.freemarker;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.view.AbstractTemplateViewResolver;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.springframework.web.servlet.view.freemarker.FreeMarkerView;

public class FreeMarkerViewResolver extends AbstractTemplateViewResolver {

  public FreeMarkerViewResolver() {
    setViewClass(requiredViewClass());
  }

  @Override
  protected Class requiredViewClass() {
    return FreeMarkerView.class;
  }

  @Override
  protected AbstractUrlBasedView buildView(String viewName) throws Exception {
    // Example: with prefix "/views/" and suffix ".ftl", "desktop|list" gives
    // "/views/desktop.ftl|list"; a third segment is dropped.
    String[] viewNames = StringUtils.split(viewName, TemplateContext.TEMPLATE_NAME_SPLIT);
    AbstractUrlBasedView view = super.buildView(viewNames[0]);
    if(viewNames.length>1){
      view.setUrl(view.getUrl()+TemplateContext.TEMPLATE_NAME_SPLIT+viewNames[1]);
    }
    return view;
  }
}
