package com.veltezo.nfbird.bpm.engine.override.gateway;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.InclusiveGateway;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractBpmnParseHandler;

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
        if (gateway.getIncomingFlows().size() > 1) {
            bpmnParse.getCurrentScope().findActivity(gateway.getId()).setAsync(true);
        }
    }
}
