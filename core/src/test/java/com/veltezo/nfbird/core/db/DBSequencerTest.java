/*
 * Runs DBSequencer against the PostgreSQL database from Env on a scratch sequence starting at 100,
 * dropped before and after the test.
 */
package com.veltezo.nfbird.core.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.veltezo.nfbird.core.Env;
import com.veltezo.nfbird.core.utils.impl.DBSequencer;

public class DBSequencerTest {

	@Test
	public void nextAndReset() {
		JdbcTemplate jdbc = new JdbcTemplate(Env.dataSource("postgres"));
		jdbc.execute("DROP SEQUENCE IF EXISTS coretest_seq");
		jdbc.execute("CREATE SEQUENCE coretest_seq START 100");
		DBSequencer sequencer = new DBSequencer();
		sequencer.setJdbcTemplate(jdbc);
		assertEquals(Long.valueOf(100), sequencer.getNextId("coretest_seq"));
		assertEquals(Long.valueOf(101), sequencer.getNextId("coretest_seq"));
		// restId returns the value it set, and the next id after resetting to 5 is 6, so it sets
		// the last issued value, not the next one.
		assertEquals(Long.valueOf(5), sequencer.restId("coretest_seq", 5L));
		assertEquals(Long.valueOf(6), sequencer.getNextId("coretest_seq"));
		jdbc.execute("DROP SEQUENCE coretest_seq");
	}
}
