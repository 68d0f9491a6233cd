package com.veltezo.nfbird.web.freemarker;

import freemarker.cache.CacheStorage;
import freemarker.cache.TemplateCache;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;

/**
 * 重写Configuration，替换掉默认的cache
 */
@SuppressWarnings("deprecation")
public class TemplateConfiguration extends Configuration {

  public TemplateConfiguration(){
    super();
    // The base cache is replaced right away so that "file|part" names resolve even before a loader
    // is set.
    cache = new TemplateContext();
    cache.setConfiguration(this);
    // 5000 ms is the delay between checks of a template source for changes.
    cache.setDelay(5000);
    // Shared variables are loaded again after the cache swap so the built-in ones stay present.
    loadBuiltInSharedVariables();
  }

  @Override
  protected void createTemplateCache(TemplateLoader loader, CacheStorage storage) {
    // The loader and storage change the cache, so the old cache's delay and localized lookup are
    // kept.
    TemplateCache oldCache = cache;
    cache = new TemplateContext(loader, storage);
    cache.setDelay(oldCache.getDelay());
    cache.setConfiguration(this);
    cache.setLocalizedLookup(oldCache.getLocalizedLookup());
  }

}
