/*
 * Deploys crontabAlone and crontabEvery, fires their start timers directly through
 * ManagementService and counts the running instances of each, then shows that a crontab start
 * event without a timer is refused at deployment.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import com.veltezo.nfbird.bpm.validation.validator.impl.CrontabStartEventValidator;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.persistence.entity.JobEntity;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.Job;
import org.activiti.engine.test.Deployment;

public class CrontabStartTest extends PluggableActivitiTestCase {

    @Deployment
    public void testCrontabStart() {
        // The alone definition's timer must use the crontab job handler chosen by the parse
        // handler.
        assertEquals(CrontabStartEventJobHandler.TYPE, timer("crontabAlone").getJobHandlerType());
        // alone: a firing starts an instance only while none of the definition runs
        fire("crontabAlone");
        fire("crontabAlone");
        // The second firing found an instance running, so it started none.
        assertEquals(1, runtimeService.createProcessInstanceQuery().processDefinitionKey("crontabAlone").count());
        taskService.complete(taskService.createTaskQuery().processDefinitionKey("crontabAlone").singleResult().getId());
        fire("crontabAlone");
        // Completing the task ended the first instance, so this firing started a new one and the
        // count is one again.
        assertEquals(1, runtimeService.createProcessInstanceQuery().processDefinitionKey("crontabAlone").count());
        // not alone: a plain timer start, every firing starts one
        fire("crontabEvery");
        fire("crontabEvery");
        // Each firing of the plain timer start adds an instance regardless of running ones.
        assertEquals(2, runtimeService.createProcessInstanceQuery().processDefinitionKey("crontabEvery").count());
        // deleting the deployment removes only timer-start-event jobs, not the singleton timer
        managementService.deleteJob(timer("crontabAlone").getId());

        try {
            // The start event carries only activiti:formKey='crontabStart' and no timer
            // definition, so the deployment must fail with the validator's no-timer message.
            repositoryService.createDeployment().addString("noTimer.bpmn20.xml",
                "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn'"
                + " targetNamespace='t'><process id='noTimer'><startEvent id='s' activiti:formKey='crontabStart'/>"
                + "<sequenceFlow id='f' sourceRef='s' targetRef='e'/><endEvent id='e'/></process></definitions>").deploy();
            fail("a crontab start without a timer deployed");
        } catch (ActivitiException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(CrontabStartEventValidator.CRONTAB_START_EVENT_NO_TIMER));
        }
    }

    private void fire(String key) {
        // executeJob runs the timer at once regardless of its due date; the job is looked up anew
        // before each firing.
        managementService.executeJob(timer(key).getId());
    }

    /**
     * Matches the timer whose handler configuration equals the process definition key, which the
     * parse handler stores there.
     */
    private JobEntity timer(String key) {
        for (Job job : managementService.createJobQuery().timers().list()) {
            if (key.equals(((JobEntity) job).getJobHandlerConfiguration())) {
                return (JobEntity) job;
            }
        }
        throw new AssertionError("no timer of " + key);
    }
}
