/*
 * A Configuration whose template cache is a TemplateContext, so templates can be asked for as
 * "file|part". setCache writes that cache into the base class's private field by reflection, and
 * the constructor then runs the base class's private loadBuiltInSharedVariables the same way.
 * Setting a new template loader or cache storage replaces the whole cache with a new
 * TemplateContext that keeps the old delay and localized-lookup setting.
 */
package com.veltezo.nfbird.web.freemarker;

import freemarker.cache.CacheStorage;
import freemarker.cache.TemplateCache;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 重写Configuration，替换掉默认的cache
 */
@SuppressWarnings("deprecation")
public class TemplateConfiguration extends Configuration {

  /**
   * Configuration's cache, createTemplateCache and loadBuiltInSharedVariables are private in
   * FreeMarker 2.3.19: this copy of the cache is written into the private field by reflection, and
   * the public setters that call createTemplateCache are overridden to call this class's one.
   */
  private TemplateCache cache;

  public TemplateConfiguration(){
    super();
    cache = new TemplateContext();
    cache.setConfiguration(this);
    // Checks a template's source for changes at most once every 5000 ms.
    cache.setDelay(5000);
    setCache(cache);
    loadBuiltInSharedVariables();
  }

  @Override
  public synchronized void setTemplateLoader(TemplateLoader loader) {
    // Only the loader changes; the current storage is carried over.
    createTemplateCache(loader, cache.getCacheStorage());
  }

  @Override
  public synchronized void setCacheStorage(CacheStorage storage) {
    createTemplateCache(cache.getTemplateLoader(), storage);
  }

  protected void createTemplateCache(TemplateLoader loader, CacheStorage storage) {
    TemplateCache oldCache = cache;
    // The two-argument constructor wraps the loader so lookups drop the part.
    cache = new TemplateContext(loader, storage);
    cache.setDelay(oldCache.getDelay());
    cache.setConfiguration(this);
    cache.setLocalizedLookup(oldCache.getLocalizedLookup());
    setCache(cache);
  }

  private void setCache(TemplateCache cache) {
    try {
      Field field = Configuration.class.getDeclaredField("cache");
      field.setAccessible(true);
      field.set(this, cache);
    } catch (Exception e) {
      // Any reflection failure, such as a missing field, escapes as an unchecked exception from
      // the constructor or setter.
      throw new IllegalStateException(e);
    }
  }

  private void loadBuiltInSharedVariables() {
    try {
      Method method = Configuration.class.getDeclaredMethod("loadBuiltInSharedVariables");
      method.setAccessible(true);
      method.invoke(this);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

}
