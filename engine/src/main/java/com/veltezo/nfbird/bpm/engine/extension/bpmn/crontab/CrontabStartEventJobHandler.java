/*
 * Timer start job handler that starts a new process instance only while none exists for the
 * process definition key carried in the job configuration.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import org.activiti.engine.impl.ProcessInstanceQueryImpl;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.jobexecutor.TimerStartEventJobHandler;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.JobEntity;
import org.activiti.engine.runtime.ProcessInstanceQuery;

public class CrontabStartEventJobHandler extends TimerStartEventJobHandler {

    public static final String TYPE = "timer-singleton-start-event";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Starts an instance only while no instance of the definition runs.
     */
    @Override
    public void execute(JobEntity job, String configuration, ExecutionEntity execution,
            CommandContext commandContext) {
        ProcessInstanceQuery processInstanceQuery = new ProcessInstanceQueryImpl(commandContext);
        // The configuration string is queried as a process definition key. For example, a count of
        // 1 means an instance already exists, so the timer fires without starting another, while 0
        // hands off to the normal timer start.
        long count = processInstanceQuery.processDefinitionKey(configuration).count();
        // if there is an active processInstance then skip execution.
        if (count <= 0) {
            super.execute(job, configuration, execution, commandContext);
        }
    }
    
    
}
