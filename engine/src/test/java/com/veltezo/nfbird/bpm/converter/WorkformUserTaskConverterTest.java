/*
 * Checks that a user task in workformextensionsmodel.bpmn becomes a WorkformTask with two workform
 * attributes. It does this after a direct read and again after an export, re-read and deployment
 * round trip.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.ExtensionAttribute;
import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FlowElement;
import org.junit.Assert;
import org.junit.Test;

public class WorkformUserTaskConverterTest extends AbstractConverterTest {

    @Override
    protected String getResource() {
        return "workformextensionsmodel.bpmn";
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

    private void validateModel(BpmnModel model) {
        // Basic validation of the parse result
        FlowElement flowElement = model.getMainProcess().getFlowElement("usertask1");
        Assert.assertNotNull(flowElement);
        Assert.assertTrue(flowElement instanceof WorkformTask);

        Assert.assertEquals("usertask1", flowElement.getId());

        WorkformTask userTask = (WorkformTask) flowElement;
        Assert.assertEquals("usertask1", userTask.getId());
        Assert.assertEquals("user task", userTask.getName());
        // Fails with a NullPointerException rather than an assertion failure if
        // getWorkformAttributes returns null.
        Assert.assertEquals(2, userTask.getWorkformAttributes().size());
    }

    /**
     * Expects a single bird:task element with no attributes and one child list named attr holding
     * two entries. The first entry must have exactly two attributes, id=url and
     * expression=orderDetail.html.
     */
    protected void validateExtensionElements(Map<String, List<ExtensionElement>> extensionElementMap) {

        Assert.assertEquals(1, extensionElementMap.size());
        // Lookups are by name, so if no task entry was collected, get returns null and the
        // following size call throws.
        List<ExtensionElement> extensionElements = extensionElementMap.get("task");
        Assert.assertEquals(1, extensionElements.size());

        ExtensionElement extensionElement = extensionElements.get(0);
        Assert.assertNotNull(extensionElement);
        Assert.assertEquals("task", extensionElement.getName());

        Assert.assertEquals("bird", extensionElement.getNamespacePrefix());
        Assert.assertEquals("http://nfbird.veltezo.org/bpmn", extensionElement.getNamespace());
        Assert.assertEquals(0, extensionElement.getAttributes().size());
        Assert.assertEquals(1, extensionElement.getChildElements().size());

        // The size check above already requires that attr is the only child name, so this list
        // holds all the child elements.
        List<ExtensionElement> childExtensions = extensionElement.getChildElements().get("attr");

        Assert.assertEquals(2, childExtensions.size());
        ExtensionElement childExtension = childExtensions.get(0);
        Assert.assertNotNull(childExtension);
        Assert.assertEquals("attr", childExtension.getName());

        Assert.assertEquals("bird", childExtension.getNamespacePrefix());
        Assert.assertEquals("http://nfbird.veltezo.org/bpmn", childExtension.getNamespace());
        Assert.assertEquals(2, childExtension.getAttributes().size());
        Assert.assertEquals(0, childExtension.getChildElements().size());

        Map<String, List<ExtensionAttribute>> childAttributeMap = childExtension.getAttributes();
        // Attribute maps hold lists per name; only the first value of each is compared.
        ExtensionAttribute attribute = childAttributeMap.get("id").get(0);
        Assert.assertEquals("id", attribute.getName());
        Assert.assertEquals("url", attribute.getValue());

        attribute = childAttributeMap.get("expression").get(0);
        Assert.assertEquals("expression", attribute.getName());
        Assert.assertEquals("orderDetail.html", attribute.getValue());
    }

}
