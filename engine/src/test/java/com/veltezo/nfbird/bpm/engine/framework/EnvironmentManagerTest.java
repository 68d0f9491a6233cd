/*
 * Checks EnvironmentManager, the session the engine's commands reach through getSession. The host
 * it returns keys an engine property whose JSON the lifecycle listener wrote. The test then checks
 * that the job-acquisition lock is exclusive: a second lock fails until it is released.
 */
package com.veltezo.nfbird.bpm.engine.framework;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.veltezo.nfbird.bpm.engine.override.job.distributed.LockAcquireJobsCmd;
import com.veltezo.nfbird.bpm.engine.override.job.distributed.UnLockAcquireJobsCmd;

import java.util.Date;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;

/** activiti.cfg.xml sets ActivePointRecordListener as the engine's lifecycle listener. */
public class EnvironmentManagerTest extends PluggableActivitiTestCase {

    public void testEnvironmentActivePointAndLock() throws Exception {
        // The host string found here is reused as the property key read below.
        String host = managementService.executeCommand(c -> c.getSession(EnvironmentManager.class).ip());
        Date dbTime = managementService.executeCommand(c -> c.getSession(EnvironmentManager.class).getCurrentTime());
        // The pattern accepts any non-empty string without an '@'.
        assertTrue(host, host.matches("[^@]+"));
        // The database time must lie within 5 seconds of the JVM clock.
        assertTrue(Math.abs(dbTime.getTime() - System.currentTimeMillis()) < 5000);

        JsonNode point = new ObjectMapper().readTree(managementService.getProperties().get(host));
        assertEquals(processEngineConfiguration.getJobExecutor().getLockOwner(), point.get("lockOwner").asText());
        assertFalse(point.get("jobActive").asBoolean());
        // lastTime is text with a four-digit year and two-digit fields down to seconds, with no
        // milliseconds.
        assertTrue(point.get("lastTime").asText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        assertTrue(managementService.executeCommand(new LockAcquireJobsCmd()));
        // The lock is still held, so a second acquisition returns false instead of blocking.
        assertFalse(managementService.executeCommand(new LockAcquireJobsCmd()));
        managementService.executeCommand(new UnLockAcquireJobsCmd());
        // After unlocking, the lock can be taken again.
        assertTrue(managementService.executeCommand(new LockAcquireJobsCmd()));
    }
}
