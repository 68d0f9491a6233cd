/*
 * Writes a status point for the current node into the engine property table, keyed by the address
 * EnvironmentManager.ip() takes from the database user. The value is a JSON object holding the job
 * executor's lock owner, whether it is active, and a timestamp; an existing row is updated in
 * place, otherwise one is inserted.
 */
package com.veltezo.nfbird.bpm.engine.framework.listener.engine;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.veltezo.nfbird.bpm.engine.framework.EnvironmentManager;
import com.veltezo.nfbird.utils.json.ObjectMapperFactory;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.jobexecutor.JobExecutor;
import org.activiti.engine.impl.persistence.entity.PropertyEntity;
import org.joda.time.DateTime;

/**
 * record active point
 */
public class RecordPointCmd implements Command<Object> {

    private ObjectMapper objectMapper = ObjectMapperFactory.getDefaultObjectMapper();

    @Override
    public Object execute(CommandContext commandContext) {
        EnvironmentManager environmentManager = commandContext.getSession(EnvironmentManager.class);
        String ip = environmentManager.ip();
        Map<String, Object> point = new HashMap<String, Object>();
        JobExecutor jobExecutor = commandContext.getProcessEngineConfiguration().getJobExecutor();
        point.put("lockOwner", jobExecutor.getLockOwner());
        point.put("jobActive", jobExecutor.isActive());
        // This timestamp comes from the JVM clock and default time zone, not from the
        // database-adjusted time EnvironmentManager offers.
        point.put("lastTime", DateTime.now().toString("yyyy-MM-dd HH:mm:ss"));
        try {
            String info = objectMapper.writeValueAsString(point);
            PropertyEntity property = commandContext.getPropertyEntityManager().findPropertyById(ip);
            if (property == null) {
                property = new PropertyEntity(ip, info);
                commandContext.getPropertyEntityManager().insert(property);
            } else {
                // Changing the fetched entity is enough, so each node keeps one row that every run
                // overwrites.
                property.setValue(info);
            }
        } catch (JsonProcessingException e) {
            throw new ActivitiException("serialize point info error", e);
        }
        return null;
    }
}
