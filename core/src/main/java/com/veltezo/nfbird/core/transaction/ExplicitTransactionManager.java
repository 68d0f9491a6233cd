/*
 * Transaction manager with no underlying resource, where a transaction is a CallbackHolder bound
 * to the current thread under When's key. doGetTransaction picks up a bound holder, so a nested
 * begin joins it, and doBegin creates and binds a holder for a new transaction. Code inside the
 * transaction registers callbacks through When. Commit or rollback pops and runs the matching kind
 * newest first, and cleanup unbinds the holder, dropping callbacks of the other kind.
 */
package com.veltezo.nfbird.core.transaction;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.SmartTransactionObject;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * <br>功能概要：显式事务管理类
 */
public class ExplicitTransactionManager extends AbstractPlatformTransactionManager {
	
	private static final long serialVersionUID = 9168789341088389554L;

	public static class ExplicitTransactionObject implements SmartTransactionObject {
		private CallbackHolder callbackHolder;
		public CallbackHolder getCallbackHolder() {
			return callbackHolder;
		}
		public void setCallbackHolder(CallbackHolder callbackHolder) {
			this.callbackHolder = callbackHolder;
		}
		/**
		 * Spring reads this at commit, so a rollback-only mark left by an inner participating
		 * scope turns the outer commit into a rollback.
		 */
		public boolean isRollbackOnly() {
			return callbackHolder.isRollbackOnly();
		}
		/**
		 * Nothing is buffered, so there is nothing to flush.
		 */
		public void flush() {
		}
	}
	
	@Override
	protected Object doGetTransaction() throws TransactionException {
		ExplicitTransactionObject txObject = new ExplicitTransactionObject();
		//如果当前线程已经存在了事务回调钩子。我们将其取出。
		CallbackHolder callbackHolder=(CallbackHolder)TransactionSynchronizationManager.getResource(When.EXPLICIT_TRANSACTION_CALLBACKHOLDER_KEY);
		// A bound holder is the existing transaction, which an inner begin joins with its callback store.
		if(callbackHolder!=null)txObject.setCallbackHolder(callbackHolder);
		
		return txObject;
	}

	@Override
	protected boolean isExistingTransaction(Object transaction) {
		// Spring calls doBegin only when this is false; otherwise the call joins the bound holder.
		return ((ExplicitTransactionObject)transaction).getCallbackHolder()!=null;
	}

	/**
	 * Spring calls this when a participating scope rolls back; it marks the shared holder instead
	 * of running callbacks.
	 */
	@Override
	protected void doSetRollbackOnly(DefaultTransactionStatus status) {
		((ExplicitTransactionObject)status.getTransaction()).getCallbackHolder().setRollbackOnly();
	}

	@Override
	protected void doBegin(Object transaction, TransactionDefinition definition)
			throws TransactionException {
		ExplicitTransactionObject txObject=(ExplicitTransactionObject)transaction;
		if(txObject.getCallbackHolder()==null){
			//如果事务对象还没有事务钩子对象 则新建一个钩子对象
			txObject.setCallbackHolder(new CallbackHolder());
		}
		//然后将事务钩子对象绑定到事务同步管理器上
		TransactionSynchronizationManager.bindResource(When.EXPLICIT_TRANSACTION_CALLBACKHOLDER_KEY, txObject.getCallbackHolder());
	}

	@Override
	protected void doCommit(DefaultTransactionStatus status)
			throws TransactionException {
		ExplicitTransactionObject txObject=(ExplicitTransactionObject)status.getTransaction();
		// Spring calls doCommit only for the scope that began the transaction, so commit callbacks
		// run once, at the outermost commit.
		while(true){
			Runnable func=txObject.getCallbackHolder().popCallback(CallbackHolder.CallbackType.CALLBACK_COMMIT);
			if(func==null)break;
			// Each callback's failure is logged and swallowed so the rest still run and the commit
			// is not failed.
			try {
				func.run();
			} catch (Throwable e) {
				logger.warn("commit callback failed", e);
			}
		}
	}

	@Override
	protected void doRollback(DefaultTransactionStatus status)
			throws TransactionException {
		ExplicitTransactionObject txObject=(ExplicitTransactionObject)status.getTransaction();
		while(true){
			Runnable func=txObject.getCallbackHolder().popCallback(CallbackHolder.CallbackType.CALLBACK_ROLLBACK);
			if(func==null)break;
			try {
				func.run();
			} catch (Throwable e) {
				logger.warn("rollback callback failed", e);
			}
		}
	}

	@Override
	protected void doCleanupAfterCompletion(Object transaction) {
		//事务结束后解除钩子对象的绑定
		TransactionSynchronizationManager.unbindResource(When.EXPLICIT_TRANSACTION_CALLBACKHOLDER_KEY);
	}
	
}
