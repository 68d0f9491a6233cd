/*
 * A Configuration meant as a Spring bean that takes its template cache from the application
 * context. After properties are set, it fetches the TemplateCache bean, gives it a 5000 ms delay
 * and this configuration, writes it into the base class's private cache field by reflection, then
 * runs the base class's private loadBuiltInSharedVariables. Spring calls setApplicationContext
 * before afterPropertiesSet, which this order needs.
 */
package com.veltezo.nfbird.web.freemarker;

import freemarker.cache.TemplateCache;
import freemarker.template.Configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class TemplateConfigurator extends Configuration implements InitializingBean, ApplicationContextAware{

  private ApplicationContext applicationContext;

  @Override
  /**禁用此方法*/
  public Object clone(){
    return null;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // The fields are looked up on the direct superclass, which is Configuration only while this
    // class itself is instantiated.
    Class superClass = this.getClass().getSuperclass();

    Field cacheField = superClass.getDeclaredField("cache");
    cacheField.setAccessible(true);
    // getBean(Class) throws if no single TemplateCache bean exists.
    TemplateCache templateCache = applicationContext.getBean(TemplateCache.class);
    if(templateCache==null){
      throw new Exception("TemplateCache not definition in spring context");
    }
    templateCache.setDelay(5000);
    templateCache.setConfiguration(this);
    cacheField.set(this, templateCache);

    Method method = superClass.getDeclaredMethod("loadBuiltInSharedVariables");
    method.setAccessible(true);
    method.invoke(this);
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }
}
