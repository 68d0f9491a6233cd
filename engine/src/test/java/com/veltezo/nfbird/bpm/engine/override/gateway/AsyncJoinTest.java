package com.veltezo.nfbird.bpm.engine.override.gateway;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

public class AsyncJoinTest extends PluggableActivitiTestCase {

    /** both branches wait as jobs at each join; the job executor runs them through both joins */
    @Deployment
    public void testJoinsRunAsJobs() {
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("asyncJoin");
        // One job per branch is waiting before any job has run.
        assertEquals(2, managementService.createJobQuery().processInstanceId(pi.getId()).count());
        // Polls every 100 ms for up to 5000 ms.
        waitForJobExecutorToProcessAllJobs(5000, 100);
        assertEquals("afterJoins", taskService.createTaskQuery().processInstanceId(pi.getId()).singleResult().getTaskDefinitionKey());
    }
}
