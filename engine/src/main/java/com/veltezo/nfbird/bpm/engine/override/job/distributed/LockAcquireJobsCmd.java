package com.veltezo.nfbird.bpm.engine.override.job.distributed;

import com.veltezo.nfbird.bpm.engine.framework.EnvironmentManager;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.PropertyEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acquire lock from property by time out check. The lock expires after a timeout, so a holder
 * that never unlocks can't block others forever.
 */
public class LockAcquireJobsCmd implements Command<Boolean> {

    private static final Logger LOG = LoggerFactory.getLogger(LockAcquireJobsCmd.class);

    /**
     * The property value holds the lock expiry in milliseconds; unlocking writes "0".
     */
    public static final String PROPERTY_ACQUIREJOB_LOCKTIME = "acquirejob.locktime";

    //lock timeout 30s
    private static final int LOCK_TIMEOUT = 30 * 1000;

    @Override
    public Boolean execute(CommandContext commandContext) {
        PropertyEntity property = commandContext.getPropertyEntityManager().findPropertyById(PROPERTY_ACQUIREJOB_LOCKTIME);
        long lockExpTime = 0;

        if (property == null) {
            //first lock
            lockExpTime = currentTimeMillis(commandContext) + LOCK_TIMEOUT;
            property = new PropertyEntity(PROPERTY_ACQUIREJOB_LOCKTIME, String.valueOf(lockExpTime));
            commandContext.getPropertyEntityManager().insert(property);
            return true;
        } else {
            //check expire time
            lockExpTime = Long.valueOf(property.getValue());
        }

        // Strictly earlier than now, so a lock expiring this very millisecond is still held; "0"
        // from unlock always passes.
        if (lockExpTime < currentTimeMillis(commandContext)) {
            //expired, take the lock
            property.setValue(Long.toString(currentTimeMillis(commandContext) + LOCK_TIMEOUT));
            return true;
        }
        LOG.debug("acquire jobs lock by other client");
        return false;
    }

    private long currentTimeMillis(CommandContext commandContext) {
        try {
            EnvironmentManager environmentManager = commandContext.getSession(EnvironmentManager.class);
            // Uses database time so all nodes compare expiries against the same clock.
            return environmentManager.currentTimeMillis();
        } catch (Exception e) {
            //fall back to local time
            return System.currentTimeMillis();
        }
    }
}
