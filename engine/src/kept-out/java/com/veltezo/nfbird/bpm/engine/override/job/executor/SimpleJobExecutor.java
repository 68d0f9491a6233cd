/*
 * Job executor based on the JDK thread pool that runs each batch of job ids through a
 * NoFailedListenerExecuteJobsRunnable.
 */
package com.veltezo.nfbird.bpm.engine.override.job.executor;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.activiti.engine.impl.jobexecutor.DefaultJobExecutor;

/**
 * 指定job失败监听器的JobExecutor实现(用于JDK或基于JDK的定时任务类)
 *
 */
public class SimpleJobExecutor extends DefaultJobExecutor {

    @Override
    public void executeJobs(List<String> jobIds) {
        try {
          threadPoolExecutor.execute(new NoFailedListenerExecuteJobsRunnable(this, jobIds));
        } catch (RejectedExecutionException e) {
          // If the pool refuses the batch, the ids go to the rejected-jobs handler.
          rejectedJobsHandler.jobsRejected(this, jobIds);
        }
    }

}
