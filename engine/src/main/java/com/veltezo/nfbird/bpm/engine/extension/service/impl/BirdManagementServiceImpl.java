/*
 * Timer-job rescheduling on the management service: each method wraps a ResetTimerJobCmd and runs
 * it on the inherited command executor as one engine command.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.impl;

import com.veltezo.nfbird.bpm.engine.extension.service.TimerService;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.ResetTimerJobCmd;

import java.util.Date;

import org.activiti.engine.impl.ManagementServiceImpl;
import org.activiti.engine.impl.jobexecutor.TimerDeclarationType;

public class BirdManagementServiceImpl extends ManagementServiceImpl implements TimerService {
	
	@Override
	public void resetTimer(String jobId,TimerDeclarationType type,String expression) {
		commandExecutor.execute(new ResetTimerJobCmd(jobId,type,expression));
    }
	
	@Override
	public void restTimer(String jobId,Date dueDate) {
		// Builds the command from a fixed due date rather than from a declaration type and
		// expression.
		commandExecutor.execute(new ResetTimerJobCmd(jobId,dueDate));
	}
	
}
