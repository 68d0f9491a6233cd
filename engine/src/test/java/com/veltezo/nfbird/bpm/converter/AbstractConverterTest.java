/*
 * Each helper makes its own BirdBpmnXMLConverter, so no converter state is carried from reading to
 * writing; subclasses only choose the resource.
 */
package com.veltezo.nfbird.bpm.converter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;

/**
 * Reads getResource() through BirdBpmnXMLConverter, writes models back with it and deploys them on
 * the bird engine of activiti.cfg.xml.
 */
public abstract class AbstractConverterTest {

    /**
     * Used both as the classpath path to read and as the deployment and resource name.
     */
    protected abstract String getResource();

    protected BpmnModel readXMLFile() throws Exception {
        return read(getClass().getClassLoader().getResourceAsStream(getResource()));
    }

    protected BpmnModel exportAndReadXMLFile(BpmnModel bpmnModel) throws Exception {
        return read(new ByteArrayInputStream(new BirdBpmnXMLConverter().convertToXML(bpmnModel)));
    }

    /**
     * Deploys the written XML and deletes the deployment again, leaving the database clean.
     */
    protected void deployProcess(BpmnModel bpmnModel) throws Exception {
        byte[] xml = new BirdBpmnXMLConverter().convertToXML(bpmnModel);
        RepositoryService repositoryService = ProcessEngines.getDefaultProcessEngine().getRepositoryService();
        // The resource name keeps its .bpmn ending so Activiti's BPMN deployer recognises and
        // parses it; deploy fails if the written XML does not parse.
        Deployment deployment = repositoryService.createDeployment().name(getResource())
            .addString(getResource(), new String(xml, "UTF-8")).deploy();
        // Cascading delete also removes instances and history the deployment may have produced.
        repositoryService.deleteDeployment(deployment.getId(), true);
    }

    private BpmnModel read(InputStream xml) throws Exception {
        // Decodes explicitly as UTF-8 instead of the platform default charset.
        XMLStreamReader xtr = XMLInputFactory.newInstance().createXMLStreamReader(new InputStreamReader(xml, "UTF-8"));
        return new BirdBpmnXMLConverter().convertToBpmnModel(xtr);
    }
}
