/*
 * Looks up the job in the current command context, marks it as the job executor's current job,
 * runs it, and reports the outcome as a JOB_EXECUTION_SUCCESS or JOB_EXECUTION_FAILURE event; the
 * job id is the only state, fixed at construction.
 */
package com.veltezo.nfbird.bpm.engine.override.job.cmd;

import java.io.Serializable;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.ActivitiIllegalArgumentException;
import org.activiti.engine.JobNotFoundException;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.delegate.event.impl.ActivitiEventBuilder;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.jobexecutor.JobExecutorContext;
import org.activiti.engine.impl.persistence.entity.JobEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行job, 不注册失败监听器: executes a job like Activiti's ExecuteJobsCmd, but a failure is left
 * to FailedJobCommandInterceptor.
 */
public class NoFailedListenerExecuteJobCmd implements Command<Object>, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(NoFailedListenerExecuteJobCmd.class);

    private String jobId;

    public NoFailedListenerExecuteJobCmd(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public Object execute(CommandContext commandContext) {
        // Checked before any lookup so a missing id is reported as an illegal argument.
        if (jobId == null) {
            throw new ActivitiIllegalArgumentException("jobId is null");
        }
        log.debug("Executing job {}", jobId);
        JobEntity job = commandContext.getJobEntityManager().findJobById(jobId);
        // A job removed since it was scheduled is not found, which ends the command with
        // JobNotFoundException.
        if (job == null) {
            throw new JobNotFoundException(jobId);
        }

        // It can be null when the command runs outside a job executor thread, hence both null
        // checks.
        JobExecutorContext jobExecutorContext = Context.getJobExecutorContext();
        if (jobExecutorContext != null) {
            jobExecutorContext.setCurrentJob(job);
        }
        try {
            job.execute(commandContext);
            if (commandContext.getEventDispatcher().isEnabled()) {
                commandContext.getEventDispatcher().dispatchEvent(
                    ActivitiEventBuilder.createEntityEvent(ActivitiEventType.JOB_EXECUTION_SUCCESS, job));
            }
        } catch (RuntimeException exception) {
            if (commandContext.getEventDispatcher().isEnabled()) {
                // A dispatch failure is only logged, so the job's own exception is the one
                // rethrown.
                try {
                    commandContext.getEventDispatcher().dispatchEvent(ActivitiEventBuilder.createEntityExceptionEvent(
                        ActivitiEventType.JOB_EXECUTION_FAILURE, job, exception));
                } catch (Throwable ignore) {
                    log.warn("Exception occured while dispatching job failure event, ignoring.", ignore);
                }
            }
            // The wrapped exception propagates to the interceptors around the command; nothing
            // here touches retries or records the error on the job.
            throw new ActivitiException("Job " + jobId + " failed", exception);
        } finally {
            // Cleared in every case so the executor thread does not carry this job into the next
            // one.
            if (jobExecutorContext != null) {
                jobExecutorContext.setCurrentJob(null);
            }
        }
        return null;
    }

    public String getJobId() {
        return jobId;
    }
}
