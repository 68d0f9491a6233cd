/*
 * Starts the groupTask process so GroupListener runs inside a real task event, records what both
 * TaskUtils copies return into a static list, then compares that list and the task's identity
 * links once the process waits at the task.
 */
package com.veltezo.nfbird.bpm.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.test.Deployment;

/** Both TaskUtils copies, called where they are meant to be: in a task listener. */
public class TaskUtilsTest extends PluggableActivitiTestCase {

    /**
     * Static because the engine creates the listener itself; cleared at the start of the test.
     */
    static final List<Object> seen = new ArrayList<Object>();

    public static class GroupListener implements TaskListener {
        private static final long serialVersionUID = 1L;

        @Override
        public void notify(DelegateTask task) {
            seen.add(TaskUtils.getProcessDefinitionKey(task));
            seen.add(com.veltezo.nfbird.bpm.engine.framework.TaskUtils.getProcessDefinitionKey(task));
            try {
                // getGroupId is expected to fail here with a message containing "found 2"; a
                // normal return leaves the boolean out of seen and the list comparison fails.
                TaskUtils.getGroupId(task);
            } catch (RuntimeException e) {
                seen.add(e.getMessage().contains("found 2"));
            }
            try {
                com.veltezo.nfbird.bpm.engine.framework.TaskUtils.getGroupId(task);
            } catch (RuntimeException e) {
                seen.add(e.getMessage().contains("found 2"));
            }
            // setGroupId replaces the candidate groups, so each getGroupId afterwards returns the
            // single group just set.
            TaskUtils.setGroupId("x", task);
            seen.add(TaskUtils.getGroupId(task));
            com.veltezo.nfbird.bpm.engine.framework.TaskUtils.setGroupId("y", task);
            seen.add(com.veltezo.nfbird.bpm.engine.framework.TaskUtils.getGroupId(task));
        }
    }

    @Deployment
    public void testTaskUtilsInListener() {
        seen.clear();
        runtimeService.startProcessInstanceByKey("groupTask");
        assertEquals(Arrays.<Object>asList("groupTask", "groupTask", true, true, "x", "y"), seen);
        String taskId = taskService.createTaskQuery().singleResult().getId();
        List<IdentityLink> links = taskService.getIdentityLinksForTask(taskId);
        // Only the group link y remains, so the second setter also removed x.
        assertEquals(1, links.size());
        assertEquals("y", links.get(0).getGroupId());
    }
}
