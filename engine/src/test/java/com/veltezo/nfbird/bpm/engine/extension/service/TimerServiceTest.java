/*
 * Starts a process that waits on one timer, then moves its due date twice through TimerService.
 * restTimer sets an absolute date; resetTimer recomputes it from a duration counted from now. Each
 * step re-queries the single timer job, and executing it must end the process.
 */
package com.veltezo.nfbird.bpm.engine.extension.service;

import java.util.Date;

import org.activiti.engine.impl.jobexecutor.TimerDeclarationType;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.Job;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

/**
 * restTimer and resetTimer move a waiting timer's due date; the moved timer still fires.
 */
public class TimerServiceTest extends PluggableActivitiTestCase {

    @Deployment(resources = "com/veltezo/nfbird/bpm/engine/extension/service/timerProcess.bpmn20.xml")
    public void testResetTimer() {
        // The cast only works because the engine's management service also implements
        // TimerService.
        TimerService timerService = (TimerService) managementService;
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("timerProcess");

        // Dividing by 1000 and multiplying back drops milliseconds: 1234567 ms becomes 1234000 ms,
        // plus three days; a whole-second date keeps the exact equality check independent of
        // sub-second precision.
        Date dueDate = new Date((System.currentTimeMillis() / 1000 + 3 * 24 * 3600) * 1000);
        timerService.restTimer(timer(pi).getId(), dueDate);
        assertEquals(dueDate.getTime(), timer(pi).getDuedate().getTime());

        // Truncated to whole seconds like the date above, so a due date computed from a clock
        // reading in the same second is not judged earlier than before.
        long before = processEngineConfiguration.getClock().getCurrentTime().getTime() / 1000 * 1000;
        timerService.resetTimer(timer(pi).getId(), TimerDeclarationType.DURATION, "PT5H");
        // Subtracting 5 h (18,000,000 ms) gives the moment resetTimer took as its start, which
        // must fall between before and now.
        long due = timer(pi).getDuedate().getTime() - 5 * 3600 * 1000;
        assertTrue(due >= before && due <= System.currentTimeMillis());

        managementService.executeJob(timer(pi).getId());
        assertProcessEnded(pi.getId());
    }

    private Job timer(ProcessInstance pi) {
        // singleResult expects exactly one timer job for the instance.
        return managementService.createJobQuery().processInstanceId(pi.getId()).timers().singleResult();
    }
}
