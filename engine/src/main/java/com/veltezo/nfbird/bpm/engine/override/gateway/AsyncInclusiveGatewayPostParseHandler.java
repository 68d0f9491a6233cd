package com.veltezo.nfbird.bpm.engine.override.gateway;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.InclusiveGateway;
import org.activiti.engine.impl.bpmn.behavior.InclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractBpmnParseHandler;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * Runs after the stock inclusive gateway handler: a joining gateway becomes async, so concurrent
 * arrivals join in a job.
 */
public class AsyncInclusiveGatewayPostParseHandler extends AbstractBpmnParseHandler<InclusiveGateway> {

    @Override
    protected Class<? extends BaseElement> getHandledType() {
        return InclusiveGateway.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, InclusiveGateway gateway) {
        // Only a gateway with more than one incoming flow joins. A gateway that only forks stays
        // synchronous.
        if (gateway.getIncomingFlows().size() > 1) {
            // The activity is looked up in the current scope, so the stock handler must already
            // have built it.
            ActivityImpl activity = bpmnParse.getCurrentScope().findActivity(gateway.getId());
            activity.setAsync(true);
            // Exclusive, so jobs of the same process instance don't run the join concurrently.
            activity.setExclusive(true);
            activity.setActivityBehavior(new AsyncJoinBehavior());
        }
    }

    /**
     * Activiti's inclusive join does not wait for executions already at the gateway; an arrival
     * still waiting in its job is one, so without this every job would pass the join alone.
     */
    public static class AsyncJoinBehavior extends InclusiveGatewayActivityBehavior {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean activeConcurrentExecutionsExist(ActivityExecution execution) {
            if (execution.isConcurrent()) {
                for (ActivityExecution sibling : execution.getParent().getExecutions()) {
                    // An active sibling at this gateway is an arrival whose job hasn't run yet, so
                    // the join waits for it.
                    if (sibling.isActive() && sibling.getActivity() == execution.getActivity()) {
                        return true;
                    }
                }
            }
            return super.activeConcurrentExecutionsExist(execution);
        }
    }
}
