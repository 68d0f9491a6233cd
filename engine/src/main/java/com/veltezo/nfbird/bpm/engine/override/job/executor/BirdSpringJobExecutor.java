package com.veltezo.nfbird.bpm.engine.override.job.executor;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.jobexecutor.AcquireJobsRunnable;
import org.activiti.engine.impl.jobexecutor.JobExecutor;
import org.activiti.spring.SpringJobExecutor;
import org.springframework.beans.factory.InitializingBean;

/** spring job executor */
public class BirdSpringJobExecutor extends SpringJobExecutor implements ExecuteJob, InitializingBean{

    /**
     * Optional; when null the default acquire jobs runnable is kept.
     */
    private Class<? extends AcquireJobsRunnable> classOfAcquireJobsRunnable;

    @Override
    public void executeJobs(List<String> jobIds) {
        try {
            // Jobs run on the Spring task executor instead of the engine's own pool.
            getTaskExecutor().execute(new NoFailedListenerExecuteJobsRunnable(this, jobIds));
        } catch (RejectedExecutionException e) {
            // this can happen if we try to submit a new Runnable to the TaskExecutor
            // while it is shutting down.

            rejectedJobsHandler.jobsRejected(this, jobIds);

        }
    }

    @Override
    public void setClassOfAcquireJobsRunnable(Class<? extends AcquireJobsRunnable> classOfAcquireJobsRunnable) {
        this.classOfAcquireJobsRunnable = classOfAcquireJobsRunnable;
    }

    /**
     * start() builds a new default acquire runnable (Activiti 5.15), so the configured class is
     * applied again after it.
     */
    @Override
    protected void ensureInitialization() {
        super.ensureInitialization();
        afterPropertiesSet();
    }

    @Override
    public void afterPropertiesSet() {
        // Runs after Spring injected the properties, so the configured class replaces the default
        // runnable before the executor starts.
        if (classOfAcquireJobsRunnable != null) {
            try {
                // The class needs a public constructor taking a JobExecutor.
                Constructor<? extends AcquireJobsRunnable> ctor = classOfAcquireJobsRunnable.getConstructor(JobExecutor.class);
                acquireJobsRunnable = ctor.newInstance(this);
            } catch (Exception e) {
                // A missing constructor or instantiation failure stops bean initialization.
                throw new ActivitiException("instance " + classOfAcquireJobsRunnable.getName() + " error", e);
            }
        }
    }
}
