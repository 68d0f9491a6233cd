/*
 * Replaces an existing timer job with a newly scheduled one that carries a new due date. The old
 * job is deleted, and its handler settings, exclusivity, retries, execution and process instance
 * are copied to a fresh TimerEntity. The due date comes either from an explicit Date, which drops
 * any repeat, or from an expression resolved by the business calendar named by the timer type.
 * Cycle expressions on non-interrupting boundary timers also get a repeat rule.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.bpmn.behavior.BoundaryEventActivityBehavior;
import org.activiti.engine.impl.calendar.BusinessCalendar;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.jobexecutor.TimerDeclarationType;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.JobEntity;
import org.activiti.engine.impl.persistence.entity.TimerEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 重置定时器
 * 
 */
public class ResetTimerJobCmd implements Command<Object> {
	private TimerDeclarationType type = null;

	private Date dueDate = null;

	private String dueDateString = null;

	private String jobId;

	/**
	 * In the expression form dueDate stays null, so execute takes the calendar path, and both the
	 * expression and the type must be non-null.
	 */
	public ResetTimerJobCmd(String jobId, TimerDeclarationType type, String expression) {
		this.jobId = jobId;
		this.type = type;
		this.dueDateString = expression;
	}

	public ResetTimerJobCmd(String jobId, Date dueDate) {
		this.jobId = jobId;
		this.dueDate = dueDate;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		if (jobId == null) {
			throw new ActivitiException("jobId is null");
		}

		JobEntity job = Context.getCommandContext().getJobEntityManager().findJobById(jobId);
		if (job == null) {
			throw new ActivitiException("job not found, jobId : " + jobId);
		}

		if (!(job instanceof TimerEntity)) {
			throw new ActivitiException("job is not timer, not supported reset time");
		}

		// The deleted job's fields are still read from the in-memory entity below to build its
		// replacement.
		job.delete();

		TimerEntity newTimer = new TimerEntity();
		newTimer.setJobHandlerConfiguration(job.getJobHandlerConfiguration());
		newTimer.setJobHandlerType(job.getJobHandlerType());
		newTimer.setExclusive(job.isExclusive());
		newTimer.setRetries(job.getRetries());
		newTimer.setExecutionId(job.getExecutionId());
		newTimer.setProcessInstanceId(job.getProcessInstanceId());

		if (dueDate != null) {
			// 指定截止日期
			newTimer.setDuedate(dueDate);
			newTimer.setRepeat(null);
		} else {
			if (dueDateString == null || type == null) {
				throw new ActivitiException("dueDate is null");
			}

			// 设置到期时间
			BusinessCalendar businessCalendar = Context.getProcessEngineConfiguration().getBusinessCalendarManager()
					.getBusinessCalendar(type.calendarName);
			newTimer.setDuedate(businessCalendar.resolveDuedate(dueDateString));

			// 设置周期的处理规则：非中断的边界定时器需要重复执行
			if (type == TimerDeclarationType.CYCLE) {
				// For cycle timers the job handler configuration is used as the id of the boundary
				// event activity in the execution's process definition, so the job's execution
				// must still exist at this point.
				ExecutionEntity execution = commandContext.getExecutionEntityManager()
						.findExecutionById(job.getExecutionId());
				ActivityImpl boundaryEventActivity = execution.getProcessDefinition()
						.findActivity(job.getJobHandlerConfiguration());

				BoundaryEventActivityBehavior boundaryTimerEventActivityBehavior = (BoundaryEventActivityBehavior) boundaryEventActivity
						.getActivityBehavior();
				if (!boundaryTimerEventActivityBehavior.isInterrupting()) {
					newTimer.setRepeat(prepareRepeat(dueDateString));
				}
			}
		}

		Context.getCommandContext().getJobEntityManager().schedule(newTimer);

		return null;
	}

	/**
	 * 为循环表达式补充当前时间作为开始时间
	 * 
	 * @param dueDate
	 * @return
	 */
	private String prepareRepeat(String dueDate) {
		// Only a repeat with exactly one slash, such as R3/PT10M, gets the current engine clock
		// time inserted as a start, giving R3/<now>/PT10M; anything else is returned unchanged.
		if (dueDate.startsWith("R") && dueDate.split("/").length == 2) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			return dueDate.replace("/", "/" + sdf.format(Context.getProcessEngineConfiguration().getClock().getCurrentTime()) + "/");
		}

		return dueDate;
	}
}
