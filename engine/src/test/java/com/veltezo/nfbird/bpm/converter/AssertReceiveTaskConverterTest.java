/*
 * Checks assert receive task conversion using the assertreceivetaskmodel.bpmn resource. It runs
 * once after a direct read, and once after exporting the model, reading it back and deploying it,
 * so both parsing and export must keep the events.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.model.AssertReceiveTask;

import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.junit.Assert;
import org.junit.Test;

public class AssertReceiveTaskConverterTest extends AbstractConverterTest {

    @Override
    protected String getResource() {
        return "assertreceivetaskmodel.bpmn";
    }

    @Test
    public void convertXMLToModel() throws Exception {
        BpmnModel bpmnModel = readXMLFile();
        validateModel(bpmnModel);
    }

    @Test 
    public void convertModelToXML() throws Exception {
        BpmnModel bpmnModel = readXMLFile();

        BpmnModel parsedModel = exportAndReadXMLFile(bpmnModel);
        validateModel(parsedModel);
        this.deployProcess(parsedModel);
    }

    /**
     * Expects receivetask1 to be parsed as AssertReceiveTask with two events, the first being
     * start with ${startExpression}. The 2l literal makes both sides long for assertEquals.
     */
    private void validateModel(BpmnModel model) {
        // Basic validation of the parse result
        FlowElement flowElement = model.getMainProcess().getFlowElement("receivetask1");
        Assert.assertNotNull(flowElement);
        Assert.assertTrue(flowElement instanceof AssertReceiveTask);

        Assert.assertEquals("receivetask1", flowElement.getId());

        AssertReceiveTask assertReceiveTask = (AssertReceiveTask) flowElement;
        Assert.assertEquals("receivetask1", assertReceiveTask.getId());
        Assert.assertEquals("Receive Task", assertReceiveTask.getName());

        List<AssertReceiveTask.AssertEvent> assertEvents = assertReceiveTask.getAssertEvents();
        Assert.assertNotNull(assertEvents);
        Assert.assertEquals(2l, assertEvents.size());
        Assert.assertEquals("start", assertEvents.get(0).getEvent());
        Assert.assertEquals("${startExpression}", assertEvents.get(0).getExpression());

    }

}
