/*
 * Finds a bean of a given type by group. On the first request for a type it collects each Spring
 * bean of that type whose target class carries a Category annotation and caches that list per
 * type. It then returns the first entry whose listed categories include the group or a subtype of
 * it. The application context must be set before any lookup. Beans added to the context after a
 * type is cached are not seen.
 */
package com.veltezo.nfbird.core.ioc;

import com.veltezo.nfbird.core.annotation.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CategoryBeanFactory implements ApplicationContextAware {

	private ApplicationContext applicationContext;
	/**
	 * Check-then-put in getBean, so concurrent first lookups may register the same type twice; the
	 * concurrent map keeps each put whole.
	 */
	private Map<Class,List<BeanCategory>> beansMap=new ConcurrentHashMap<Class,List<BeanCategory>>();
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext=applicationContext;
	}
	public <T> T getBean(Class<T> type,Class groupType) throws BeanNotFoundException{
		if(!beansMap.containsKey(type)) this.registerBean(type);
		List<BeanCategory> beanCategorys= this.beansMap.get(type);
		for(BeanCategory beanCategory:beanCategorys){
			// The first match in list order wins; an empty list or no match falls through to the
			// exception.
			if(beanCategory.isCategory(groupType)) return (T)beanCategory.getBean();
		}
		throw new BeanNotFoundException(type);
	}
	private <T> void registerBean(Class<T> type){
		Map<String,T> beans=applicationContext.getBeansOfType(type);
		List<BeanCategory> beanCategorys=new ArrayList<BeanCategory>();
		for(T bean:beans.values()){
			// Annotation is read from the target class, so a Spring proxy is found like a plain bean.
			Category category=AopUtils.getTargetClass(bean).getAnnotation(Category.class);
			if(category!=null){
				BeanCategory beanCategory=new BeanCategory();
				beanCategory.setCategorys(Arrays.asList(category.value()));
				beanCategory.setBean(bean);
				beanCategorys.add(beanCategory);
			}
		}
		this.beansMap.put(type,beanCategorys);
	}
	private class BeanCategory {
		private List<Class> categorys;
		private Object bean;
		public List<Class> getCategorys(){
			return categorys;
		}
		public void setCategorys(List<Class> list){
			categorys=list;
		}
		public Object getBean(){
			return bean;
		}
		public void setBean(Object bean){
			this.bean=bean;
		}
		public boolean isCategory(Class groupType){
			for(Class category:categorys){
				// Example: a bean tagged with class B, where B extends G, matches a request for
				// group G, but a bean tagged with G does not match a request for B.
				if(groupType.isAssignableFrom(category)) return true;
			}
			return false;
		}
	}
}
