/*
 * Builds the runtime activity for an AssertReceiveTask element during the deployment parse. It
 * creates a receive task activity on the current scope and copies the async and exclusive flags.
 * It then attaches an AssertReceiveTaskActivityBehavior that holds the compiled start and end
 * expressions. A missing expression stays null, and the behaviour treats null as having no
 * condition for that event.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.receive;

import org.activiti.bpmn.constants.BpmnXMLConstants;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractBpmnParseHandler;
import org.activiti.engine.impl.el.ExpressionManager;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

import com.veltezo.nfbird.bpm.model.AssertReceiveTask;
import com.veltezo.nfbird.bpm.model.AssertReceiveTask.AssertEvent;

public class AssertReceiveTaskParseHandler extends AbstractBpmnParseHandler<AssertReceiveTask> {
    protected Class<? extends BaseElement> getHandledType() {
        return AssertReceiveTask.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, AssertReceiveTask assertEventReceiveTask) {
        ActivityImpl activity = createActivityOnCurrentScope(bpmnParse, assertEventReceiveTask, BpmnXMLConstants.ELEMENT_TASK_RECEIVE);
        activity.setAsync(assertEventReceiveTask.isAsynchronous());
        // The model holds notExclusive, so the value is inverted to set the exclusive flag.
        activity.setExclusive(!assertEventReceiveTask.isNotExclusive());
        activity.setActivityBehavior(new AssertReceiveTaskActivityBehavior(parseAssertExpression(bpmnParse, assertEventReceiveTask, AssertEvent.START), parseAssertExpression(bpmnParse, assertEventReceiveTask, AssertEvent.END)));
    }
    
    /**
     * Looks up the expression text for the given event and compiles it only when that text is
     * non-null. An absent condition therefore reaches the behaviour as null instead of as a
     * compiled expression.
     */
    protected Expression parseAssertExpression(BpmnParse bpmnParse, AssertReceiveTask assertEventReceiveTask, AssertEvent assertEvent) {
        Expression expression = null;
        String assertExpression = assertEventReceiveTask.getExpression(assertEvent);
        if(assertExpression != null) {
            ExpressionManager expressionManager = bpmnParse.getExpressionManager();
            expression = expressionManager.createExpression(assertExpression);
        }
        return expression;
    }
}
