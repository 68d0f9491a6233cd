package com.veltezo.nfbird.bpm.engine.extension.service;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

/**
 * Signals by process instance (alone and into sub process instances), the recursive event check
 * and the variable read that gives null instead of throwing.
 */
public class EventSubscriptionServiceTest extends PluggableActivitiTestCase {

    @Deployment(resources = {
            "com/veltezo/nfbird/bpm/engine/extension/service/signalParent.bpmn20.xml",
            "com/veltezo/nfbird/bpm/engine/extension/service/signalChild.bpmn20.xml"
    })
    public void testSignalByProcessInstance() {
        // The runtime service is cast to both extension interfaces, so the configured engine must
        // implement them.
        EventSubscriptionService eventService = (EventSubscriptionService) runtimeService;
        ProcessInstance parent = runtimeService.startProcessInstanceByKey("signalParent");
        String childId = ((ExecutionService) runtimeService).findSubProcessInstances(parent.getId()).get(0).getId();

        // the child waits for "first": only a recursive look from the parent finds it
        assertTrue(eventService.existsEventByProcInstanceRecursive("first", parent.getId()));
        assertFalse(eventService.existsEventByProcInstanceRecursive("second", parent.getId()));
        try {
            // The non-recursive signal looks only at the given instance, so it throws when that
            // instance has no subscription of its own.
            eventService.signalEventReceivedByProcInstance("first", parent.getId());
            fail("the parent itself has no subscription");
        } catch (ActivitiException expected) {
        }

        // a suspended child is neither searched nor signalled from the parent
        runtimeService.suspendProcessInstanceById(childId);
        assertFalse(eventService.existsEventByProcInstanceRecursive("first", parent.getId()));
        try {
            eventService.signalEventReceivedByProcInstanceRecursive("first", parent.getId());
            fail("the suspended child is not signalled");
        } catch (ActivitiException expected) {
        }
        // Reactivated so the child can be signalled directly below.
        runtimeService.activateProcessInstanceById(childId);

        // Signalling the child directly reaches its single subscription. After that the child
        // waits for "second", which the recursive check from the parent finds.
        assertEquals(1, eventService.signalEventReceivedByProcInstance("first", childId).size());
        assertTrue(eventService.existsEventByProcInstanceRecursive("second", parent.getId()));
        assertEquals(1, eventService.signalEventReceivedByProcInstanceRecursive("second", parent.getId()).size());
        // Once "second" is delivered, both the child and the parent have ended.
        assertProcessEnded(childId);
        assertProcessEnded(parent.getId());

        // An unknown execution id gives null rather than an exception.
        assertNull(runtimeService.getVariable("no-such-execution", "anything"));
    }
}
