/*
 * Connection settings come from nfbird.mariadb system properties, each with the default written
 * beside it; SeenExtension records what the configuration already holds at the moment the engine
 * calls registerElement, and the assertions read those flags after buildProcessEngine returns,
 * then a one-task process is deployed, started and removed.
 */
package com.veltezo.nfbird.bpm.engine;

import com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab.CrontabStartEventJobHandler;
import com.veltezo.nfbird.bpm.engine.extension.service.impl.BirdManagementServiceImpl;
import com.veltezo.nfbird.bpm.engine.extension.service.impl.BirdRuntimeServiceImpl;
import com.veltezo.nfbird.bpm.engine.framework.AbstractBpmnExtension;
import com.veltezo.nfbird.bpm.engine.framework.BpmnExtension;

import java.util.Collections;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.runtime.ProcessInstance;
import org.junit.Assert;
import org.junit.Test;

/**
 * A bird engine built in Java on MariaDB has the bird services and registers a custom extension
 * after the built-in ones; it deploys and starts a process.
 */
public class BirdProcessEngineConfigurationTest {

    /** Custom extension that notes what the engine had registered before it. */
    public static class SeenExtension extends AbstractBpmnExtension {
        /**
         * Set during buildProcessEngine and read afterwards; false means registerElement ran too
         * early or not at all.
         */
        boolean sawBuiltIns;
        boolean sawBirdServices;

        @Override
        public void registerElement() {
            // The presence of the crontab job handler is taken as the sign that built-in
            // registration already happened.
            sawBuiltIns = processEngineConfiguration.getJobHandlers().containsKey(CrontabStartEventJobHandler.TYPE);
            sawBirdServices = processEngineConfiguration.getRuntimeService() instanceof BirdRuntimeServiceImpl;
        }
    }

    @Test
    public void buildDeployAndStart() {
        SeenExtension extension = new SeenExtension();
        StandaloneBirdProcessEngineConfiguration cfg = new StandaloneBirdProcessEngineConfiguration();
        cfg.setJdbcDriver("com.mysql.jdbc.Driver");
        // Host, port and database each fall back to the default given beside it when the property
        // is unset.
        cfg.setJdbcUrl("jdbc:mysql://" + System.getProperty("nfbird.mariadb.host", "127.0.0.1") + ":"
            + System.getProperty("nfbird.mariadb.port", "3306") + "/"
            + System.getProperty("nfbird.mariadb.database", "nfbird") + "?useSSL=false&characterEncoding=UTF-8");
        cfg.setJdbcUsername(System.getProperty("nfbird.mariadb.user", "nfbird"));
        cfg.setJdbcPassword(System.getProperty("nfbird.mariadb.password", "nfbird"));
        cfg.setDatabaseType("mysql");
        // "true" lets the engine create or update its tables, so an empty database works.
        cfg.setDatabaseSchemaUpdate("true");
        // another name than "default", so the engine of activiti.cfg.xml stays registered
        cfg.setProcessEngineName("standalone");
        cfg.setCustomBpmnExtensions(Collections.<BpmnExtension>singletonList(extension));
        ProcessEngine engine = cfg.buildProcessEngine();
        try {
            Assert.assertTrue(engine.getRuntimeService() instanceof BirdRuntimeServiceImpl);
            Assert.assertTrue(engine.getManagementService() instanceof BirdManagementServiceImpl);
            Assert.assertTrue(extension.sawBuiltIns);
            Assert.assertTrue(extension.sawBirdServices);

            Deployment deployment = engine.getRepositoryService().createDeployment()
                .addClasspathResource("com/veltezo/nfbird/bpm/engine/extension/service/oneTaskProcess.bpmn20.xml").deploy();
            ProcessInstance pi = engine.getRuntimeService().startProcessInstanceByKey("oneTaskProcess");
            // singleResult fails unless the new instance has exactly one task.
            Assert.assertEquals("theTask", engine.getTaskService().createTaskQuery()
                .processInstanceId(pi.getId()).singleResult().getTaskDefinitionKey());
            // Cascade delete removes the started instance too, keeping the shared database
            // reusable.
            engine.getRepositoryService().deleteDeployment(deployment.getId(), true);
        } finally {
            // Closing in finally releases the engine's resources even after a failed assertion.
            engine.close();
        }
    }
}
