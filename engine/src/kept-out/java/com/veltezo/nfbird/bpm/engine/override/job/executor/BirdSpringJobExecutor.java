/*
 * Spring job executor that submits each batch of job ids to the Spring task executor as a
 * NoFailedListenerExecuteJobsRunnable.
 */
package com.veltezo.nfbird.bpm.engine.override.job.executor;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.activiti.spring.SpringJobExecutor;

/**
 * 指定job失败监听器的JobExecutor实现(用于Spring)
 *
 */
public class BirdSpringJobExecutor extends SpringJobExecutor {

    @Override
    public void executeJobs(List<String> jobIds) {
        try {
          getTaskExecutor().execute(new NoFailedListenerExecuteJobsRunnable(this, jobIds));
        } catch (RejectedExecutionException e) {
          // A rejected batch goes to the rejected-jobs handler instead of being run.
          rejectedJobsHandler.jobsRejected(this, jobIds);
        }
    }

}
