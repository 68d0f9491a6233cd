/*
 * Deploys test processes and checks how the assert receive task reacts to its start and end
 * expressions.
 */
package com.veltezo.nfbird.bpm.engine.extension.assertreceive;

import java.util.List;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

public class AssertReceiveTest extends PluggableActivitiTestCase {
    
    @Deployment
    public void testAssertStartEventReceiveTask() {
        // The test expects the start expression to let the execution through at once, so no
        // execution remains and the instance has already ended.
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("assertSartEventReceiveTaskProcess");
        List<Execution> executions = runtimeService.createExecutionQuery().processInstanceId(processInstance.getId()).list();
        assertEquals(0,executions.size());
        assertProcessEnded(processInstance.getId());
    }
    
    @Deployment
    public void testAssertEndEventReceiveTask() {
        ProcessInstance processInstance = runtimeService.startProcessInstanceByKey("assertEndEventReceiveTaskProcess");
        List<Execution> executions = runtimeService.createExecutionQuery().processInstanceId(processInstance.getId()).list();
        // The end expression decides on signal whether the task is left; false keeps it waiting.
        assertEquals(1,executions.size());
        // One execution still exists after the signal, so the test expects the end expression to
        // have returned false and left the task waiting.
        runtimeService.signal(executions.get(0).getId());
        executions = runtimeService.createExecutionQuery().processInstanceId(processInstance.getId()).list();
        assertEquals(1,executions.size());
    }
    
}
