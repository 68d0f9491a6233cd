/*
 * Checks that the engine's runtime service also implements ExecutionService and that it finds the
 * sub process instance started by a parent, with and without a suspension-state filter.
 */
package com.veltezo.nfbird.bpm.engine.extension.service;

import java.util.List;

import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

public class ExecutionServiceTest extends PluggableActivitiTestCase {

    protected ExecutionService executionService;

    @Override
    protected void initializeServices() {
        // The base class must set up services first, because the cast below reads the
        // runtimeService field it fills.
        super.initializeServices();
        if (!(runtimeService instanceof ExecutionService)) {
            throw new RuntimeException("returnService didn't implements ExecutionService");
        }
        executionService = (ExecutionService) runtimeService;
    }

    /**
     * The body is empty, so this test only checks that the two process definitions deploy.
     */
    @Deployment(resources = {
            "com/veltezo/nfbird/bpm/engine/extension/service/hasOneSubProcess.bpmn20.xml",
            "com/veltezo/nfbird/bpm/engine/extension/service/oneTaskProcess.bpmn20.xml"
    })
    public void testFindSubProcessInstanceBySuperExecutionId() {
    }

    @Deployment(resources = {
            "com/veltezo/nfbird/bpm/engine/extension/service/hasOneSubProcess.bpmn20.xml",
            "com/veltezo/nfbird/bpm/engine/extension/service/oneTaskProcess.bpmn20.xml"
    })
    public void testFindSubProcessInstances() {
        // The test expects starting hasOneSubProcess to create exactly one sub process instance,
        // found by the parent's id.
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("hasOneSubProcess");
        List<ProcessInstance> subProcessInstances = executionService.findSubProcessInstances(pi.getId());
        assertEquals(1, subProcessInstances.size());

        // A freshly started sub process is active, so the ACTIVE filter returns the same single
        // instance.
        subProcessInstances = executionService.findSubProcessInstances(pi.getId(), SuspensionState.ACTIVE);
        assertEquals(1, subProcessInstances.size());

        // The filter applies to the sub process instance: suspended, it moves from the ACTIVE
        // filter to the SUSPENDED filter.
        runtimeService.suspendProcessInstanceById(subProcessInstances.get(0).getId());
        subProcessInstances = executionService.findSubProcessInstances(pi.getId(), SuspensionState.ACTIVE);
        assertEquals(0, subProcessInstances.size());
        subProcessInstances = executionService.findSubProcessInstances(pi.getId(), SuspensionState.SUSPENDED);
        assertEquals(1, subProcessInstances.size());
    }
}
