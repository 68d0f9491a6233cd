/*
 * Template cache that serves one part of a template file when the name has the form "file|part".
 * Loaders are wrapped in PartTemplateLoader so source lookups use only "file". getTemplate takes
 * the template the base cache returns under the full name and, by reflection, swaps its root for
 * the ajax-part directive node whose name argument matches the part. Since the base cache keys
 * templates by the full name, "file" and "file|part" are cached as separate Template objects, and
 * swapping one root leaves the other whole.
 */
package com.veltezo.nfbird.web.freemarker;

import com.veltezo.nfbird.utils.ReflectUtils;
import com.veltezo.nfbird.web.freemarker.directive.ajax.AjaxPartDirective;

import freemarker.cache.CacheStorage;
import freemarker.cache.TemplateCache;
import freemarker.cache.TemplateLoader;
import freemarker.core.TemplateElement;
import freemarker.template.Template;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FreeMarker模板缓存类
 *
 * 该类提供了多工项ftl文件的支持（多工项即将多个可以单独访问的页面放入一个ftl文件中，单独访问时用|指定ftl中的某一个工项）
 * 且提高了部分实用性
 *
 */
public class TemplateContext extends TemplateCache {

  public static final Logger logger = LoggerFactory.getLogger(TemplateContext.class);
  /**
   * Shared with FreeMarkerViewResolver, which keeps this suffix on view URLs.
   */
  public static final String TEMPLATE_NAME_SPLIT = "|";//工项分隔符

  /**
   * Unlike the other constructors, this one wraps no loader, so part names reach the default
   * loader unchanged.
   */
  public TemplateContext() {
  }

  public TemplateContext(TemplateLoader templateLoader) {
    super(partLoader(templateLoader));
  }

  public TemplateContext(TemplateLoader templateLoader, CacheStorage cacheStorage) {
    super(partLoader(templateLoader), cacheStorage);
  }

  /**
   * TemplateCache.findTemplateSource is private in FreeMarker 2.3.19, so the loader drops the part.
   */
  private static TemplateLoader partLoader(final TemplateLoader loader) {
    // Null passes through, and a loader already wrapped, as when TemplateConfiguration rebuilds a
    // cache from the old cache's loader, isn't wrapped twice.
    if (loader == null || loader instanceof PartTemplateLoader) {
      return loader;
    }
    return new PartTemplateLoader(loader);
  }

  private static class PartTemplateLoader implements TemplateLoader {
    private final TemplateLoader loader;

    PartTemplateLoader(TemplateLoader loader) {
      this.loader = loader;
    }

    @Override
    public Object findTemplateSource(String name) throws IOException {
      // Example: "desktop.ftl|list" looks up "desktop.ftl"; a name without "|" is used whole.
      String[] parts = StringUtils.split(name, TEMPLATE_NAME_SPLIT);
      return loader.findTemplateSource(parts[0]);
    }

    @Override
    public long getLastModified(Object templateSource) {
      return loader.getLastModified(templateSource);
    }

    @Override
    public Reader getReader(Object templateSource, String encoding) throws IOException {
      return loader.getReader(templateSource, encoding);
    }

    @Override
    public void closeTemplateSource(Object templateSource) throws IOException {
      loader.closeTemplateSource(templateSource);
    }
  }

  /**
   * TemplateCache.loadTemplate is private in FreeMarker 2.3.19, so the part is cut from the template
   * the cache holds under the full name "file|part".
   */
  @Override
  public Template getTemplate(String name, Locale locale, String encoding, boolean parse) throws IOException {
    String[] parts = StringUtils.split(name, TEMPLATE_NAME_SPLIT);
    // The full name goes to the base cache, so the part-cut template is stored under its own key.
    Template template = super.getTemplate(name, locale, encoding, parse);
    // 修改模板树根为模板中对应part的树根
    if (parts.length > 1 && template != null) {
      // On a cache hit the root is already the part node, so the search below finds nothing unless
      // a part of the same name is nested in it, and the template is returned as is.
      TemplateElement tpe = template.getRootTreeNode();
      try {
        TemplateElement partRoot = getPartRootNode(tpe, parts[1]);
        // An unknown part name leaves the whole template in place.
        if(partRoot != null){
          ReflectUtils.setValueByFieldName(template, "rootElement", partRoot );
        }
      } catch (Exception e) {
        // A reflection failure fails the lookup rather than render the full template.
        throw new IOException("part " + parts[1] + " of " + parts[0], e);
      }
    }
    return template;
  }

  /**
   * 递归查找模板树返回给定partId的节点
   * @param tpe 模板元素
   * @param partId partId
   * @return 模板元素根节点
   * @throws Exception 异常
   */
  private TemplateElement getPartRootNode(TemplateElement tpe, String partId) throws Exception {
    // Depth-first in document order; the first matching part wins.
    Enumeration tpes = tpe.children();
    while(tpes.hasMoreElements()){
      TemplateElement element = (TemplateElement)tpes.nextElement();
      // Parts are recognised by the node description of a user directive named by
      // AjaxPartDirective.DIRECTIVE_NAME_AJAXPART.
      if(element.getDescription().equals("user-directive "+AjaxPartDirective.DIRECTIVE_NAME_AJAXPART)){
        Map namedArgs = (Map)ReflectUtils.getValueByFieldName(element, "namedArgs");
        // Assumes the name argument is a scalar; another type fails the cast, which getTemplate
        // turns into an IOException.
        String id = ((TemplateScalarModel)namedArgs.get("name")).getAsString();
        if(id.equals(partId)){
          return element;
        }
        // A non-matching part is not searched, so a part nested inside another part can't be
        // found.
        continue;
      }
      TemplateElement re = getPartRootNode(element, partId);
      if(re!=null){
        return re;
      }
    }
    return null;
  }
}
