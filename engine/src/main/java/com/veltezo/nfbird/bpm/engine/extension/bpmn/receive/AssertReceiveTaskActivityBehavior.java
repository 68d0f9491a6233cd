/*
 * Runtime behaviour for the assert receive task. On arrival, an optional start expression can let
 * the execution pass straight through; otherwise the execution waits for a signal. On a signal, an
 * optional end expression decides whether to leave. Both expressions must evaluate to a Boolean.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.receive;

import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.bpmn.behavior.TaskActivityBehavior;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

public class AssertReceiveTaskActivityBehavior extends TaskActivityBehavior {
    
    private static final long serialVersionUID = 1L;
    
    private Expression startExpression;
    private Expression endExpression;
    
    public AssertReceiveTaskActivityBehavior(Expression startExpression, Expression endExpression) {
        this.startExpression = startExpression;
        this.endExpression = endExpression;
    }

    /**
     * @see org.activiti.engine.impl.bpmn.behavior.TaskActivityBehavior#execute(org.activiti.engine.impl.pvm.delegate.ActivityExecution)
     */
    @Override
    public void execute(ActivityExecution execution) throws Exception {
        // Without a start expression the execution always waits, and a false result also waits. A
        // null result throws when it is unboxed.
        if(startExpression != null) {
            Boolean result = (Boolean) startExpression.getValue(execution);
            if(result) {
                leave(execution);
            }
        }
    }

    /**
     * @see org.activiti.engine.impl.bpmn.behavior.TaskActivityBehavior#signal(org.activiti.engine.impl.pvm.delegate.ActivityExecution,
     *      java.lang.String, java.lang.Object)
     */
    @Override
    public void signal(ActivityExecution execution, String signalName, Object signalData) throws Exception {
        // Without an end expression any signal leaves the task. A false result keeps the execution
        // waiting, and the next signal evaluates the expression again.
        if(endExpression == null) {
            leave(execution);
        } else {
            Boolean result = (Boolean) endExpression.getValue(execution);
            if(result) {
                leave(execution);
            }
        }
    }
}
