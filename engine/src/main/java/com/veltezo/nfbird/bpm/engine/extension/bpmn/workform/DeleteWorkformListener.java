/*
 * On task events, looks up the workform manager session of the current command context and deletes
 * the workform stored for the task's id; it needs an active command context.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.context.Context;

public class DeleteWorkformListener implements TaskListener{

    private static final long serialVersionUID = 1L;

    @Override
    public void notify(DelegateTask delegateTask) {
        AbstractWorkformManager workformManager = Context.getCommandContext().getSession(AbstractWorkformManager.class);
        workformManager.delete(delegateTask.getId());
    }

}
