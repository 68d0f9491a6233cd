/*
 * When a task event fires, fetches the workform manager session from the current command context
 * and deletes the workform kept for that task's id.
 */
package com.veltezo.nfbird.bpm.engine.extension.workform;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.context.Context;

public class DeleteWorkformListener implements TaskListener
{

    private static final long serialVersionUID = 1L;

    @Override
    public void notify(DelegateTask delegateTask) {
        // This needs an active command context with a session factory registered for
        // AbstractWorkformManager.
        AbstractWorkformManager workformManager = Context.getCommandContext().getSession(AbstractWorkformManager.class);
        workformManager.delete(delegateTask.getId());
    }

}
