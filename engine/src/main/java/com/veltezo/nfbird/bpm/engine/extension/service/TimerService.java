package com.veltezo.nfbird.bpm.engine.extension.service;

import java.util.Date;

import org.activiti.engine.impl.jobexecutor.TimerDeclarationType;

/**
 * Replaces a timer job's due time, either from a typed timer expression or from a fixed date.
 */
public interface TimerService {
	/**
	 * 重置定时器
	 * 
	 * @param jobId
	 * @param type
	 * @param expression
	 */
	public void resetTimer(String jobId, TimerDeclarationType type, String expression);

	/**
	 * 重置定时器
	 * 
	 * @param jobId
	 * @param dueDate
	 */
	public void restTimer(String jobId, Date dueDate);
}
