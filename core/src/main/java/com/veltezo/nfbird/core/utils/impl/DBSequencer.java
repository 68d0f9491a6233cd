/*
 * Backs Sequencer with the database functions nextval and setval, each run as a one-row query
 * through an injected JdbcTemplate, which setJdbcTemplate must supply before either method is
 * called.
 */
package com.veltezo.nfbird.core.utils.impl;

import com.veltezo.nfbird.core.utils.Sequencer;

import org.springframework.jdbc.core.JdbcTemplate;

public class DBSequencer implements Sequencer {
    private static final String SQL_NEXTID = "SELECT nextval(?) as id";
    private static final String SQL_RESTID = "SELECT setval(?, ?) as id";
    private JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public Long getNextId(final String seqName) {
        // The sequence name is bound as a query parameter, so it is passed as a string value
        // rather than spliced into the SQL.
        return jdbcTemplate.queryForLong(SQL_NEXTID, new Object[] {seqName});
    }

    @Override
    public Long restId(final String seqName, final Long start) {
        return jdbcTemplate.queryForLong(SQL_RESTID, new Object[] {seqName, start});
    }
}
