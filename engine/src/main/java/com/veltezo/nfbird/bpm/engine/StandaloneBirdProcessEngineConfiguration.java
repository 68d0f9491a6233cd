package com.veltezo.nfbird.bpm.engine;

import org.activiti.engine.impl.interceptor.CommandInterceptor;

/**
 * used with standalone env (no transaction interceptor is created)
 *
 */
public class StandaloneBirdProcessEngineConfiguration extends
        BirdProcessEngineConfigurationImpl {

    /**
     * Returning null means no transaction interceptor is added to the command chain.
     */
    @Override
    protected CommandInterceptor createTransactionInterceptor() {
        return null;
    }
}
