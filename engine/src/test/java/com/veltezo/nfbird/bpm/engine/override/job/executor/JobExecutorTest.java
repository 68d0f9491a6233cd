/*
 * Runs the same process, with one job that succeeds and one that fails, under SimpleJobExecutor
 * and then BirdSpringJobExecutor on a Spring thread pool. runJobs wires each executor to the
 * engine's command executor and clock and polls until no job has retries left. It checks that the
 * successful job's variable persisted while the failing job's write was rolled back. A static flag
 * proves that the Spring executor ran the configured acquire-jobs runnable class.
 */
package com.veltezo.nfbird.bpm.engine.override.job.executor;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.activiti.engine.impl.jobexecutor.AcquireJobsRunnable;
import org.activiti.engine.impl.jobexecutor.JobExecutor;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.Job;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class JobExecutorTest extends PluggableActivitiTestCase {

    /**
     * Sets a variable and then throws, so the variable only stays if the failed transaction were
     * committed; the test expects it absent.
     */
    public static class Failing implements JavaDelegate {
        @Override
        public void execute(DelegateExecution execution) {
            execution.setVariable("touched", true);
            throw new IllegalStateException("planned failure");
        }
    }

    public static class MarkingAcquireJobsRunnable extends AcquireJobsRunnable {
        /**
         * Static and volatile because the executor creates the instance itself and runs it on
         * another thread, while the test reads the flag from the test thread.
         */
        static volatile boolean ran;

        public MarkingAcquireJobsRunnable(JobExecutor jobExecutor) {
            super(jobExecutor);
        }

        @Override
        public synchronized void run() {
            ran = true;
            super.run();
        }
    }

    @Deployment
    public void testJobExecutors() throws Exception {
        // Each runJobs call starts its own process instance, so the two executors never share
        // jobs.
        runJobs(new SimpleJobExecutor());
        ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
        taskExecutor.initialize();
        BirdSpringJobExecutor springJobExecutor = new BirdSpringJobExecutor();
        springJobExecutor.setTaskExecutor(taskExecutor);
        // A class rather than an instance is given, so the executor constructs the runnable; the
        // flag asserted at the end is the proof.
        springJobExecutor.setClassOfAcquireJobsRunnable(MarkingAcquireJobsRunnable.class);
        runJobs(springJobExecutor);
        taskExecutor.shutdown();
        assertTrue(MarkingAcquireJobsRunnable.ran);
    }

    /** the first job commits; the failing one is rolled back and spends its retries */
    private void runJobs(JobExecutor jobExecutor) throws Exception {
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("jobs");
        // The executors are created outside the engine configuration, so the command executor and
        // clock must be set by hand before starting.
        jobExecutor.setCommandExecutor(processEngineConfiguration.getCommandExecutor());
        jobExecutor.setClockReader(processEngineConfiguration.getClock());
        // A 50 ms wait keeps acquisition polling fast enough for the 20-second deadline below.
        jobExecutor.setWaitTimeInMillis(50);
        ((InitializingBean) jobExecutor).afterPropertiesSet();
        // Both executors must implement InitializingBean, or the cast before this call throws
        // ClassCastException.
        jobExecutor.start();
        try {
            long end = System.currentTimeMillis() + 20000;
            // The loop ends when no job has retries left or when 20 seconds have passed, whichever
            // comes first.
            while (managementService.createJobQuery().processInstanceId(pi.getId()).withRetriesLeft().count() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            // Shutting down in finally stops the acquisition thread even if the wait is
            // interrupted.
            jobExecutor.shutdown();
        }
        // Only the failing job remains, because the successful one committed and was removed;
        // singleResult fails if more than one is left.
        Job job = managementService.createJobQuery().processInstanceId(pi.getId()).singleResult();
        assertEquals(0, job.getRetries());
        assertTrue(managementService.getJobExceptionStacktrace(job.getId()).contains("planned failure"));
        assertEquals(Boolean.TRUE, runtimeService.getVariable(pi.getId(), "ok"));
        assertNull(runtimeService.getVariable(pi.getId(), "touched"));
    }
}
