/*
 * Picks the RowFields for a row type or row object. RowMap subclasses act as their own fields
 * after initializeCell, other Map types are rejected, and any other class is described by
 * BeanRowFields.
 */
package com.veltezo.nfbird.core.file;

import com.veltezo.nfbird.core.file.impl.BeanRowFields;
import com.veltezo.nfbird.core.file.impl.RowMap;

import java.util.Map;

/**
 * 行字段工厂
 * 
 *
 */
public class RowFieldsFactory {

	private RowFieldsFactory() {

	}

	public static <T> RowFields<T> create(Class<T> rowBeanType) throws FileException {
		if (Map.class.isAssignableFrom(rowBeanType)) {
			if (RowMap.class.isAssignableFrom(rowBeanType)) {
				try {
					// Needs a public no-argument constructor; any exception from creating the
					// instance or from initializeCell becomes a FileException carrying the
					// constructor message.
					RowMap rowMap = (RowMap) rowBeanType.newInstance();
					rowMap.initializeCell();

					return rowMap;
				} catch (Exception e) {
					throw new FileException(rowBeanType.getName() + "没有public无参数构造方法");
				}
			} else {
				throw new FileException("不支持的数据类型，是Map则必须继承于" + RowMap.class.getName());
			}
		} else {
			return new BeanRowFields<>(rowBeanType);
		}
	}

	public static <T> RowFields<T> create(T rowBean) throws FileException {
		if (rowBean instanceof Map) {
			if (rowBean instanceof RowMap) {
				// Reuses the given object rather than a new instance, so initializeCell runs on it
				// at each call; its failures are reported with the constructor message.
				try {
					((RowMap) rowBean).initializeCell();
					return (RowFields<T>) rowBean;
				} catch (Exception e) {
					throw new FileException(rowBean.getClass().getName() + "没有public无参数构造方法");
				}
			} else {
				throw new FileException("不支持的数据类型，是Map则必须继承于" + RowMap.class.getName());
			}
		} else {
			return (RowFields<T>) new BeanRowFields<>(rowBean.getClass());
		}
	}
}
