/*
 * Reads crontabstarteventmodel.bpmn, checks the crontab start event and the plain elements, writes
 * the model out and rereads it, checks again, then deploys the reread model; passing both checks
 * shows the writer keeps what the reader produced.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.model.CrontabStartEvent;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.TimerEventDefinition;
import org.activiti.bpmn.model.UserTask;
import org.junit.Assert;
import org.junit.Test;

/**
 * Round trip of a crontab start event (alone, with its timer) beside plain elements, then deploy.
 */
public class CrontabStartEventConverterTest extends AbstractConverterTest {

    @Override
    protected String getResource() {
        return "crontabstarteventmodel.bpmn";
    }

    @Test
    public void convertModelToXMLAndDeploy() throws Exception {
        BpmnModel bpmnModel = readXMLFile();
        validateModel(bpmnModel);

        BpmnModel parsedModel = exportAndReadXMLFile(bpmnModel);
        validateModel(parsedModel);
        this.deployProcess(parsedModel);
    }

    private void validateModel(BpmnModel model) {
        // The cast fails unless the converter maps this element to CrontabStartEvent rather than a
        // stock start event.
        CrontabStartEvent crontabStart = (CrontabStartEvent) model.getMainProcess().getFlowElement("crontabstart1");
        Assert.assertEquals("Crontab Start", crontabStart.getName());
        // Compared with Boolean.TRUE, so a null alone flag after the round trip also fails.
        Assert.assertEquals(Boolean.TRUE, crontabStart.isAlone());
        Assert.assertEquals(1, crontabStart.getEventDefinitions().size());
        Assert.assertEquals("0 0 2 * * ?", ((TimerEventDefinition) crontabStart.getEventDefinitions().get(0)).getTimeCycle());

        // plain elements keep their stock types and attributes
        UserTask userTask = (UserTask) model.getMainProcess().getFlowElement("usertask1");
        // Exact class comparison, so a bird subclass produced for a plain user task would fail
        // here.
        Assert.assertEquals(UserTask.class, userTask.getClass());
        Assert.assertEquals("kermit", userTask.getAssignee());
        Assert.assertEquals(2, model.getMainProcess().findFlowElementsOfType(org.activiti.bpmn.model.SequenceFlow.class).size());
    }
}
