/*
 * Checks HistoryMover on MariaDB: rows whose key columns equal the given values move from the
 * source table to the history table with all their columns.
 */
package com.veltezo.nfbird.core.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.veltezo.nfbird.core.Env;

public class HistoryMoverTest {

	@Test
	public void move() {
		JdbcTemplate jdbc = new JdbcTemplate(Env.dataSource("mariadb"));
		for (String table : new String[] { "coretest_log", "coretest_log_his" }) {
			jdbc.execute("DROP TABLE IF EXISTS " + table);
			jdbc.execute("CREATE TABLE " + table + " (id INT PRIMARY KEY, device VARCHAR(20), day DATE, val INT)");
		}
		jdbc.update("INSERT INTO coretest_log VALUES (1,'a','2024-01-01',10),(2,'a','2024-01-02',20),"
				+ "(3,'b','2024-01-01',30),(4,'a','2024-01-01',40)");
		HistoryMover mover = new HistoryMover();
		mover.setJdbcTemplate(jdbc);
		// Column names pair with the trailing values by position: device a on day 2024-01-01
		// selects ids 1 and 4, the second call moves id 3, and id 2, on another day, stays.
		String[] keys = { "device", "day" };
		mover.move("coretest_log", "coretest_log_his", keys, "a", "2024-01-01");
		mover.move("coretest_log", "coretest_log_his", keys, "b", "2024-01-01");

		assertEquals(Arrays.asList(1, 3, 4), jdbc.queryForList("SELECT id FROM coretest_log_his ORDER BY id", Integer.class));
		assertEquals(Arrays.asList(2), jdbc.queryForList("SELECT id FROM coretest_log ORDER BY id", Integer.class));
		// The moved row keeps its other columns, not just its id.
		assertEquals(Integer.valueOf(40), jdbc.queryForObject("SELECT val FROM coretest_log_his WHERE id = 4", Integer.class));
		jdbc.execute("DROP TABLE coretest_log, coretest_log_his");
	}
}
