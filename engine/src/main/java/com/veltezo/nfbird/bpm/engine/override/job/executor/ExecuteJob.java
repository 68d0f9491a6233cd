/*
 * Contract for running a batch of jobs by id and for choosing which AcquireJobsRunnable class does
 * the acquiring.
 */
package com.veltezo.nfbird.bpm.engine.override.job.executor;

import java.util.List;

import org.activiti.engine.impl.jobexecutor.AcquireJobsRunnable;

/** interface execute job */
public interface ExecuteJob {

    public void executeJobs(List<String> jobIds);


    public void setClassOfAcquireJobsRunnable(Class<? extends AcquireJobsRunnable> classOfAcquireJobsRunnable);
}
