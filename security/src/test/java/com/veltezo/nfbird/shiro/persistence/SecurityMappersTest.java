/*
 * Loads a Spring context with MyBatis mappers on a real database and exercises
 * AuthenticationMapper and StaffMapper against it. Each run uses a nanoTime-based user name so
 * rows from earlier runs cannot collide. Rows are deleted at the end: the authentication row
 * through JdbcTemplate, the staff rows through the mapper. It checks round trips, generated ids,
 * selective versus full updates and deletes.
 */
package com.veltezo.nfbird.shiro.persistence;

import static org.junit.Assert.*;

import com.veltezo.nfbird.shiro.domain.Authentication;
import com.veltezo.nfbird.shiro.domain.Staff;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** AuthenticationMapper and StaffMapper on MariaDB through mybatis-spring. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:security-mybatis.xml")
public class SecurityMappersTest {

	/**
	 * The mappers and data source are injected from security-mybatis.xml by the Spring runner.
	 */
	@Autowired
	private AuthenticationMapper authenticationMapper;

	@Autowired
	private StaffMapper staffMapper;

	@Autowired
	private DataSource dataSource;

	@Test
	public void identitiesAndStaffRows() {
		String name = "user-" + System.nanoTime();
		// registerIdentity reports the number of rows inserted, 1, as an Integer.
		assertEquals(Integer.valueOf(1), authenticationMapper.registerIdentity(name, "hash", "salt"));
		Authentication identity = authenticationMapper.getIdentityByUserId(name);
		assertEquals("hash", identity.getPassphrase());
		assertEquals("salt", identity.getSalt());
		assertEquals(name, authenticationMapper.getIdentityById(identity.getId()).getUserId());
		// The authentication row is removed directly through JdbcTemplate so reruns do not pile up
		// rows.
		new JdbcTemplate(dataSource).update("delete from authentication where id = ?", identity.getId());

		Staff staff = new Staff();
		staff.setUserName(name);
		staff.setNickName("Nick");
		staff.setCityId(10);
		// After insert the staff object carries its generated id, used by every later call.
		assertEquals(1, staffMapper.insert(staff));
		assertEquals("Nick", staffMapper.selectByUserName(name).getNickName());

		Staff change = new Staff();
		change.setId(staff.getId());
		change.setMobile("139");
		// The selective update writes only non-null fields, so the nickname set at insert survives
		// the new mobile.
		assertEquals(1, staffMapper.updateByPrimaryKeySelective(change));
		Staff read = staffMapper.selectByPrimaryKey(staff.getId());
		assertEquals("139", read.getMobile());
		assertEquals("Nick", read.getNickName());
		read.setNickName(null);
		// The full update writes every field, so a null nickname clears the column while cityId,
		// still set on read, stays 10.
		assertEquals(1, staffMapper.updateByPrimaryKey(read));
		assertNull(staffMapper.selectByPrimaryKey(staff.getId()).getNickName());
		assertEquals(Integer.valueOf(10), staffMapper.selectByUserName(name).getCityId());

		Staff selective = new Staff();
		selective.setUserName(name + "b");
		// insertSelective also fills the generated id, matched against a lookup by name.
		assertEquals(1, staffMapper.insertSelective(selective));
		assertEquals(selective.getId(), staffMapper.selectByUserName(name + "b").getId());

		assertEquals(1, staffMapper.deleteByPrimaryKey(staff.getId()));
		assertEquals(1, staffMapper.deleteByPrimaryKey(selective.getId()));
		// After deletion, lookup by key returns null.
		assertNull(staffMapper.selectByPrimaryKey(staff.getId()));
	}
}
