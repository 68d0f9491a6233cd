/*
 * Builds a Spring context on a real MariaDB database whose schema comes from the module's DDL
 * script. It inserts boxes, bindings and params through the mappers, then reads the desktop back
 * through DesktopController. Each test opens a transaction before clearing the three box tables
 * and rolls it back afterwards. The inserts, the controller's reads and the saved order therefore
 * all share that one connection. The desktop helper binds a Shiro subject for the uid, then
 * flattens the model's column lists into a string for the assertions.
 */
package com.veltezo.nfbird.web.service;

import static org.junit.Assert.assertEquals;

import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.impl.ShiroSecurityImpl;
import com.veltezo.nfbird.web.controller.sortable.DesktopController;
import com.veltezo.nfbird.web.domain.box.Box;
import com.veltezo.nfbird.web.domain.box.BoxBinding;
import com.veltezo.nfbird.web.domain.box.BoxParam;
import com.veltezo.nfbird.web.javabean.BoxOrder;
import com.veltezo.nfbird.web.persistence.box.BoxBindingMapper;
import com.veltezo.nfbird.web.persistence.box.BoxMapper;
import com.veltezo.nfbird.web.persistence.box.BoxParamMapper;
import com.veltezo.nfbird.web.test.TestSecurity;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.LocalCacheScope;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.ui.ModelMap;

/**
 * The desktop on MariaDB (the module's DDL and box mappers): DesktopController with BoxService shows
 * the user's bindings, else the role's, with each URL rendered over uid and the binding's params, and
 * saves a new order.
 */
public class BoxServiceTest {

	@Configuration
	static class Config {
		@Bean
		DataSource dataSource() {
			// Host, port, database, user and password come from nfbird.mariadb.* system
			// properties, with local defaults when a property is unset.
			String db = "jdbc:mysql://" + System.getProperty("nfbird.mariadb.host", "127.0.0.1") + ":"
					+ System.getProperty("nfbird.mariadb.port", "3306") + "/"
					+ System.getProperty("nfbird.mariadb.database", "nfbird") + "?useSSL=false&characterEncoding=utf8";
			DataSource dataSource = new DriverManagerDataSource(db, System.getProperty("nfbird.mariadb.user", "nfbird"),
					System.getProperty("nfbird.mariadb.password", "nfbird"));
			// The script runs every time this bean is created, against a database that may already
			// hold the tables from an earlier run.
			new ResourceDatabasePopulator(new ClassPathResource("db/nfbird-web-mariadb.sql")).execute(dataSource);
			return dataSource;
		}

		@Bean
		SqlSessionFactory sqlSessionFactory() throws Exception {
			SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
			// Inside a @Configuration class this call goes through the Spring proxy and returns
			// the singleton bean, so the DDL does not run a second time.
			factory.setDataSource(dataSource());
			SqlSessionFactory sessions = factory.getObject();
			// BoxService changes the boxes the mapper returns: inside the test's one transaction the
			// session cache would hand the changed ones out again (a request has no such transaction).
			sessions.getConfiguration().setLocalCacheScope(LocalCacheScope.STATEMENT);
			return sessions;
		}

		/**
		 * The method is static because Spring must create this registry post-processor before the
		 * configuration instance exists. It registers every mapper interface in the box package as
		 * a bean.
		 */
		@Bean
		static MapperScannerConfigurer mappers() {
			MapperScannerConfigurer mappers = new MapperScannerConfigurer();
			mappers.setBasePackage("com.veltezo.nfbird.web.persistence.box");
			return mappers;
		}

		@Bean
		Security<?> security() {
			return new ShiroSecurityImpl();
		}

		@Bean
		BoxService boxService() {
			return new BoxService();
		}

		@Bean
		DesktopController desktopController() {
			return new DesktopController();
		}
	}

	/**
	 * Field initializers run for each test instance, so every test builds a fresh context and runs
	 * the DDL again.
	 */
	private AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);
	private DataSourceTransactionManager transactions = new DataSourceTransactionManager(context.getBean(DataSource.class));
	private TransactionStatus transaction;

	/** The test runs on empty box tables in one transaction, rolled back at the end: the rows there stay. */
	@Before
	public void begin() {
		// Starting the transaction first binds a connection to the thread. The deletes below, the
		// later mapper calls and the controller's saves all use it, and all of it is undone at
		// rollback.
		transaction = transactions.getTransaction(new DefaultTransactionDefinition());
		// Params go first, then bindings, then boxes: each child table is cleared before the rows
		// it refers to.
		new JdbcTemplate(context.getBean(DataSource.class)).batchUpdate("delete from box_param",
				"delete from box_binding", "delete from box");
	}

	@After
	public void close() {
		// Roll back before closing the context. unbind drops the subject that desktop() bound to
		// this thread, so it cannot carry over to another test.
		transactions.rollback(transaction);
		TestSecurity.unbind();
		context.close();
	}

	/**
	 * The bindings are always on the desktop page. The test later reads getId() from the returned
	 * object, which relies on the insert filling in the generated key.
	 */
	private BoxBinding bind(Box box, String bindingId, String type, int column, int row, String title) {
		BoxBinding binding = new BoxBinding();
		binding.setBoxId(box.getId());
		binding.setBindingId(bindingId);
		binding.setBindingIdType(type);
		binding.setPageId("desktop");
		binding.setColumnIndex((short) column);
		binding.setRowIndex((short) row);
		binding.setBoxTitle(title);
		context.getBean(BoxBindingMapper.class).insert(binding);
		return binding;
	}

	private Box box(String title, String url) {
		Box box = new Box();
		box.setTitle(title);
		box.setUrl(url);
		context.getBean(BoxMapper.class).insert(box);
		return box;
	}

	/**
	 * Writes "|" for each column and "title url;" for each box. For example, two columns of one
	 * box each give "|A u;|B v;", and an empty column adds only its "|".
	 */
	@SuppressWarnings("unchecked")
	private String desktop(String uid) throws Exception {
		TestSecurity.bind(uid);
		ModelMap map = new ModelMap();
		// initPage must return the view name desktop and put the columns under boxsmap as a list
		// of box lists.
		assertEquals("desktop", context.getBean(DesktopController.class).initPage(map));
		StringBuilder columns = new StringBuilder();
		for (List<Box> column : (List<List<Box>>) map.get("boxsmap")) {
			columns.append("|");
			for (Box box : column) {
				columns.append(box.getTitle()).append(' ').append(box.getUrl()).append(';');
			}
		}
		return columns.toString();
	}

	@Test
	public void desktop() throws Exception {
		// The Mail URL holds ${uid} and ${folder}, which are filled from the logged-in uid and the
		// binding's folder param.
		Box mail = box("Mail", "http://mail/${uid}?f=${folder}");
		Box news = box("News", "http://news/");
		// Type U bindings belong to user 7. The type R binding with id roleid shows only for a
		// user without bindings of their own, as uid 8 shows below.
		BoxBinding mailOf7 = bind(mail, "7", "U", 1, 1, null);
		BoxParam folder = new BoxParam();
		folder.setBoxBindingId(mailOf7.getId());
		folder.setName("folder");
		folder.setValue("inbox");
		context.getBean(BoxParamMapper.class).insert(folder);
		// A non-null binding title replaces the box title, so for uid 7 News appears as Today.
		bind(news, "7", "U", 2, 1, "Today");
		bind(news, "roleid", "R", 1, 1, null);

		assertEquals("|Mail http://mail/7?f=inbox;|Today http://news/;", desktop("7"));
		// Uid 8 has no U bindings, so it gets the role binding: one column with News under the
		// box's own title and plain URL.
		assertEquals("|News http://news/;", desktop("8"));

		// Only the id and the new position are set. Saving moves the Mail binding to column 2, row
		// 2.
		BoxBinding moved = new BoxBinding();
		moved.setId(mailOf7.getId());
		moved.setColumnIndex((short) 2);
		moved.setRowIndex((short) 2);
		BoxOrder order = new BoxOrder();
		order.setBoxBindings(Arrays.asList(moved));
		assertEquals("新顺序已保存", context.getBean(DesktopController.class).saveOrder(order));
		// Column 1 is now empty but still prints its "|". Column 2 lists Today (row 1) before Mail
		// (row 2), so boxes are ordered by row within a column.
		assertEquals("||Today http://news/;Mail http://mail/7?f=inbox;", desktop("7"));
	}
}
