/*
 * Once the engine is built, runs RecordPointCmd through the engine's own command executor, which
 * is read by reflection; closing the engine does nothing.
 */
package com.veltezo.nfbird.bpm.engine.framework.listener.engine;

import java.lang.reflect.Field;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineLifecycleListener;
import org.activiti.engine.impl.interceptor.CommandExecutor;
import org.activiti.engine.impl.util.ReflectUtil;

/**
 * Record active point in engine init time
 *
 */
public class ActivePointRecordListener implements ProcessEngineLifecycleListener{

    @Override
    public void onProcessEngineBuilt(ProcessEngine processEngine) {
        //record active point by cmd
        try {
            // The field is found by name on the built engine object, and setAccessible lets a
            // non-public field be read; any failure here is wrapped below.
            Field field = ReflectUtil.getField("commandExecutor", processEngine);
            field.setAccessible(true);
            CommandExecutor commandExecutor = (CommandExecutor) field.get(processEngine);
            commandExecutor.execute(new RecordPointCmd());
        } catch (Exception e) {
            throw new ActivitiException("record active point error after process engine built", e);
        }
    }

    @Override
    public void onProcessEngineClosed(ProcessEngine processEngine) {

    }
}
