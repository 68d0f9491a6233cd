/*
 * Runs a batch of job ids one after another on the executor's command executor, wrapping each id
 * in a NoFailedListenerExecuteJobCmd. One JobExecutorContext is installed on the current thread
 * for the whole batch and removed afterwards.
 */
package com.veltezo.nfbird.bpm.engine.override.job.executor;

import com.veltezo.nfbird.bpm.engine.override.job.cmd.NoFailedListenerExecuteJobCmd;

import java.util.List;

import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.CommandExecutor;
import org.activiti.engine.impl.jobexecutor.JobExecutor;
import org.activiti.engine.impl.jobexecutor.JobExecutorContext;

/**
 * 不获取失败监听器的JobsRunnable
 * 
 */
public class NoFailedListenerExecuteJobsRunnable implements Runnable {

    private final List<String> jobIds;
    private final JobExecutor jobExecutor;

    public NoFailedListenerExecuteJobsRunnable(JobExecutor jobExecutor, List<String> jobIds) {
        this.jobExecutor = jobExecutor;
        this.jobIds = jobIds;
    }

    public void run() {
        JobExecutorContext jobExecutorContext = new JobExecutorContext();
        List<String> currentProcessorJobQueue = jobExecutorContext.getCurrentProcessorJobQueue();

        CommandExecutor commandExecutor = jobExecutor.getCommandExecutor();

        // Execute all the jobs with the same jobExecutorContext.
        currentProcessorJobQueue.addAll(jobIds);
        Context.setJobExecutorContext(jobExecutorContext);

        try {
          // The loop rereads the shared queue, so ids added to it while a job runs are executed in
          // the same pass.
          while (!currentProcessorJobQueue.isEmpty()) {
            // remove(0) takes ids in queue order. If a command throws, the loop ends and the
            // remaining ids are not run.
            commandExecutor.execute(new NoFailedListenerExecuteJobCmd(currentProcessorJobQueue.remove(0)));
          }
        } finally {
          // Clearing in finally keeps a pooled thread from carrying this context into its next
          // task, even after a failure.
          Context.removeJobExecutorContext();
        }
    }

}
