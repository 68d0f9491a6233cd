package com.veltezo.nfbird.core.ioc;

import javax.annotation.Resource;

/**
 * Thin facade over CategoryBeanFactory; lookup failures surface as the unchecked
 * BeanNotFoundException.
 */
public class AppBusiness {
	@Resource
	private CategoryBeanFactory categoryBeanFactory;
	/**
	 * 获取分组对应的服务
	 * @param <T>
	 * @param type 服务type
	 * @param groupType 服务分组
	 * @return
	 * @throws BeanNotFoundException
	 */
	public <T> T getService(Class<T> type,Class groupType) throws BeanNotFoundException{
		return categoryBeanFactory.getBean(type, groupType);
	}
}
