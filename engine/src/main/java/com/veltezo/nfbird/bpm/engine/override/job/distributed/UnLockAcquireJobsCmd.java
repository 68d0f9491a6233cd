/*
 * Releases the acquire-jobs lock by writing 0 as its expiry time, which LockAcquireJobsCmd sees as
 * already expired.
 */
package com.veltezo.nfbird.bpm.engine.override.job.distributed;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.PropertyEntity;

/**
 * unLock the acquire jobs lock
 */
public class UnLockAcquireJobsCmd implements Command<Object> {

    @Override
    public Object execute(CommandContext commandContext) {
        // The row exists once LockAcquireJobsCmd has run, so unlocking should follow a successful
        // acquire.
        PropertyEntity property = commandContext.getPropertyEntityManager().findPropertyById(LockAcquireJobsCmd.PROPERTY_ACQUIREJOB_LOCKTIME);
        property.setValue("0");
        return null;
    }
}
