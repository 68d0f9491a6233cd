/*
 * Per-transaction store of commit and rollback callbacks. Each kind is kept on its own stack, so
 * the callback pushed last runs first. The rollback-only flag comes from ResourceHolderSupport.
 */
package com.veltezo.nfbird.core.transaction;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.springframework.transaction.support.ResourceHolderSupport;

public class CallbackHolder extends ResourceHolderSupport {
	private final Map<CallbackType,Deque<Runnable>> callbackMap=new HashMap<CallbackType,Deque<Runnable>>(2);
	public enum CallbackType{
		CALLBACK_COMMIT,CALLBACK_ROLLBACK;
	}
	public void pushCallback(Runnable func,CallbackType callbackType){
		Deque<Runnable> callbacks=this.callbackMap.get(callbackType);
		// The stack for a kind is created on its first push.
		if(callbacks==null){
			callbacks=new LinkedList<Runnable>();
			callbackMap.put(callbackType, callbacks);
		}
		callbacks.push(func);
	}
	public Runnable popCallback(CallbackType callbackType){
		Deque<Runnable> callbacks=this.callbackMap.get(callbackType);
		// Null means no callbacks are left, which ends the draining loops in the manager.
		if(callbacks==null || callbacks.isEmpty()) return null;
		return callbacks.pop();
	}
}
