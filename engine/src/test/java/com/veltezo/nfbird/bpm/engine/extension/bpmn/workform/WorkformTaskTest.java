/*
 * Starts one process instance with an orderName variable and finds its Workform by task id in the
 * list WorkformStore.getWorkforms() returns, so test and extension share that store. The test
 * checks the Workform's url, its name taken from the variable and its add time. It then completes
 * the task and expects the Workform to be gone and the flow to wait at usertask2.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.bpm.engine.extension.workform.WorkformStore;

import java.util.Collections;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.test.Deployment;

/**
 * On the engine of activiti.cfg.xml (WorkformTaskExtension with WorkformStore) a workform task
 * creates its task and a Workform from the wfattr expressions; completing the task removes it.
 */
public class WorkformTaskTest extends PluggableActivitiTestCase {

    @Deployment(resources = "workformextensionsmodel.bpmn")
    public void testWorkformCreatedAndDeleted() {
        // The value "order 42" is what the name assertion below expects, so the Workform's name is
        // drawn from this process variable.
        ProcessInstance pi = runtimeService.startProcessInstanceByKey("workformExtensionsModel",
            Collections.<String, Object>singletonMap("orderName", "order 42"));
        Task task = taskService.createTaskQuery().processInstanceId(pi.getId()).singleResult();
        assertEquals("usertask1", task.getTaskDefinitionKey());

        Workform workform = findWorkform(task.getId());
        assertEquals("orderDetail.html", workform.getUrl());
        assertEquals("order 42", workform.getName());
        assertNotNull(workform.getAddTime());
        // The form service resolves form data for the same task, so the workform task also works
        // through the normal task form lookup.
        assertEquals(task.getId(), formService.getTaskFormData(task.getId()).getTask().getId());

        taskService.complete(task.getId());
        // Completing the task removes the entry, so the lookup now scans without a match and
        // returns null.
        assertNull(findWorkform(task.getId()));
        assertEquals("usertask2", taskService.createTaskQuery().processInstanceId(pi.getId()).singleResult().getTaskDefinitionKey());
    }

    /**
     * Linear scan that returns the first Workform whose task id matches, or null when none does;
     * calling equals on the argument means a Workform with a null task id never matches.
     */
    private Workform findWorkform(String taskId) {
        for (Workform workform : WorkformStore.getWorkforms()) {
            if (taskId.equals(workform.getTaskId())) {
                return workform;
            }
        }
        return null;
    }
}
