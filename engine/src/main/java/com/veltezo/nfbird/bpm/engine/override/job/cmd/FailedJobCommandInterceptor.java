/*
 * Command interceptor that handles NoFailedListenerExecuteJobCmd. It passes the command down the
 * chain. If the command throws a RuntimeException, it decrements that job's retries in a separate
 * new-transaction command through the engine's command executor, logs any failure of that step,
 * and rethrows the original exception.
 */
package com.veltezo.nfbird.bpm.engine.override.job.cmd;

import com.veltezo.nfbird.bpm.engine.override.cmd.AbstractSpecificCommandInterceptor;

import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.cmd.DecrementJobRetriesCmd;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandConfig;
import org.activiti.engine.impl.interceptor.CommandExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *	job执行失败时在新事务中减少重试次数的拦截器
 *
 */
public class FailedJobCommandInterceptor extends AbstractSpecificCommandInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FailedJobCommandInterceptor.class);

    /**
     * Supplies the command executor used for the retry decrement, so it runs through the engine's
     * full interceptor chain.
     */
    private ProcessEngineConfigurationImpl processEngineConfiguration;

    public FailedJobCommandInterceptor(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    protected boolean intercepted(Command<?> command) {
        // Marks NoFailedListenerExecuteJobCmd as the only command type this interceptor selects.
        return command instanceof NoFailedListenerExecuteJobCmd;
    }

    @Override
    protected <T> T doExecute(CommandConfig config, Command<T> command)
    {
        try {
            return next.execute(config, command);
        } catch (RuntimeException exception) {
            // The cast depends on doExecute being reached only for commands accepted by
            // intercepted.
            String jobId = ((NoFailedListenerExecuteJobCmd) command).getJobId();

            try {

                CommandExecutor commandExecutor = processEngineConfiguration.getCommandExecutor();
                // A new transaction keeps the decrement apart from the failing job's transaction,
                // which the rethrown exception causes to fail.
                CommandConfig commandConfig = commandExecutor.getDefaultConfig().transactionRequiresNew();
                commandExecutor.execute(commandConfig, new DecrementJobRetriesCmd(jobId, exception));

            } catch (Throwable t) {
                // A failed decrement is only logged, so it never replaces the job's own exception.
                log.error(
                          new StringBuilder()
                              .append("Error while executing command when job is failed for job: '")
                              .append(jobId)
                              .append("'.")
                              .toString(),
                           t
                         );
            }

            // The original exception propagates so the caller still sees the job failure.
            throw exception;
        }
    }

}
