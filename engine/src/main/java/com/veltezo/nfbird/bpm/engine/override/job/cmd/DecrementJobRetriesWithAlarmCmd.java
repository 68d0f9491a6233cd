/*
 * Behaves exactly as the engine's DecrementJobRetriesCmd; the constructor only forwards the job id
 * and the failure.
 */
package com.veltezo.nfbird.bpm.engine.override.job.cmd;

import org.activiti.engine.impl.cmd.DecrementJobRetriesCmd;

/**
 * decrement job retries
 *
 */
public class DecrementJobRetriesWithAlarmCmd extends DecrementJobRetriesCmd {


    public DecrementJobRetriesWithAlarmCmd(String jobId, Throwable exception) {
        super(jobId, exception);
    }

}
