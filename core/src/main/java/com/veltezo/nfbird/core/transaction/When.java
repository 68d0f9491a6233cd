/*
 * Static entry points that register commit or rollback callbacks on the transaction running in the
 * current thread, through the holder the manager binds under the key below.
 */
package com.veltezo.nfbird.core.transaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class When {
	private static final Logger LOG=LoggerFactory.getLogger(When.class);
	
	//事务钩子对象在当前事务同步器中的key
	public static final String EXPLICIT_TRANSACTION_CALLBACKHOLDER_KEY="explicitTransactionCallbackHoderKey"; 

	//注册事务提交后的回调函数
	public static void commit(Runnable func){
		registryCallback(func,CallbackHolder.CallbackType.CALLBACK_COMMIT);
	}
	//注册事务回滚后的回调函数
	public static void rollback(Runnable  func){
		registryCallback(func,CallbackHolder.CallbackType.CALLBACK_ROLLBACK);
	}
	
	
	/**
	 * <br>功能概要：注册回调钩子
	 *
	 * @param func
	 * @param callbackType
	 */
	private static void registryCallback(Runnable  func,CallbackHolder.CallbackType callbackType){
		//如果当前事务同步器没有事务回调钩子则告警并忽略
		CallbackHolder callbackHolder=(CallbackHolder)TransactionSynchronizationManager.getResource(EXPLICIT_TRANSACTION_CALLBACKHOLDER_KEY);
		// Outside a transaction begun by ExplicitTransactionManager, the callback is logged and
		// discarded and never runs.
		if(callbackHolder==null){
			LOG.warn("声明式事务，没有注册相应aop，事务回调函数将被忽略");
			return;
		}
		// Callbacks are pushed onto a stack, so several callbacks of one kind run in reverse order
		// of registration.
		callbackHolder.pushCallback(func,callbackType);
	}
}
