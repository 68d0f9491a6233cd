/*
 * Extends Spring's FreeMarker configurer so the Configuration it builds is a
 * TemplateConfiguration, whose cache understands "file|part" names. Once properties are set, it
 * registers each configured directive and method as a shared variable under its getName(). Both
 * lists start empty, so with none injected nothing extra is shared.
 */
package com.veltezo.nfbird.web.freemarker;

import com.veltezo.nfbird.web.freemarker.directive.TemplateDirective;
import com.veltezo.nfbird.web.freemarker.function.TemplateMethod;

import freemarker.template.Configuration;
import freemarker.template.SimpleHash;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

public class FreeMarkerConfigurator extends FreeMarkerConfigurer {

  private List<TemplateDirective> templateDirectives = new ArrayList<TemplateDirective>();
  private List<TemplateMethod> templateMethods = new ArrayList<TemplateMethod>();
  public List<TemplateMethod> getTemplateMethods() {
    return templateMethods;
  }

  public void setTemplateMethods(List<TemplateMethod> templateMethods) {
    this.templateMethods = templateMethods;
  }

  public List<TemplateDirective> getTemplateDirectives() {
    return templateDirectives;
  }

  public void setTemplateDirectives(List<TemplateDirective> templateDirectives) {
    this.templateDirectives = templateDirectives;
  }

  @Override
  public void afterPropertiesSet() throws IOException, TemplateException {
    // The parent builds the Configuration here through newConfiguration, so getConfiguration only
    // returns it after this call.
    super.afterPropertiesSet();
    Configuration config = getConfiguration();
    SimpleHash hash = new SimpleHash();
    for(TemplateDirective templateDir : templateDirectives){
      hash.put(templateDir.getName(), templateDir);
    }
    // Methods are added after directives, so a method whose name equals a directive's replaces
    // that directive in the hash.
    for(TemplateMethod templateMethod : templateMethods){
      hash.put(templateMethod.getName(), templateMethod);
    }
    // Each entry of the hash becomes a shared variable visible to every template of this
    // configuration.
    config.setAllSharedVariables(hash);
  }

  @Override
  /**将默认的Configuration换为TemplateConfiguration*/
  protected Configuration newConfiguration()throws IOException, TemplateException{
    return new TemplateConfiguration();
  }

}
