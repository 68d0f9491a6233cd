package com.veltezo.nfbird.bpm.engine.framework;

import java.util.Date;

import org.activiti.engine.impl.persistence.AbstractManager;

/**
 * environment manager like get current time
 *
 */
public class EnvironmentManager extends AbstractManager {

    /**
     * Static offset between database and local clock, measured once and reused by every instance
     * afterwards.
     */
    private static Long timeDiff = null;

    /**
     * get current time from database time.
     */
    public Date getCurrentTime() {
        return new Date(currentTimeMillis());
    }

    /**
     * get current timestamp from database time
     */
    public long currentTimeMillis() {
        ensureTimeDiff();
        return System.currentTimeMillis() + timeDiff;
    }

    private void ensureTimeDiff() {
        if (timeDiff == null) {
            Date dbTime = (Date) getDbSqlSession().selectOne("selectCurrentTime",null);
            // Example: database 2500 ms ahead gives 2500; 800 ms apart gives 0.
            timeDiff = dbTime.getTime() - System.currentTimeMillis();
            // ignore differences under one second
            if (Math.abs(timeDiff) < 1000) {
                timeDiff = 0L;
            }
        }
    }

    public String ip() {
        String user =  (String) getDbSqlSession().selectOne("selectCurrentUser",null);
        // Keeps everything after the '@' of the database user string.
        return user.substring(user.indexOf('@') + 1);
    }
}
