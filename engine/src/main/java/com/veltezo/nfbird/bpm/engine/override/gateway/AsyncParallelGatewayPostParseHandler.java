package com.veltezo.nfbird.bpm.engine.override.gateway;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ParallelGateway;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractBpmnParseHandler;

/**
 * Runs after the stock parallel gateway handler: a joining gateway becomes async, so concurrent
 * arrivals join in a job.
 */
public class AsyncParallelGatewayPostParseHandler extends AbstractBpmnParseHandler<ParallelGateway> {

    @Override
    protected Class<? extends BaseElement> getHandledType() {
        return ParallelGateway.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, ParallelGateway gateway) {
        // Only a join (more than one incoming flow) is changed, and the stock handler must already
        // have created its activity in the current scope.
        if (gateway.getIncomingFlows().size() > 1) {
            bpmnParse.getCurrentScope().findActivity(gateway.getId()).setAsync(true);
            // Exclusive, so one instance's arrivals don't join in parallel jobs.
            bpmnParse.getCurrentScope().findActivity(gateway.getId()).setExclusive(true);
        }
    }
}
