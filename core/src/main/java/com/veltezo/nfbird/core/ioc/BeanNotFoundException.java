/*
 * Unchecked exception for a failed bean lookup that can carry the requested bean type; the
 * message-only constructor leaves that type null.
 */
package com.veltezo.nfbird.core.ioc;

public class BeanNotFoundException extends RuntimeException {
	private Class beanType;
	public BeanNotFoundException(String message){
		super(message);
	}
	public BeanNotFoundException(Class beanType){
		this(beanType,null);
	}
	public BeanNotFoundException(Class beanType,String message){
		super("没有找到有效的bean定义:'"+beanType.getName()+"';"+message);
		this.beanType=beanType;
	}
	public Class getBeanType(){
		return beanType;
	}
}
