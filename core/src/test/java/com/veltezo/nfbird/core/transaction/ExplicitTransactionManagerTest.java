/*
 * Drives When callbacks through TransactionTemplate over ExplicitTransactionManager: commit
 * callbacks run after commit, last registered first, rollback callbacks only after rollback,
 * nested execute joins the outer transaction, and registrations made with no transaction open
 * never run.
 */
package com.veltezo.nfbird.core.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.TransactionTemplate;

public class ExplicitTransactionManagerTest {

	/**
	 * JUnit creates a new instance per test method, so each test starts with an empty log.
	 */
	final List<String> log = new ArrayList<String>();

	Runnable add(final String entry) {
		return new Runnable() {
			public void run() {
				log.add(entry);
			}
		};
	}

	@Test
	public void callbacksAfterCommitAndRollback() {
		TransactionTemplate tx = new TransactionTemplate(new ExplicitTransactionManager());
		tx.execute(status -> {
			When.commit(add("commit1"));
			When.commit(add("commit2"));
			When.rollback(add("rollback0"));
			assertEquals(0, log.size());
			return null;
		});
		// commit2 precedes commit1 because callbacks fire last registered first; rollback0 is
		// dropped on commit.
		assertEquals(Arrays.asList("commit2", "commit1"), log);

		tx.execute(status -> {
			When.commit(add("commit3"));
			When.rollback(add("rollback1"));
			// Rollback-only makes the template roll back, so only rollback1 runs and commit3 is
			// discarded.
			status.setRollbackOnly();
			return null;
		});
		assertEquals(Arrays.asList("commit2", "commit1", "rollback1"), log);

		When.commit(add("outside"));
		When.rollback(add("outside"));
		tx.execute(status -> null);
		// The two "outside" entries were registered with no transaction open, so the next
		// transaction does not run them and the log stays at three.
		assertEquals(3, log.size());
	}

	final TransactionTemplate tx = new TransactionTemplate(new ExplicitTransactionManager());

	@Test
	public void innerTransactionJoinsOuterAndCommitsWithIt() {
		tx.execute(outer -> {
			When.commit(add("outer"));
			tx.execute(inner -> {
				When.commit(add("inner"));
				return null;
			});
			// The inner execute has returned, yet its callback waits for the outer commit.
			assertEquals(0, log.size());
			return null;
		});
		assertEquals(Arrays.asList("inner", "outer"), log);
	}

	@Test
	public void innerRollbackOnlyRollsBackOuter() {
		try {
			tx.execute(outer -> {
				When.commit(add("commit"));
				When.rollback(add("outer"));
				tx.execute(inner -> {
					When.rollback(add("inner"));
					inner.setRollbackOnly();
					return null;
				});
				return null;
			});
			// The inner rollback-only mark must make the outer commit end in
			// UnexpectedRollbackException, so reaching this line fails.
			fail();
		} catch (UnexpectedRollbackException expected) {
		}
		// Only rollback callbacks run, inner first; "commit" is dropped.
		assertEquals(Arrays.asList("inner", "outer"), log);
	}
}
