package com.veltezo.nfbird.bpm.engine.override.gateway;

import java.util.List;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.Job;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

public class AsyncJoinTest extends PluggableActivitiTestCase {

    @Deployment
    public void testJoinsRunAsJobs() {
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("asyncJoin");
        executeArrivals(pi, "join");
        executeArrivals(pi, "inclusiveJoin");
        assertEquals("afterJoins", taskService.createTaskQuery().processInstanceId(pi.getId()).singleResult().getTaskDefinitionKey());
    }

    /** both branches wait as jobs at the join; running them completes it */
    private void executeArrivals(ProcessInstance pi, String joinId) {
        List<Job> jobs = managementService.createJobQuery().processInstanceId(pi.getId()).list();
        assertEquals(2, jobs.size());
        assertEquals(2, runtimeService.createExecutionQuery().processInstanceId(pi.getId()).activityId(joinId).count());
        assertEquals(0, taskService.createTaskQuery().processInstanceId(pi.getId()).count());
        for (Job job : jobs) {
            managementService.executeJob(job.getId());
        }
    }
}
